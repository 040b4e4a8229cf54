/*
 * Subclass that wires dependencies and button clicks into GoodsDetialPresenter and moves its three
 * server requests onto BackgroundExecutor. getInstance_ makes a new instance on every call. init_
 * registers it for view-changed notification, resolves both title colors, and fetches ServerDao,
 * user info and both dialog helpers for the stored context. onViewChanged binds the cart,
 * add-to-cart and buy buttons to the parent's methods.
 */
package com.renranor.starofseaapp.view.mall;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogHintHelper_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoodsDetialPresenter_
    extends GoodsDetialPresenter
    implements OnViewChangedListener
{

    private Context context_;

    private GoodsDetialPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static GoodsDetialPresenter_ getInstance_(Context context) {
        return new GoodsDetialPresenter_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        red = ContextCompat.getColor(context_, R.color.red);
        biaoti = ContextCompat.getColor(context_, R.color.biaoti);
        mServerDao = ServerDao_.getInstance_(context_);
        userInfo = UserInfoEntity_.getInstance_(context_);
        mDialogProgressHelper = DialogProgressHelper_.getInstance_(context_);
        dialogHintHelper = DialogHintHelper_.getInstance_(context_);
    }

    /**
     * Replaces the context and reruns init_, so the colors and helpers are fetched again for the
     * new context and the listener is registered again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_shoppingcart_btn = hasViews.internalFindViewById(R.id.shoppingcart_btn);
        View view_add_to_Cart = hasViews.internalFindViewById(R.id.add_to_Cart);
        View view_buy_btn = hasViews.internalFindViewById(R.id.buy_btn);
        if (view_shoppingcart_btn!= null) {
            view_shoppingcart_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    shoppingcart_btn();

                }

            }
            );
        }
        if (view_add_to_Cart!= null) {
            view_add_to_Cart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    add_to_Cart();

                }

            }
            );
        }
        if (view_buy_btn!= null) {
            view_buy_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    buy_btn();

                }

            }
            );
        }
    }

    @Override
    void AddCart(final int goodsNum) {
        // Runs with no delay. Any throwable from the parent's request goes to the default uncaught
        // exception handler rather than ending silently on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("AddCart", 0L, "") {


            @Override
            public void execute() {
                try {
                    GoodsDetialPresenter_.super.AddCart(goodsNum);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void GoodsDteias(final String goods_id) {
        // Same pattern as AddCart: the parent's detail request runs on the executor under the task
        // id GOODSDETAIL.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GOODSDETAIL", 0L, "") {


            @Override
            public void execute() {
                try {
                    GoodsDetialPresenter_.super.GoodsDteias(goods_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void Goodsevaluats(final String goods_id) {
        // The review request runs the same way under the task id GOODSEVALUATE.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GOODSEVALUATE", 0L, "") {


            @Override
            public void execute() {
                try {
                    GoodsDetialPresenter_.super.Goodsevaluats(goods_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
