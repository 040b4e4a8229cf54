package com.renranor.starofseaapp.view.merchant;

import android.widget.FrameLayout;
import android.widget.ListView;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.GoodsCommentAdapter;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.GoodsCommentBean;

import java.util.ArrayList;

/**
 * Shows a shop's comments in a ListView. afterViews creates the adapter with no data, attaches the
 * presenter and asks it to load comments for shopid. setGoodsComments later gives the adapter its
 * list. The presenter is detached in onDestroy.
 */
public class ShopEvaluateFragment extends BaseFragment implements ShopEvaluateContract.View  {

    String shopid;

    FrameLayout mainLayout;

    ShopEvaluatePresenter shopEvaluatePresenter;

    private GoodsCommentAdapter mAdapter;

    ListView listview;

    void afterViews(){
        inflater=activity.getLayoutInflater();
        setProgrssLayout(mainLayout);
        // Starts with no data. setGoodsComments supplies the list later.
        mAdapter=new GoodsCommentAdapter(activity, null, R.layout.item_goodscomment);
        listview.setAdapter(mAdapter);
        shopEvaluatePresenter.attachView(this);
        // The presenter is attached first, so its callbacks have a view to reach.
        shopEvaluatePresenter.initData(activity,shopid);
    }

    @Override
    public void setGoodsComments(ArrayList<GoodsCommentBean> goodsCommentList) {
        // Replaces the adapter's data with the new list, then redraws the list.
        mAdapter.setmDatas(goodsCommentList);
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        shopEvaluatePresenter.detachView();
    }
}
