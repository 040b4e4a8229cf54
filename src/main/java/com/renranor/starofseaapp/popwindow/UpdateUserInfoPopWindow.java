/*
 * Shows a full-screen popup for editing one text value and reports the result to a listener. The
 * constructor inflates the layout, looks up its views, fills in title, hint and current value,
 * shows itself centered over the given view and dims the host activity to half opacity. The
 * confirm button passes the edited text to IUpdateListener with a flag saying whether it differs
 * from the original content. Tapping the dismiss area closes the popup, and the dismiss listener
 * then restores full opacity.
 */
package com.renranor.starofseaapp.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.sky.R;
import com.zhl.library.util.Utility;

public class UpdateUserInfoPopWindow extends PopupWindow {
    private View mMenuView;// 弹出窗口布局


    private Button sure_btn;
    private EditText content_edt;
    private TextView title_tv;

    /**
     * Host activity whose window alpha is changed for dimming.
     */
    private Activity context;
    /**
     * Original value; the confirm handler compares the edited text with it to set isChanged.
     */
    private String content;
    private IUpdateListener mIUpdateListener;

    private View click_to_dismiss;

    public IUpdateListener getmIUpdateListener() {
        return mIUpdateListener;
    }

    public void setmIUpdateListener(IUpdateListener mIUpdateListener) {
        this.mIUpdateListener = mIUpdateListener;
    }

    @SuppressWarnings("deprecation")
    public UpdateUserInfoPopWindow(final Activity context, View view,String title,String content) {

        this.context = context;
        this.content = content;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_window_update, null);
        findView();
        // For the phone title the keyboard switches to phone input; other titles keep the layout's
        // input type.
        if("电话".equals(title)){
            content_edt.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        title_tv.setText(title);
        setListener();
        content_edt.setHint("请输入" + title);
        // Non-empty content is prefilled and the cursor put at its end, e.g. "abc" gives selection
        // 3.
        if (!Utility.isEmptyOrNull(content)) {
            content_edt.setText(content);
            content_edt.setSelection(content.length());
        }
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Animbottom);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Outside touches dismiss the popup; on older platform versions that needs the non-null
        // background set above.
        this.setOutsideTouchable(true);
        // Shown during construction, so the caller gets back an already visible window; view only
        // anchors it.
        showAtLocation(view, Gravity.CENTER, 0, 0);
        update();
        backgroundAlpha(0.5f);
        setOnDismissListener(new poponDismissListener());
    }


    private void setListener() {
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String str = content_edt.getText().toString();
                // TextUtils.equals is null-safe; with null content and an empty box, null versus
                // "" is unequal, so isChanged is true.
                if (TextUtils.equals(content, str)) {
                    if (mIUpdateListener != null) {
                        mIUpdateListener.sureClickListener(str, false);
                    }
                } else {
                    if (mIUpdateListener != null) {
                        mIUpdateListener.sureClickListener(str, true);
                    }
                }
            }
        });
        click_to_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateUserInfoPopWindow.this.dismiss();
            }
        });

    }

    /**
     * Must run before setListener and the text setup in the constructor, which use these fields.
     */
    private void findView() {

        sure_btn = (Button) mMenuView.findViewById(R.id.sure_btn);
        content_edt = (EditText) mMenuView.findViewById(R.id.content_edt);
        title_tv = (TextView) mMenuView.findViewById(R.id.title_tv);
        click_to_dismiss = mMenuView.findViewById(R.id.click_to_dismiss);
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity however the popup is closed; the confirm button alone does not close
     * it.
     */
    class poponDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    public interface IUpdateListener {
        void sureClickListener(String key, boolean isChanged);
    }
}
