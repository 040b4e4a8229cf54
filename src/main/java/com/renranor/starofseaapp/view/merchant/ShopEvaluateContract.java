/*
 * Declares the evaluation tab: the view receives a list of comments, and the presenter starts
 * loading them for a shop id.
 */
package com.renranor.starofseaapp.view.merchant;

import android.app.Activity;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.GoodsCommentBean;

import java.util.ArrayList;

public interface ShopEvaluateContract {
    interface View extends BaseView {
        void setGoodsComments(ArrayList<GoodsCommentBean> goodsCommentList);
    }

    interface Presenter extends BasePresenter<View> {
        void initData(Activity activity,String shopid);
    }
}
