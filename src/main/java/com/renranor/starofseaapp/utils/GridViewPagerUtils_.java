/*
 * Returns one process-wide instance, built on the first call from the application context. Later
 * calls ignore their context and get the same object, so columns, rows and views set by one caller
 * remain for the next.
 */
package com.renranor.starofseaapp.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GridViewPagerUtils_ extends GridViewPagerUtils {


    private static GridViewPagerUtils_ instance_;
    private Context context_;

    private GridViewPagerUtils_(Context context) {
        super(context);
        context_ = context;
    }

    public static GridViewPagerUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active OnViewChangedNotifier is cleared while the instance is built and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GridViewPagerUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
