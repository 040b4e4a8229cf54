/*
 * Keeps one lazily created ServerDao bound to the application context, so no Activity is retained.
 * getInstance_ builds it on the first call, suspending the AndroidAnnotations view-change notifier
 * during construction and restoring the previous one afterwards.
 */
package com.renranor.starofseaapp.server;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServerDao_
    extends ServerDao
{

    private Context context_;
    private static ServerDao_ instance_;

    private ServerDao_(Context context) {
        super(context);
        context_ = context;
    }

    public static ServerDao_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ServerDao_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
