/*
 * Supplies VerificationPhonePresenter with its ServerDao from a Context and moves SendYanCode onto
 * BackgroundExecutor. getInstance_ builds a new object on every call, and rebind replaces the
 * context and looks up the ServerDao again.
 */
package com.renranor.starofseaapp.view.security;

import android.content.Context;

import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class VerificationPhonePresenter_
        extends VerificationPhonePresenter
{

    private Context context_;

    private VerificationPhonePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static VerificationPhonePresenter_ getInstance_(Context context) {
        return new VerificationPhonePresenter_(context);
    }

    private void init_() {
        mServerDao = ServerDao_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Runs the parent send as a task named SendYanCode, matching detachView's cancel call. A
     * Throwable goes to the thread's default uncaught-exception handler.
     */
    void SendYanCode(final String phoneStr) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SendYanCode", 0L, "") {
            public void execute() {
                try {
                    VerificationPhonePresenter_ .super.SendYanCode(phoneStr);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
