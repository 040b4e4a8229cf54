/*
 * Defines the payment-password view and presenter: the presenter receives the hosting activity
 * through initData, then either sets a first password with setPwd or replaces one with update.
 */
package com.renranor.starofseaapp.view.security;

import android.app.Activity;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;

public interface VerificationPwdContract {
    interface View extends BaseView{
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * 初始化数据
         */
        void initData(Activity activity);

        void setPwd(String pwd);

        void update(String oldPwd, String pwd);
    }

}
