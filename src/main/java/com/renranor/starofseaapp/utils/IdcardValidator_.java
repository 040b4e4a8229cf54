/*
 * Returns one process-wide IdcardValidator_, built on the first call with the application context
 * kept in context_. Later calls return it and ignore their context. The parent is built with no
 * arguments, so the context is not passed to it.
 */
package com.renranor.starofseaapp.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdcardValidator_ extends IdcardValidator {


    private static IdcardValidator_ instance_;

    private Context context_;

    private IdcardValidator_(Context context) {
        super();
        context_ = context;
    }

    public static IdcardValidator_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active OnViewChangedNotifier is cleared during construction and put back
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new IdcardValidator_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
