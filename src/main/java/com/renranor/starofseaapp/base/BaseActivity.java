/*
 * Base activity for screens that share a loading, refresh and empty overlay. setProgrssLayout
 * wraps a content view in a FrameLayout with an inflated fragment_progress layer, and the start,
 * end, refresh and empty methods then choose which part of that layer, and the content view
 * itself, is visible. It also makes the status bar transparent, hides the soft keyboard on
 * touches, and routes the BaseView callbacks to those same methods.
 */
package com.renranor.starofseaapp.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lc.sky.R;
import com.zhl.library.handler.Handler_Ui;
import com.zhl.library.util.Utility;

public class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * This field is not assigned in this class and must be set before setProgrssLayout. Without it
     * the wrapper is inserted with no overlay, and the state methods do nothing.
     */
    protected LayoutInflater inflater;
    protected LinearLayout progress_container;
    protected RelativeLayout content_container;
    protected View progress;
    protected TextView progress_empty;
    protected TextView empty_text;
    protected TextView empty_btn;
    protected ImageView empty_img;
    protected View refresh_llayout;
    protected boolean isPrepared = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always goes on to super, so hiding the
        // keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Handler_Ui.isShouldHideInput(v, ev)) {
                Handler_Ui.hideSoftKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // On API 19 and 20 only the translucent flag applies. From API 21 the block below clears
        // that flag and paints the status bar transparent instead. On both paths the content lays
        // out under the status bar.
        if (Build.VERSION.SDK_INT >= 19) {//设置状态栏透明
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window21 = getWindow();
            window21.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window21.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//让内容布局延伸到状态栏下方
            window21.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window21.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
        }
    }

    /**
     * Runs once per activity, guarded by progress. The view must already sit in a ViewGroup
     * parent. It is removed, a FrameLayout takes its index and LayoutParams, and the view is added
     * back inside that FrameLayout so the overlay can stack on top.
     */
    private void setProgress(final View view) {
        if (progress != null) {
            return;
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewParent parent = view.getParent();

        FrameLayout frameLayout = new FrameLayout(this);
        ViewGroup contain = ((ViewGroup) parent);
        int index = contain.indexOfChild(view);
        contain.removeView(view);
        contain.addView(frameLayout, index, lp);

        frameLayout.addView(view);
        if (inflater != null) {
            progress = inflater.inflate(R.layout.fragment_progress, null);
            progress_container = (LinearLayout) progress.findViewById(R.id.progress_container);
            content_container = (RelativeLayout) progress.findViewById(R.id.content_container);
            progress_empty = (TextView) progress.findViewById(R.id.progress_empty);
            refresh_llayout = progress.findViewById(R.id.refresh_llayout);
            empty_text = (TextView) progress.findViewById(R.id.empty_text);
            empty_btn = (TextView) progress.findViewById(R.id.empty_btn);
            empty_img = (ImageView) progress.findViewById(R.id.empty_img);

            // The overlay is added after the content view, so it draws above it. The content view
            // is kept as the container's tag and stays hidden until endProgress.
            frameLayout.addView(progress);
            progress_container.setTag(view);
            view.setVisibility(View.GONE);
        }
        contain.invalidate();
    }

    /**
     * 展示正在加载自定义的加载动画
     */
    protected void startProgress() {
        // The tagged content view keeps whatever visibility it already had.
        if (null != progress_container) {
            progress_container.setVisibility(View.VISIBLE);
        }
        if (null != content_container) {
            content_container.setVisibility(View.GONE);
        }
        if (null != progress_empty) {
            progress_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 展示加载完成后的内容界面
     */
    protected void endProgress() {
        // The tag holds the content view from setProgress. This is the only method that sets it
        // VISIBLE.
        if (null != progress_container) {
            ((View) progress_container.getTag()).setVisibility(View.VISIBLE);
            progress_container.setVisibility(View.GONE);
        }
        if (null != content_container) {
            content_container.setVisibility(View.GONE);
        }
        if (null != progress_empty) {
            progress_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 展示可进行刷新的按钮界面
     */
    protected void setResfreshBtn() {
        // Shows content_container and hides the other two parts. The content view's visibility is
        // not changed.
        if (null != progress_container) {
            progress_container.setVisibility(View.GONE);
        }
        if (null != content_container) {
            content_container.setVisibility(View.VISIBLE);
        }
        if (null != progress_empty) {
            progress_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 展示可进行刷新的按钮界面
     */
    protected void setResfreshBtn(int img, String content, String btn) {
        // Same switch as setResfreshBtn() plus a custom image and text. A null or empty btn hides
        // the button, while any other value only replaces its text.
        if (null != progress_container) {
            progress_container.setVisibility(View.GONE);
        }
        if (null != content_container) {
            content_container.setVisibility(View.VISIBLE);
        }
        if (null != progress_empty) {
            progress_empty.setVisibility(View.GONE);
        }
        if (null != empty_img) {
            empty_img.setImageResource(img);
        }
        if (null != empty_text) {
            empty_text.setText(content);
        }

        if(Utility.isEmptyOrNull(btn)){
            if(null != empty_btn){
                empty_btn.setVisibility(View.GONE);
            }
        }else {
            if(null != empty_btn){
                empty_btn.setText(btn);
            }
        }
    }

    /**
     * 展示空界面
     */
    protected void showEmpty() {
        // Unlike showEmpty(String), this leaves the content view as it was and keeps
        // progress_empty's current text.
        if (null != progress_container) {
            progress_container.setVisibility(View.GONE);
        }
        if (null != content_container) {
            content_container.setVisibility(View.GONE);
        }
        if (null != progress_empty) {
            progress_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示空界面
     */
    protected void showEmpty(String errmsg) {
        if (null != progress_container) {
            progress_container.setVisibility(View.GONE);
            ((View) progress_container.getTag()).setVisibility(View.GONE);
        }
        if (null != content_container) {
            content_container.setVisibility(View.GONE);
        }
        if (null != progress_empty) {
            progress_empty.setVisibility(View.VISIBLE);
            progress_empty.setText(errmsg);
        }
    }

    /**
     * 设置加载页面
     *
     * @param maincontain
     */
    protected void setProgrssLayout(View maincontain) {
        // A null view is only logged, no overlay is built, and the state methods stay no-ops.
        if (maincontain == null) {
            Log.i("INFO", "maincontain is null");
            return;
        }
        setProgress(maincontain);

        if (refresh_llayout == null) {
            return;
        }
        // A tap on the refresh area calls refreshMethod, which here only restarts the spinner.
        // Overriding refreshMethod changes what the tap does.
        refresh_llayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshMethod();
            }
        });
    }

    /**
     * Android findViewById()方法的简化
     *
     * @param id
     * @param <T>
     * @return
     */
    protected <T extends View> T $(int id) {
        // The cast is unchecked and its type is inferred from the assignment, so a mismatch throws
        // ClassCastException at the caller. An unknown id yields null.
        return (T) super.findViewById(id);
    }

    /**
     * 启动Activity
     *
     * @param cls
     */
    protected void startActivityWithoutExtras(Class<?> cls) {

        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 启动Activity<br>
     * 属性extras:附加信息
     *
     * @param cls
     * @param extras 附加信息
     */
    protected void startActivityWithExtras(Class<?> cls, Bundle extras) {

        Intent intent = new Intent(this, cls);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        Utility.ToastShowShort(message);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showProgress() {
        startProgress();
    }

    @Override
    public void hideProgress() {
        endProgress();
    }

    @Override
    public void refreshMethod() {
        startProgress();
    }

    @Override
    public void showErrorMessage(String msg) {
        // Puts the message in progress_empty and hides the content view. Only endProgress makes
        // the content visible again.
        showEmpty(msg);
    }

    @Override
    public void showDialogProgress(String msg) {

    }

    @Override
    public void hideDialogProgress() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
