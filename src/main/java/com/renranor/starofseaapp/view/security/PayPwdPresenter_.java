/*
 * Creates PayPwdPresenter instances tied to a Context; getInstance_ returns a new object on each
 * call, and rebind replaces the stored context.
 */
package com.renranor.starofseaapp.view.security;

import android.content.Context;

public final class PayPwdPresenter_ extends PayPwdPresenter {

    private Context context_;

    private PayPwdPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static PayPwdPresenter_ getInstance_(Context context) {
        return new PayPwdPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
