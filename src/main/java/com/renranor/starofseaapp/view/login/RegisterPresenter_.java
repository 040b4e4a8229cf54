/*
 * Subclass of RegisterPresenter created from a Context; it keeps the context but injects nothing,
 * so init_ and rebind only store it.
 */
package com.renranor.starofseaapp.view.login;

import android.content.Context;

public final class RegisterPresenter_
    extends RegisterPresenter
{

    private Context context_;

    private RegisterPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static RegisterPresenter_ getInstance_(Context context) {
        return new RegisterPresenter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
