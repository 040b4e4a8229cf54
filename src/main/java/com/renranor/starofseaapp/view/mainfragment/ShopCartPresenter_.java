/*
 * Subclass that supplies the injected helpers and moves the three server requests off the calling
 * thread. getInstance_ constructs it and fills each @Bean field from that helper's getInstance_
 * for the given Context. Each request override queues the parent's method on BackgroundExecutor
 * under a task id equal to the method name, and detachView cancels the tasks by those ids.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.content.Context;

import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.BigDecimalUtils_;
import com.renranor.starofseaapp.utils.DialogHintHelper_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;

public final class ShopCartPresenter_
    extends ShopCartPresenter
{

    private Context context_;

    private ShopCartPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ShopCartPresenter_ getInstance_(Context context) {
        return new ShopCartPresenter_(context);
    }

    private void init_() {
        mServerDao = ServerDao_.getInstance_(context_);
        userInfo = UserInfoEntity_.getInstance_(context_);
        bigDecimalUtils = BigDecimalUtils_.getInstance_(context_);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(context_);
        dialogHintHelper = DialogHintHelper_.getInstance_(context_);
    }

    /**
     * Replaces every dependency, not only the Context, so no helper bound to the old Context is
     * kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void YiKaoLaMartShoppingcart() {
        // The task uses this id, no delay and an empty serial. Anything the request throws goes to
        // the default uncaught-exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("YiKaoLaMartShoppingcart", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShopCartPresenter_.super.YiKaoLaMartShoppingcart();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void DELETESHOPPINGCART(final String goodsid, final String guigeid) {
        // The parameters are final so the anonymous task can capture them, and the task calls the
        // parent method on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("DELETESHOPPINGCART", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShopCartPresenter_.super.DELETESHOPPINGCART(goodsid, guigeid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void MODIFYSHOPPINGCART(final String goodsids, final String guigeid, final int goodsnum) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MODIFYSHOPPINGCART", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShopCartPresenter_.super.MODIFYSHOPPINGCART(goodsids, guigeid, goodsnum);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
