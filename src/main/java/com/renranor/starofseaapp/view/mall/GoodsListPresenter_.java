/*
 * Subclass that fills in the presenter's colours and ServerDao from a Context and moves each
 * GOODSSHOW request onto a BackgroundExecutor thread.
 */
package com.renranor.starofseaapp.view.mall;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lc.sky.R;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class GoodsListPresenter_
    extends GoodsListPresenter
{

    private Context context_;

    private GoodsListPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Creates a new instance on every call rather than sharing one.
     */
    public static GoodsListPresenter_ getInstance_(Context context) {
        return new GoodsListPresenter_(context);
    }

    private void init_() {
        biaoti = ContextCompat.getColor(context_, R.color.biaoti);
        red = ContextCompat.getColor(context_, R.color.red);
        mServerDao = ServerDao_.getInstance_(context_);
    }

    /**
     * Resolves the colours and the ServerDao again against the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void SearchGetGoodsInfo() {
        // Tagged SearchGetGoodsInfo so that detachView can cancel it. Any exception goes to the
        // default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SearchGetGoodsInfo", 0L, "") {


            @Override
            public void execute() {
                try {
                    GoodsListPresenter_.super.SearchGetGoodsInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
