/*
 * Stand-in for com.zhl.library.util.DisplayUtil (not served by any registry): converts dp and sp
 * sizes to pixels with the context's display metrics.
 */
package com.zhl.library.util;

import android.content.Context;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** dp to whole pixels, rounded to nearest. */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /** Same conversion as dip2px. */
    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /** sp to whole pixels (uses the user's font scale), rounded to nearest. */
    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
