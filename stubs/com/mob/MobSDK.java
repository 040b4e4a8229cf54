// Stand-in for the MobSDK core of ShareSDK (not served by any registry): holds the application
// context given at start-up (ShareSDK.initSDK passes it on).
package com.mob;

import android.content.Context;

public class MobSDK {
    private static volatile Context context;

    public static void init(Context ctx) {
        if (ctx == null) throw new IllegalArgumentException("context is null");
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The application context, or null before init. */
    public static Context getContext() {
        return context;
    }
}
