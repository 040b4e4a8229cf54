/*
 * Subclass that supplies the ServerDao from a Context and runs both request methods as
 * BackgroundExecutor tasks, tagged with the same ids that detachView cancels.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.content.Context;

import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class HomeFPresenter_
    extends HomeFPresenter
{

    private Context context_;

    private HomeFPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call returns a new instance; nothing is shared between calls.
     */
    public static HomeFPresenter_ getInstance_(Context context) {
        return new HomeFPresenter_(context);
    }

    private void init_() {
        mServerDao = ServerDao_.getInstance_(context_);
    }

    /**
     * Swaps the context and fetches the ServerDao again from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void FirstPageCarouselPic() {
        // The caller returns at once; the body runs later on the executor under the id
        // FirstPageCarouselPic, with delay 0.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("FirstPageCarouselPic", 0 , "") {
            @Override
            public void execute() {
                try {
                    HomeFPresenter_.super.FirstPageCarouselPic();
                } catch (Throwable e) {
                    // Any throwable from the request goes to the default uncaught handler rather
                    // than back to the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public void FIRSTPAGESHOW() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("FIRSTPAGESHOW", 0 , "") {
            @Override
            public void execute() {
                try {
                    HomeFPresenter_.super.FIRSTPAGESHOW();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
