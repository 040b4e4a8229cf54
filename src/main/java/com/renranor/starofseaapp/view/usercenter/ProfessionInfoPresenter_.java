/*
 * Creates presenters for injection. getInstance_ builds a new instance on every call, so each
 * caller has its own view and activity state. rebind only replaces the stored context.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.content.Context;

public final class ProfessionInfoPresenter_
    extends ProfessionInfoPresenter
{

    private Context context_;

    private ProfessionInfoPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ProfessionInfoPresenter_ getInstance_(Context context) {
        return new ProfessionInfoPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
