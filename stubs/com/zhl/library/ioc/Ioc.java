/*
 * Stand-in for com.zhl.library.ioc.Ioc (not served by any registry): the library's single holder
 * of the Application, set once at start-up and read by the library's own helpers (preferences,
 * toasts).
 */
package com.zhl.library.ioc;

import android.app.Application;

public final class Ioc {

    private static final Ioc INSTANCE = new Ioc();

    private Application application;

    private Ioc() {
    }

    public static Ioc getIoc() {
        return INSTANCE;
    }

    /** Keeps the application for the library's later use; name (the app's display name) is not needed here. */
    public void init(Application application, String name) {
        this.application = application;
    }

    /** The application given to init; fails clearly when init has not run yet. */
    public Application getApplication() {
        if (application == null) {
            throw new IllegalStateException("Ioc.getIoc().init(application, name) has not been called");
        }
        return application;
    }
}
