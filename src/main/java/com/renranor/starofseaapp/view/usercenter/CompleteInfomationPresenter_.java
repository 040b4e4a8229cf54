/*
 * Supplies CompleteInfomationPresenter with its gold and biaoti colors and the shared user entity,
 * all resolved from a Context. getInstance_ returns a new presenter on every call, and rebind
 * re-resolves all three values against a new Context.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;

public final class CompleteInfomationPresenter_
    extends CompleteInfomationPresenter
{

    private Context context_;

    private CompleteInfomationPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static CompleteInfomationPresenter_ getInstance_(Context context) {
        return new CompleteInfomationPresenter_(context);
    }

    private void init_() {
        gold = ContextCompat.getColor(context_, R.color.gold);
        biaoti = ContextCompat.getColor(context_, R.color.biaoti);
        userInfoEntity = UserInfoEntity_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
