/*
 * Shows the categories from goodsListBean in a side list and the selected category's goods in a
 * child fragment. setdata rebuilds the category list, wires click handling and selects category 0.
 * Each new selection replaces the child in content_frame with a ShopGoodsListFragment holding that
 * category's items. oldPosition stops the category already shown from being loaded again.
 */
package com.renranor.starofseaapp.view.merchant;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.RecycleGoodsCategoryListAdapter;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsFragment2 extends BaseFragment {

    GoodsListBean goodsListBean;

    FrameLayout content_frame;
    FrameLayout maincontain;

    RecyclerView goods_category_list;

    private RecycleGoodsCategoryListAdapter mGoodsCategoryListAdapter;

    /**
     * Cleared and refilled on each setdata call.
     */
    private List<GoodsListBean.DataEntity.GoodscatrgoryEntity> goodscatrgoryEntities = new ArrayList<>();
    /**
     * -1 means nothing is selected yet, so the first setCheckedView(0) always loads.
     */
    private int oldPosition = -1;

    /**
     * The four colors are filled in by the subclass's init_; this class does not read them.
     */
    int background_gray;
    int biaoti;
    int white;
    int red;

    void afterViews() {
        setdata();
    }

    public void setdata(){
        goodscatrgoryEntities.clear();
        // Categories are added in getData() order, so adapter position i matches getData().get(i)
        // in setCheckedView. goodsListBean must be set before this runs.
        for(GoodsListBean.DataEntity beant:goodsListBean.getData()){
            goodscatrgoryEntities.add(beant.getGoodscatrgory());
        }
        mGoodsCategoryListAdapter = new RecycleGoodsCategoryListAdapter(goodscatrgoryEntities,activity);
        goods_category_list.setLayoutManager(new LinearLayoutManager(getContext()));
        goods_category_list.setAdapter(mGoodsCategoryListAdapter);
        goods_category_list.addItemDecoration(new DividerItemDecoration(activity, 1));


        mGoodsCategoryListAdapter.setOnItemClickListener(new RecycleGoodsCategoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The child fragment is swapped before the adapter is told the new position.
                setCheckedView(position);

                mGoodsCategoryListAdapter.setCheckPosition(position);
            }
        });

        // Throws IndexOutOfBoundsException when getData() is empty.
        setCheckedView(0);
    }

    public void startFragmentAdd(Fragment fragment){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes whatever content_frame held, so only one goods list is shown at a time.
        transaction.replace(R.id.content_frame,fragment);
        transaction.commit();
    }


    private void setCheckedView(int position) {
        // Tapping the selected category again does nothing: with oldPosition 2, a tap on position
        // 2 returns here.
        if (oldPosition == position) {
            return;
        }

        oldPosition = position;

        // The cast needs getGoodsitem() to return an ArrayList, because the builder takes an
        // ArrayList; the items reach the child through its arguments.
        startFragmentAdd(ShopGoodsListFragment_.builder().goodsitemEntities((ArrayList<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity>) goodsListBean.getData().get(position).getGoodscatrgory().getGoodsitem()).build());

    }

}
