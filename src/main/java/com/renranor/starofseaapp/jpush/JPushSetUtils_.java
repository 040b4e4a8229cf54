/*
 * Keeps a single JPushSetUtils, made on the first getInstance_ call; later calls return it
 * whatever context they pass.
 */
package com.renranor.starofseaapp.jpush;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JPushSetUtils_
    extends JPushSetUtils
{

    private static JPushSetUtils_ instance_;
    private Context context_;

    private JPushSetUtils_(Context context) {
        super(context);
        context_ = context;
    }

    public static JPushSetUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view notifier is cleared while the bean is built and put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context, so the singleton holds no screen.
            instance_ = new JPushSetUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
