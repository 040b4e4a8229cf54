/*
 * Gives VerificationPwdPresenter its ServerDao and UserInfoEntity from a Context and runs setpass
 * and changepass as BackgroundExecutor tasks. getInstance_ returns a new object on every call;
 * rebind changes the context and looks both objects up again.
 */
package com.renranor.starofseaapp.view.security;

import android.content.Context;

import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class VerificationPwdPresenter_
        extends VerificationPwdPresenter
{

    private Context context_;

    private VerificationPwdPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static VerificationPwdPresenter_ getInstance_(Context context) {
        return new VerificationPwdPresenter_(context);
    }

    private void init_() {
        serverDao = ServerDao_.getInstance_(context_);
        // userInfo must be set before setpass or changepass run, since both read its userid and
        // session.
        userInfo = UserInfoEntity_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * The task id setpass matches detachView's cancel call. A Throwable thrown by the request is
     * passed to the thread's default uncaught-exception handler.
     */
    void setpass(final String newpass) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setpass", 0L, "") {
            public void execute() {
                try {
                    VerificationPwdPresenter_ .super.setpass(newpass);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Uses the same pattern under the id changepass, which detachView also cancels.
     */
    void changepass(final String newpass) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("changepass", 0L, "") {
            public void execute() {
                try {
                    VerificationPwdPresenter_ .super.changepass(newpass);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
