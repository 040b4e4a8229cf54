/*
 * Drop-down popup offering two distance sort orders, near to far and far to near. The constructor
 * inflates the layout, looks up the two text items, attaches click listeners, sizes and styles the
 * window, and shows it under the anchor view at once, so no separate show call is needed. A tap
 * reports NEAR2FAR or FAR2NEAR through the clickBack set via setmIUpdateListener. Dismissing the
 * popup restores the activity window to full opacity.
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
 * 选择距离排列的ChooseDistanceTypePopWindow
 *
 */
public class ChooseDistanceTypePopWindow extends PopupWindow {

    private Activity context;
    private View mMenuView;

    private TextView item_near2far;
    private TextView item_far2near;

    /**
     * The values passed to clickback; callers compare the received type against these constants.
     */
    public static final int NEAR2FAR = 0;
    public static final int FAR2NEAR = 1;


    public interface clickBack {
        void clickback(int type);
    }

    /**
     * May be null, in which case taps are ignored. A tap does not dismiss the popup itself.
     */
    private clickBack back;

    public ChooseDistanceTypePopWindow.clickBack getmIUpdateListener() {
        return back;
    }

    public void setmIUpdateListener(ChooseDistanceTypePopWindow.clickBack mIUpdateListener) {
        this.back = mIUpdateListener;
    }


    public ChooseDistanceTypePopWindow(final Activity context, View v) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.pop_choosedistancetype, null);
        // findView must run before setListener, which dereferences the two TextViews that findView
        // fills.
        findView();
        setListener();
        this.setContentView(mMenuView);
        // Half the screen width minus 20 dp; for example, width 1080 and density 3.0 give 540 - 60
        // = 480 px.
        this.setWidth((int) (App.width / 2 - 20 * App.density));
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.Animtop);
        // The literal is octal zero, a fully transparent color, so only the inflated layout shows.
        ColorDrawable dw = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(true);

        // Placed directly beneath the anchor, shifted 10 dp right of its left edge.
        this.showAsDropDown(v, (int) (10 * App.density), 0);
        this.update();
        this.setOnDismissListener(new poponDismissListener());

    }

    private void setListener() {

        item_near2far.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (back != null) {
                    back.clickback(NEAR2FAR);
                }

            }
        });
        item_far2near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (back != null) {
                    back.clickback(FAR2NEAR);
                }

            }
        });


    }


    private void findView() {
        item_far2near = (TextView) mMenuView.findViewById(R.id.item_far2near);
        item_near2far = (TextView) mMenuView.findViewById(R.id.item_near2far);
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
            // Always resets to 1, whatever alpha was set before.
            backgroundAlpha(1f);
        }
    }


}
