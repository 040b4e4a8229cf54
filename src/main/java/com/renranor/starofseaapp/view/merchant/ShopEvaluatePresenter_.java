/*
 * Gives ShopEvaluatePresenter its ServerDao and moves the evaluation request off the calling
 * thread. getInstance_ builds a new instance bound to the given context on every call.
 */
package com.renranor.starofseaapp.view.merchant;

import android.content.Context;

import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class ShopEvaluatePresenter_
    extends ShopEvaluatePresenter
{

    private Context context_;

    private ShopEvaluatePresenter_(Context context) {
        // context_ must be set before init_, which uses it to get the ServerDao.
        context_ = context;
        init_();
    }

    public static ShopEvaluatePresenter_ getInstance_(Context context) {
        return new ShopEvaluatePresenter_(context);
    }

    private void init_() {
        mServerDao = ServerDao_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void ShopEvaList(final String id) {
        // The task id "ShopEvaList" is the one detachView cancels; the delay is 0.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ShopEvaList", 0L, "") {


            @Override
            public void execute() {
                try {
                    ShopEvaluatePresenter_.super.ShopEvaList(id);
                } catch (Throwable e) {
                    // Any failure is passed to the default uncaught exception handler instead of
                    // being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
