/*
 * A subclass of ShopGoodsPresenter built only through getInstance_. It just stores the given
 * context, which rebind replaces, and init_ has an empty body.
 */
package com.renranor.starofseaapp.view.merchant;

import android.content.Context;

public final class ShopGoodsPresenter_
    extends ShopGoodsPresenter
{

    private Context context_;

    private ShopGoodsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ShopGoodsPresenter_ getInstance_(Context context) {
        return new ShopGoodsPresenter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
