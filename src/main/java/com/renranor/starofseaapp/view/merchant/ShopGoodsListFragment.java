/*
 * Lists the goods items of one category and opens a goods detail screen on tap. afterViews sets up
 * the progress layout and attaches a ShopGoodsListAdapter with item_goods_list rows and a divider.
 * It then ends progress, because the items are already in goodsitemEntities.
 */
package com.renranor.starofseaapp.view.merchant;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.ShopGoodsListAdapter;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.decoration.DividerItemDecoration;
import com.renranor.starofseaapp.view.mall.GoodsDetialActivity_;

import java.util.ArrayList;

public class ShopGoodsListFragment extends BaseFragment {

    RecyclerView listview;
    ArrayList<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> goodsitemEntities;
    FrameLayout maincontain;
    private ShopGoodsListAdapter shopGoodsListAdapter;

    void afterViews() {
        // Sets the inherited inflater field before setProgrssLayout runs.
        inflater = getActivity().getLayoutInflater();
        setProgrssLayout(maincontain);
        shopGoodsListAdapter = new ShopGoodsListAdapter(activity,R.layout.item_goods_list,goodsitemEntities);
        listview.setLayoutManager(new LinearLayoutManager(getContext()));
        listview.setAdapter(shopGoodsListAdapter);
        listview.addItemDecoration(new DividerItemDecoration(activity, 1));

        shopGoodsListAdapter.setOnGoodsItemClickListener(new ShopGoodsListAdapter.OnGoodsItemClickListener() {
            @Override
            public void onGoodsItemClick(GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitem) {
                // Only the tapped item's goods id is passed to the detail screen.
                GoodsDetialActivity_.intent(ShopGoodsListFragment.this).goodsid(goodsitem.getGoodsid()).start();
            }
        });
        // Nothing is loaded here, so progress ends as soon as setup is done.
        endProgress();
    }
}
