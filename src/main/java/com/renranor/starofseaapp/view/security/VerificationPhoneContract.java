/*
 * Contract between the phone-verification screen and its presenter. The presenter sends codes,
 * loads data and advances to the next step. It reports a resend countdown back through the view's
 * two timer callbacks.
 */
package com.renranor.starofseaapp.view.security;

import android.app.Activity;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;

public interface VerificationPhoneContract {

    interface View extends BaseView {

        void onTimerTick(long secondsUntilFinished);
        void onTimerFinish();
    }

    interface Presenter extends BasePresenter<View> {

        //获取验证码
        void getCode(String phone);

        //初始化数据
        void initData(Activity activity);
        //进入下一步
        void toNextPager(String phoneNumBefore, String phoneNumNow, String code);
    }

}
