/*
 * Drives a two-pane goods screen with categories on one side and goods on the other. initData
 * flattens every category's goods into one list, records where each category starts in titlePois,
 * and tags each item with its category index. initView must run afterwards, because it binds both
 * lists using the stored activity and the filled lists. Tapping a category scrolls the goods list
 * to that start index, and scrolling the goods list moves the category highlight. Goods clicks and
 * header clicks are forwarded to mView, so attachView has to come first.
 */
package com.renranor.starofseaapp.view.merchant;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eowise.recyclerview.stickyheaders.OnHeaderClickListener;
import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.mob.MobSDK;
import com.renranor.starofseaapp.adapter.RecycleGoodsCategoryListAdapter;
import com.renranor.starofseaapp.adapter.RecycleGoodsListAdapterWithHeader;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.GoodsListBean.DataEntity;
import com.renranor.starofseaapp.bean.GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsPresenter implements ShopGoodsContract.Presenter, OnHeaderClickListener {
    private ShopGoodsContract.View mView;
    private Activity activity;
    private RecycleGoodsCategoryListAdapter mGoodsCategoryListAdapter;
    private List<GoodsListBean.DataEntity.GoodscatrgoryEntity> goodscatrgoryEntities = new ArrayList<>();
    private List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> goodsitemEntities = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private int allGoodsnum;//总的商品数量
    private List<Integer> titlePois = new ArrayList<>();//每个分类在商品列表中的起始pos
    private int lastTitlePoi;
    @Override
    public void attachView(ShopGoodsContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    private StickyHeadersItemDecoration top;
    @Override
    public void initData(Activity activity,GoodsListBean dataList) {
        this.activity = activity;
        // idPos counts every category, including ones with no goods, while goodsPos counts goods
        // across all categories. For example, categories holding 2, 0 and 3 goods give titlePois
        // [0, 2], item ids 0,0,2,2,2 and allGoodsnum 5.
        int idPos = 0, goodsPos = 0;//从零开始
        // Only titlePois is reset here; the two entity lists keep whatever earlier calls appended.
        titlePois.clear();
        boolean nowTitlePos = true;
        for (DataEntity entity : dataList.getData()) {
            goodscatrgoryEntities.add(entity.getGoodscatrgory());
            // The flag is re-armed for each category, so only its first goods item records a start
            // position; a category with no goods adds nothing to titlePois.
            nowTitlePos = true;
            for (GoodsitemEntity good : entity.getGoodscatrgory().getGoodsitem()) {
                if (nowTitlePos) {
                    titlePois.add(goodsPos);//新的分类 记录在整个商品列表的位置
                    nowTitlePos = false;
                }
                goodsPos++;//商品列表实际pos

                // Each goods item carries the index of the category it came from, not its own
                // position.
                good.setId(idPos);
                goodsitemEntities.add(good);
            }
            idPos++;//分类列表的pos
        }
        allGoodsnum = goodsPos;//总数
    }

    @Override
    public void initView(RecyclerView goods_category_list, final RecyclerView goods_recycleView) {
        //初始化分类
        mGoodsCategoryListAdapter = new RecycleGoodsCategoryListAdapter(goodscatrgoryEntities, activity);
        goods_category_list.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));
        goods_category_list.setAdapter(mGoodsCategoryListAdapter);
        mGoodsCategoryListAdapter.setOnItemClickListener(new RecycleGoodsCategoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int poi) {
                // poi is the tapped category row, and it is used directly as the index into
                // titlePois.
                mLinearLayoutManager.scrollToPositionWithOffset(titlePois.get(poi), 0);//第一个参数是要滚动到的索引，第二个是索引上的item距离顶部的距离
            }
        });


        //初始化商品列表
        goods_recycleView.setLayoutManager(mLinearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the same list instances that initData filled, not copies made here.
        RecycleGoodsListAdapterWithHeader adapter = new RecycleGoodsListAdapterWithHeader(activity, goodsitemEntities, goodscatrgoryEntities);
        adapter.setmActivity(activity);
        adapter.setOnGoodsItemClickListener(new RecycleGoodsListAdapterWithHeader.OnGoodsItemClickListener() {
            @Override
            public void onGoodsItemClick(GoodsitemEntity goodsitemEntity) {
                mView.toGoodsDetial(goodsitemEntity);
            }
        });
        // The decoration is kept in top, and header taps reach onHeaderClick through this
        // presenter.
        goods_recycleView.addItemDecoration(top = new StickyHeadersBuilder()
                .setAdapter(adapter)
                .setRecyclerView(goods_recycleView)
                .setOnHeaderClickListener(this)
                .build());

        goods_recycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {//滑动变化监听
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {//手指滑动监听
                super.onScrolled(recyclerView, dx, dy);
                // The loop does not break, so every matching index calls setCheckPosition and the
                // last match wins. With titlePois [0, 2] and the first fully visible row at 3,
                // both i=0 and i=1 match and category 1 ends up checked; the end-of-list condition
                // makes every index match, which selects the last one.
                for (int i = 0; i < titlePois.size(); i++) {//循环商品列表中所有分类的位置的集合
                    if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() >= titlePois.get(i)
                            ||mLinearLayoutManager.findLastCompletelyVisibleItemPosition() >= allGoodsnum) {//第一个可见位置已到该分类，或者最后可见位置到达商品列表末尾

                        mGoodsCategoryListAdapter.setCheckPosition(i);//设置左侧列表选中位置
                    }
                }
            }
        });
    }


    @Override
    public void onHeaderClick(View header, long headerId) {
        // This uses mView without a check, so it depends on attachView having been called and
        // detachView not yet.
        mView.onHeaderClick(header, headerId);
    }
}
