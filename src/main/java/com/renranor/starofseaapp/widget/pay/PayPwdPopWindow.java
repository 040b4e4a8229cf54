/*
 * Shows a bottom-anchored payment password popup from its own constructor and dims the host
 * activity window to half opacity until the popup is dismissed. When the password view reports
 * that input is finished, the entered password goes to the registered callback and the popup swaps
 * to its progress layout. The cancel image only notifies the callback and does not close the popup
 * itself. Because the popup is already showing when the constructor returns, the callback can only
 * be set afterwards through the setter; while it is null, both events are ignored.
 */
package com.renranor.starofseaapp.widget.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lc.sky.R;
import com.renranor.starofseaapp.widget.pay.interfaces.OnPasswordInputFinish;

public class PayPwdPopWindow extends PopupWindow {

    private Activity context;
    private View mMenuView;
    private ImageView imgCancel;
    /**
     * Stays null until setmIPayResultCallBack is called, so every use of it is null-checked.
     */
    private IPayResultCallBack mIPayResultCallBack;
    private PayPwdView pwdView;
    private LinearLayout progress_layout;

    /**
     * v serves only as the anchor for showAtLocation; none of its content is read.
     */
    public PayPwdPopWindow(Activity context, View v) {
        this.context = context;
        // The layout must be inflated before findView, and findView must run before setListener,
        // because setListener dereferences pwdView and imgCancel.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // 引用自定义窗体
        mMenuView = layoutInflater.inflate(R.layout.pop_window_pay, null);
        // 设置控件
        findView();
        // 设置监听
        setListener();


        setContentView(mMenuView);
        // 设置宽度和高度
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);

        // 设置popwindow弹出窗体可点击
        setFocusable(true);
        // 设置popwindow的动画
        setAnimationStyle(R.style.Animbottom);
        // 设置popwindow的背景
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置窗口的模式
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(false);
        // 设置视图显示在指定位置
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
        update();
        // Must run after showAtLocation; the listener registered on the next line resets the alpha
        // to 1 on dismiss.
        backgroundAlpha(0.5f);
        setOnDismissListener(new poponDismissListener());

    }

    private void setListener() {
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {

            @Override
            public void inputFinish() {
                if (mIPayResultCallBack != null) {
                    mIPayResultCallBack.payResultCallBack(pwdView.getStrPassword());
                }
                // Switches to the progress state even when no callback is registered.
                setPayPwdState(1);
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPayResultCallBack != null) {
                    mIPayResultCallBack.cancel();
                }
            }
        });

    }

    private void findView() {
        imgCancel = (ImageView) mMenuView.findViewById(R.id.iv_pay_back);
        pwdView = (PayPwdView) mMenuView.findViewById(R.id.pwd_view);
        progress_layout = (LinearLayout) mMenuView.findViewById(R.id.progress_layout);
    }

    /**
     * A value of 0 shows the password view. Any other value, for example 1, makes the view
     * INVISIBLE rather than GONE, so it keeps its space while the progress layout is visible.
     */
    public void setPayPwdState(int num) {
        if (num == 0) {
            pwdView.setVisibility(View.VISIBLE);
            progress_layout.setVisibility(View.GONE);
        } else {
            pwdView.setVisibility(View.INVISIBLE);
            progress_layout.setVisibility(View.VISIBLE);
        }
    }

    public IPayResultCallBack getmIPayResultCallBack() {
        return mIPayResultCallBack;
    }

    public void setmIPayResultCallBack(IPayResultCallBack iPayResultCallBack) {
        this.mIPayResultCallBack = iPayResultCallBack;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not the popup, which is why the screen
        // behind the popup fades.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * Receives the finished password, or a cancel signal from the close image.
     */
    public interface IPayResultCallBack {
        public void payResultCallBack(String pwd);

        public void cancel();
    }
}
