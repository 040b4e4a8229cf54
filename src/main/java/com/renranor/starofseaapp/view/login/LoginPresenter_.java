/*
 * Subclass of LoginPresenter that fills its collaborators from a Context and moves two of its
 * operations onto a worker thread. Every getInstance_ call builds a new instance, and construction
 * runs init_ to set mServerDao, userInfo and mJPushSetUtils; rebind swaps the Context and sets all
 * three again. login2 and UserReg_qq_weixin queue the superclass method on BackgroundExecutor and
 * return at once, so the work is not done when the call returns.
 */
package com.renranor.starofseaapp.view.login;

import android.content.Context;

import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.jpush.JPushSetUtils_;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class LoginPresenter_ extends LoginPresenter {

    private Context context_;

    private LoginPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static LoginPresenter_ getInstance_(Context context) {
        return new LoginPresenter_(context);
    }

    private void init_() {
        mServerDao = ServerDao_.getInstance_(context_);
        userInfo = UserInfoEntity_.getInstance_(context_);
        mJPushSetUtils = JPushSetUtils_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void login2(final String phone, final String pwd) {
        // Task named "login" with zero delay; the superclass login2 body runs on a worker thread,
        // not the caller's.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("login", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginPresenter_.super.login2(phone, pwd);
                } catch (Throwable e) {
                    // The worker has no caller to rethrow to, so any Throwable is handed to the
                    // process default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void UserReg_qq_weixin() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UserReg_qq_weixin", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginPresenter_.super.UserReg_qq_weixin();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
