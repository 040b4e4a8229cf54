/*
 * Declares the password step's view and presenter: the presenter validates and submits passwords
 * and prepares the agreement link, and the view shows that link and opens the agreement page.
 */
package com.renranor.starofseaapp.view.login;

import android.app.Activity;
import android.text.SpannableString;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;

public interface RegisterPwdContract {
    interface View extends BaseView{
        void toAgreementActivity();
        void setAgreementTv(SpannableString s);
    }
    interface  Presenter extends BasePresenter<View>{
        void register(String pwd, String pwdRe, String referralCode);
        void initData(Activity activity, int type, int flag);
    }
}
