/*
 * Generated subclass that resolves the colours and the ServerDao from a Context and runs the
 * category request as a background task instead of on the caller's thread.
 */
package com.renranor.starofseaapp.view.mall;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lc.sky.R;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class MoreClassificationPresenter_
    extends MoreClassificationPresenter
{

    private Context context_;

    private MoreClassificationPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new presenter; no instance is cached.
     */
    public static MoreClassificationPresenter_ getInstance_(Context context) {
        return new MoreClassificationPresenter_(context);
    }

    private void init_() {
        background_gray = ContextCompat.getColor(context_, R.color.background_gray);
        biaoti = ContextCompat.getColor(context_, R.color.biaoti);
        white = ContextCompat.getColor(context_, R.color.white);
        red = ContextCompat.getColor(context_, R.color.red);
        mServerDao = ServerDao_.getInstance_(context_);
    }

    /**
     * Swaps the context and repeats init_, so the colours and mServerDao are resolved again from
     * the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void MartClassify() {
        // Task id "MartClassify" is the id detachView cancels; with delay 0 and an empty serial,
        // the task starts at once and is not ordered against other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MartClassify", 0, "") {


            @Override
            public void execute() {
                try {
                    MoreClassificationPresenter_.super.MartClassify();
                } catch (Throwable e) {
                    // Any throwable from the request is passed to the default uncaught exception
                    // handler instead of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
