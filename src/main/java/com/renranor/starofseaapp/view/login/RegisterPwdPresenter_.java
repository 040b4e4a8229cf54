/*
 * Supplies RegisterPwdPresenter with its server access object and user info taken from a Context.
 * It also moves the registration call onto a background task, so the network request does not run
 * on the caller's thread.
 */
package com.renranor.starofseaapp.view.login;

import android.content.Context;

import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class RegisterPwdPresenter_
        extends RegisterPwdPresenter
{

    private Context context_;

    private RegisterPwdPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static RegisterPwdPresenter_ getInstance_(Context context) {
        return new RegisterPwdPresenter_(context);
    }

    private void init_() {
        mServerDao = ServerDao_.getInstance_(context_);
        userInfoEntity = UserInfoEntity_.getInstance_(context_);
    }

    /**
     * Swaps in a new Context and fetches both dependencies again from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void MYCENTERREGISTER(final String phone, final String pwd, final String invite_code, final String type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MYCENTERREGISTER", 0L, "") {


            @Override
            public void execute() {
                try {
                    RegisterPwdPresenter_.super.MYCENTERREGISTER(phone, pwd, invite_code, type);
                } catch (Throwable e) {
                    // A failure in the registration call goes to the default uncaught exception
                    // handler instead of being lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
