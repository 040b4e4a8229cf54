// Stand-in for the RongCloud IM client library (not served by any registry): an uncaught
// exception handler that logs the crash and hands it on to the handler that was in place before.
package io.rong.imlib.ipc;

import android.content.Context;
import android.util.Log;

public class RongExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public RongExceptionHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("RongExceptionHandler", "uncaught exception in " + thread.getName()
                + (context != null ? " (" + context.getPackageName() + ")" : ""), ex);
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, ex);
        }
    }
}
