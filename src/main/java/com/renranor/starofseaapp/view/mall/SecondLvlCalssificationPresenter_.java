/*
 * Subclass that the fragment uses: it gets a ServerDao for its Context and runs each MartClassify
 * request on BackgroundExecutor under the id "MartClassify2", the id detachView cancels.
 */
package com.renranor.starofseaapp.view.mall;

import android.content.Context;

import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

/**
 * @Descriptor:分类2级图标
 */
public final class SecondLvlCalssificationPresenter_
    extends SecondLvlCalssificationPresenter
{

    private Context context_;

    private SecondLvlCalssificationPresenter_(Context context_) {
        this.context_ = context_;
        init_();
    }

    /**
     * Returns a new instance on every call.
     */
    public static SecondLvlCalssificationPresenter_ getInstance_(Context context_) {
        return new SecondLvlCalssificationPresenter_(context_);
    }

    private void init_() {
        mServerDao = ServerDao_.getInstance_(context_);
    }

    /**
     * Swaps the Context and fetches a ServerDao for the new one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void MartClassify() {
        // A delay of 0 starts the task without waiting.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MartClassify2", 0L, "") {
            @Override
            public void execute() {
                try {
                    SecondLvlCalssificationPresenter_.super.MartClassify();
                } catch (Throwable e) {
                    // A failure inside the task is passed to the default uncaught-exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
