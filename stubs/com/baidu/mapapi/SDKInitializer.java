// Stand-in for the Baidu map SDK (not served by any registry): there is no map engine or
// key check here; initialize only records the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile Context context;

    public static void initialize(Context ctx) {
        if (ctx == null) throw new IllegalArgumentException("context is null");
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
