/*
 * Pairs the login screen's presenter and view: the presenter takes user actions (phone login, QQ,
 * WeChat), and the view receives navigation and field updates back.
 */
package com.renranor.starofseaapp.view.login;

import android.app.Activity;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;

public interface LoginContract {
    interface Presenter extends BasePresenter<View> {
        void initData(Activity activity);
        //登录
        void login(String phone,String pwd);

        void qq_login();

        void wechat_login();
    }

    interface View extends BaseView {
        void toMainActivity();
        //第三方登录　进行绑定第三方账号操作
        void toBindActivity(String userid, String username, String headUrl,String logintype);
        //设置回传的手机号
        void setCurPhone(String phone);
    }
}
