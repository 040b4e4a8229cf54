/*
 * Provides one shared UserInfoEntity_ per process, built lazily on the first getInstance_ call
 * from the application context; later calls ignore their context argument.
 */
package com.renranor.starofseaapp.entities;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoEntity_
        extends UserInfoEntity
{

    private static UserInfoEntity_ instance_;
    private Context context_;

    private UserInfoEntity_(Context context) {
        context_ = context;
    }

    public static UserInfoEntity_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the view-change notifier while the instance is built and init_ runs, then
            // restores the previous notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new UserInfoEntity_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
