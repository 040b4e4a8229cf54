/*
 * Creates a MerchantPresenter bound to a Context, through getInstance_. init_ resolves the two
 * title colors and the ServerDao from that context. BussinessClass is run on BackgroundExecutor
 * under the id "BussinessClass", the same id detachView cancels.
 */
package com.renranor.starofseaapp.view.merchant;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lc.sky.R;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;

public final class MerchantPresenter_
    extends MerchantPresenter
{

    private Context context_;

    private MerchantPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static MerchantPresenter_ getInstance_(Context context) {
        return new MerchantPresenter_(context);
    }

    private void init_() {
        red = ContextCompat.getColor(context_, R.color.red);
        biaoti = ContextCompat.getColor(context_, R.color.biaoti);
        serverDao = ServerDao_.getInstance_(context_);
    }

    /**
     * Re-resolves the colors and ServerDao for a new context. Other state is kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void BussinessClass() {
        // The arguments are the id, a delay of 0 ms and an empty serial, so the task is not
        // serialized with other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BussinessClass", 0, "") {


            public void execute() {
                try {
                    MerchantPresenter_.super.BussinessClass();
                } catch (Throwable e) {
                    // Errors from the request go to the thread's default uncaught-exception
                    // handler instead of being lost on the background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
