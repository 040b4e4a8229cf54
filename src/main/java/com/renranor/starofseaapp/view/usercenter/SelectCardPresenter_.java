/*
 * Concrete presenter that fills the injected ServerDao and UserInfoEntity from a Context, and runs
 * submitInfo and getCardType on BackgroundExecutor instead of the caller's thread.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.content.Context;

import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class SelectCardPresenter_ extends SelectCardPresenter {

    private Context context_;

    private SelectCardPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static SelectCardPresenter_ getInstance_(Context context) {
        // Creates a new instance on every call; nothing is cached.
        return new SelectCardPresenter_(context);
    }

    private void init_() {
        mServerDao = ServerDao_.getInstance_(context_);
        userInfoEntity = UserInfoEntity_.getInstance_(context_);
    }

    /**
     * Points the presenter at a new context and resolves both dependencies again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void submitInfo(final String bankcardno, final String bankname, final String cardid, final String recomCode) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SelectCardPresenter_.super.submitInfo(bankcardno, bankname, cardid, recomCode);
                } catch (Throwable e) {
                    // Any Throwable from the request goes to the default uncaught exception
                    // handler instead of ending silently on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void getCardType() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Same wrapping as submitInfo: the base method runs on a worker thread, with
                    // failures sent to the default handler.
                    SelectCardPresenter_.super.getCardType();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }
}
