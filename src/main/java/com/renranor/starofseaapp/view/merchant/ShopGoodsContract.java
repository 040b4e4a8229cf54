/*
 * Contract between the shop goods screen and its presenter. The presenter sets up the category and
 * goods lists and receives the goods data; the view handles header clicks and opening goods
 * details.
 */
package com.renranor.starofseaapp.view.merchant;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.GoodsListBean;

public interface ShopGoodsContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * Both RecyclerViews are passed in so the presenter can configure them itself.
         */
        void initView(RecyclerView goods_category_list, RecyclerView goods_recycleView);

        void initData(Activity activity, GoodsListBean goodsListBean);
    }

    interface View extends BaseView {

        void onHeaderClick(android.view.View view, long position);

        void toGoodsDetial(GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity);
    }
}
