/*
 * Runs the splash presenter's two page-start steps off the main thread. Each overridden method
 * queues a background task that calls the inherited implementation. Any throwable from that call
 * is passed to the default uncaught-exception handler rather than lost on the worker thread.
 * Instances come only from getInstance_, which stores the context and runs the empty init_ hook;
 * rebind replaces the context the same way.
 */
package com.renranor.starofseaapp.view;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class SplashPresenter_
    extends SplashPresenter
{

    private Context context_;

    private SplashPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static SplashPresenter_ getInstance_(Context context) {
        return new SplashPresenter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void StartIntroductoryPage() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    SplashPresenter_.super.StartIntroductoryPage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void StartAppMainPage() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    SplashPresenter_.super.StartAppMainPage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
