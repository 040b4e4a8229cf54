/*
 * Subclass of RegisterPhonePresenter that obtains its ServerDao from a Context and moves
 * SendYanCode onto BackgroundExecutor, so the network request leaves the calling thread.
 */
package com.renranor.starofseaapp.view.login;

import android.content.Context;

import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class RegisterPhonePresenter_
    extends RegisterPhonePresenter
{

    private Context context_;

    private RegisterPhonePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static RegisterPhonePresenter_ getInstance_(Context context) {
        // Every call builds a separate instance; nothing is shared between callers.
        return new RegisterPhonePresenter_(context);
    }

    private void init_() {
        mServerDao = ServerDao_.getInstance_(context_);
    }

    public void rebind(Context context) {
        // Swaps the context and fetches a new ServerDao bound to it.
        context_ = context;
        init_();
    }

    @Override
    void SendYanCode(final String phoneStr) {
        // The tag matches the one detachView cancels, and the delay of 0 runs it as soon as
        // possible.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SendYanCode", 0L, "") {


            @Override
            public void execute() {
                try {
                    RegisterPhonePresenter_.super.SendYanCode(phoneStr);
                } catch (Throwable e) {
                    // Failures are passed to the default uncaught-exception handler instead of
                    // disappearing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
