/*
 * Small drop-down menu with two actions, shown under an anchor view. Construction inflates the
 * menu, wires both items, sets a 100 dp width and shows the window at once. Taps report a plain
 * int through IClickBack: 1 for createTv and 2 for addTv. Dismissing restores full window opacity.
 */
package com.renranor.starofseaapp.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;

/**
 * 联系人菜单的popwindow
 *
 */
public class ContactMenuPopWindow extends PopupWindow {

    private Activity context;
    private View mMenuView;
    private TextView createTv;
    private TextView addTv;


    public interface IClickBack {
        void clickback(int type);
    }

    /**
     * Optional; while it is null, taps do nothing. The popup stays open after a tap.
     */
    private IClickBack mIClickBack;

    public ContactMenuPopWindow.IClickBack getmIClickBack() {
        return mIClickBack;
    }

    public void setmIClickBack(ContactMenuPopWindow.IClickBack mIClickBack) {
        this.mIClickBack = mIClickBack;
    }

    public ContactMenuPopWindow(final Activity context, View v) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.pop_contact_menu, null);
        // findView must run before setListener, which attaches listeners to the views that
        // findView fills.
        findView();
        setListener();
        this.setContentView(mMenuView);
        // Fixed at 100 dp; for example, density 2.0 gives 200 px.
        this.setWidth((int) (App.density * 100));
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Uses Animation_Popup, unlike the Animtop style of the two sort popups.
        this.setAnimationStyle(R.style.Animation_Popup);
        ColorDrawable dw = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(true);

        this.showAsDropDown(v, (int) (10 * App.density), 0);
        this.update();
        this.setOnDismissListener(new poponDismissListener());

    }


    private void setListener() {

        createTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIClickBack != null) {
                    // The codes 1 and 2 are bare literals with no named constants, so callers must
                    // match them exactly.
                    mIClickBack.clickback(1);
                }
            }
        });
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIClickBack != null) {
                    mIClickBack.clickback(2);
                }
            }
        });

    }


    private void findView() {
        createTv = (TextView) mMenuView.findViewById(R.id.createTv);
        addTv = (TextView) mMenuView.findViewById(R.id.addTv);
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup, in the range 0.0 to 1.0.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }


    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Always resets to 1 when the menu closes, whatever alpha was set before.
            backgroundAlpha(1f);
        }
    }


}
