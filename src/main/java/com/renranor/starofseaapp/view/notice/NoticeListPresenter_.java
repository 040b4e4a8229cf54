/*
 * Builds a new presenter on each getInstance_ call and fills in its ServerDao from the given
 * context; rebind swaps the context and injects again. NoticeListdata goes to the background
 * executor under the id NoticeListdatas, the same id detachView cancels, and any exception passes
 * to the default uncaught exception handler.
 */
package com.renranor.starofseaapp.view.notice;

import android.content.Context;

import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class NoticeListPresenter_
        extends NoticeListPresenter {

    private Context context_;

    private NoticeListPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static NoticeListPresenter_ getInstance_(Context context) {
        return new NoticeListPresenter_(context);
    }

    private void init_() {
        mServerDao = ServerDao_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void NoticeListdata() {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("NoticeListdatas", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            NoticeListPresenter_.super.NoticeListdata();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

}
