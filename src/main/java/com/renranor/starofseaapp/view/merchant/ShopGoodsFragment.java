/*
 * Shows a shop's goods in a category list and a goods list, with a presenter doing the list setup.
 * afterViews attaches the fragment, gives the presenter the goods data, lets it set up both
 * RecyclerViews, then adds dividers. onDestroy detaches the presenter.
 */
package com.renranor.starofseaapp.view.merchant;

import androidx.recyclerview.widget.RecyclerView;

import com.renranor.starofseaapp.adapter.RecycleGoodsListAdapter;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.decoration.DividerItemDecoration;
import com.renranor.starofseaapp.view.mall.GoodsDetialActivity_;

public class ShopGoodsFragment extends BaseFragment implements ShopGoodsContract.View, RecycleGoodsListAdapter.OnShopCartGoodsChangeListener{

    GoodsListBean goodsListBean;

    RecyclerView goods_category_list;

    RecyclerView goods_recycleView;

    ShopGoodsPresenter shopGoodsPresenter;

    void afterViews() {
        shopGoodsPresenter.attachView(this);
        // initData runs before initView, so the presenter already holds the data when it builds
        // the lists.
        shopGoodsPresenter.initData(activity,goodsListBean);
        shopGoodsPresenter.initView(goods_category_list, goods_recycleView);
        goods_category_list.addItemDecoration(new DividerItemDecoration(activity, 1));
        goods_recycleView.addItemDecoration(new DividerItemDecoration(activity, 1));
    }

    @Override
    public void onNumChange() {
    }

    @Override
    public void onHeaderClick(android.view.View view, long position) {
    }

    @Override
    public void toGoodsDetial(GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity) {
        // Opens the detail screen for the chosen item, passing only its goods id.
        GoodsDetialActivity_.intent(this).goodsid(goodsitemEntity.getGoodsid()).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching in onDestroy rather than onDestroyView keeps the presenter attached while the
        // view is recreated.
        shopGoodsPresenter.detachView();
    }
}
