package com.renranor.starofseaapp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 解决底部虚拟导航栏遮挡布局的问题。
 * Screens call checkDeviceHasNavigationBar(this) and, when it is true, assistActivity on the
 * activity's content view (android.R.id.content). From then on the first child of that view is
 * kept exactly as tall as the visible window area, so nothing is drawn behind the navigation bar.
 */
public class AndroidWorkaround {

    private final View mChildOfContent;
    /**
     * Starts at 0, so the first layout with a positive height always sets the child's height.
     */
    private int usableHeightPrevious;
    private final ViewGroup.LayoutParams frameLayoutParams;

    /**
     * Does nothing for a null view or a view without children.
     */
    public static void assistActivity(View content) {
        if (!(content instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) content;
        if (group.getChildCount() == 0) {
            return;
        }
        // The instance is not stored; the layout listener keeps it alive. Each call adds another
        // listener, so call it once per content view.
        new AndroidWorkaround(group.getChildAt(0));
    }

    private AndroidWorkaround(View childOfContent) {
        mChildOfContent = childOfContent;
        frameLayoutParams = mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    /**
     * Only acts when the usable height changed since the last layout, so the requestLayout below
     * does not loop.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // A height of 0 or less, before the window has a visible frame, is ignored; a child
        // without LayoutParams is left alone.
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious && frameLayoutParams != null) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * The visible frame's bottom is the top of the navigation bar (or of the soft keyboard); the
     * usable height runs from where the content frame starts on screen down to it. A content frame
     * under a translucent status bar starts at 0, a normal one just below the status bar.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        // The visible frame is in screen coordinates, hence subtracting the parent's on-screen
        // top. E.g. a 1920 px screen with a 144 px bar: r.bottom 1776; with a 72 px status bar
        // above the content, contentTop 72 gives 1704.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int contentTop = 0;
        // A child without a View parent is measured from the top of the screen.
        if (mChildOfContent.getParent() instanceof View) {
            int[] location = new int[2];
            ((View) mChildOfContent.getParent()).getLocationOnScreen(location);
            contentTop = location[1];
        }
        return r.bottom - contentTop;
    }

    /**
     * 判断是否存在虚拟导航栏。
     * The framework flag config_showNavigationBar decides; the emulator property
     * qemu.hw.mainkeys can override it ("1" means hardware keys, "0" a soft bar). Without the
     * flag, a device that has neither a menu key nor a back key is taken to have a soft bar.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        if (context == null) {
            return false;
        }
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, which sends us to the
        // key check.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
            // The emulator property is only consulted when the framework flag exists.
            String navBarOverride = readSystemProperty("qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } else {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasNavigationBar = !hasMenuKey && !hasBackKey;
        }
        return hasNavigationBar;
    }

    /**
     * android.os.SystemProperties is hidden, so it is read reflectively; any failure gives null.
     */
    private static String readSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // SystemProperties.get is static, hence the null receiver.
            Object value = systemProperties.getMethod("get", String.class).invoke(null, key);
            return value == null ? null : value.toString();
        } catch (Throwable e) {
            return null;
        }
    }
}
