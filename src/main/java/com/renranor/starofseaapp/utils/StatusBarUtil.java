package com.renranor.starofseaapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏着色和半透明。
 * setColor paints the status bar one colour; setTranslucentForCoordinatorLayout lets the layout run
 * under the status bar and darkens the bar by a black overlay of the given alpha (0-255).
 * Below Android 4.4 the window keeps its status bar as it is.
 */
public class StatusBarUtil {

    /**
     * Tag of the overlay view this class adds to the decor view, so repeated calls reuse it.
     */
    private static final String FAKE_STATUS_BAR_TAG = "StatusBarUtil.fakeStatusBar";

    /**
     * @param color a colour value (0xAARRGGBB) or a colour resource id such as R.color.white; a
     *              resource id is resolved first.
     */
    public static void setColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        int value = resolveColor(activity, color);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A translucent status bar would hide the colour, so that flag is cleared.
            // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(value);
            // An overlay left by setTranslucentForCoordinatorLayout would otherwise darken the new
            // colour.
            removeFakeStatusBar(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour: the bar turns translucent and a view of its height,
            // painted in the colour, sits under it while the content keeps clear of it.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            showFakeStatusBar(activity, value);
            // The root keeps clear of the bar, so the painted view does not cover content.
            setRootFitsSystemWindows(activity, true);
        }
    }

    /**
     * 状态栏半透明，内容延伸到状态栏下。
     *
     * @param statusBarAlpha 0 (fully transparent) to 255 (opaque black), e.g. 100
     */
    public static void setTranslucentForCoordinatorLayout(Activity activity, int statusBarAlpha) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            // LAYOUT_FULLSCREEN lets the content draw under the status bar, and LAYOUT_STABLE
            // keeps the insets steady when the bars change. The existing flags are kept by or-ing.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Clamped, e.g. 300 becomes 255 and -5 becomes 0.
        int alpha = Math.max(0, Math.min(255, statusBarAlpha));
        showFakeStatusBar(activity, Color.argb(alpha, 0, 0, 0));
        // false lets the layout run under the bar, where the overlay darkens it.
        setRootFitsSystemWindows(activity, false);
    }

    /**
     * Values whose resource type is "color" are looked up; anything else is taken as the colour.
     */
    private static int resolveColor(Context context, int color) {
        try {
            // getResourceTypeName throws NotFoundException for a value that is no resource id. A
            // colour value that equals a color resource id is resolved as that resource.
            if ("color".equals(context.getResources().getResourceTypeName(color))) {
                return ContextCompat.getColor(context, color);
            }
        } catch (Resources.NotFoundException e) {
            // not a resource id: a plain colour value
        }
        return color;
    }

    private static void showFakeStatusBar(Activity activity, int color) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fake = decorView.findViewWithTag(FAKE_STATUS_BAR_TAG);
        if (fake == null) {
            fake = new View(activity);
            fake.setTag(FAKE_STATUS_BAR_TAG);
            // Added as the last child of the decor view, so it draws over the content at the top
            // edge. Its height is set only when the view is created.
            decorView.addView(fake, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity)));
        }
        // Set on every call, so a reused view shows the new colour.
        fake.setVisibility(View.VISIBLE);
        fake.setBackgroundColor(color);
    }

    private static void removeFakeStatusBar(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fake = decorView.findViewWithTag(FAKE_STATUS_BAR_TAG);
        if (fake != null) {
            decorView.removeView(fake);
        }
    }

    /**
     * fitsSystemWindows on the layout's root view decides whether it keeps clear of the status
     * bar.
     */
    private static void setRootFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Nothing happens until setContentView has put a layout into android.R.id.content.
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fits);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // Dispatches the insets again so the changed setting reaches a layout that is
                // already shown.
                root.requestApplyInsets();
            }
        }
    }

    /**
     * The framework dimension status_bar_height; 25 dp when it is missing.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is unknown.
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        // For example, 25 dp at density 2 is 50 px.
        return (int) (25 * res.getDisplayMetrics().density);
    }
}
