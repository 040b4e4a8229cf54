/*
 * Contract between the home screen view and its presenter. Through the view interface the
 * presenter supplies banner, notice, category, hot-goods and recommended-shop lists, and asks it
 * to open a goods detail page. The presenter starts loading with initData and receives hot-goods
 * taps by goods ID.
 */
package com.renranor.starofseaapp.view.mainfragment;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.BannerBean;
import com.renranor.starofseaapp.bean.ClassificationBean;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.NoticeBean;
import com.renranor.starofseaapp.bean.ShopBean;

import java.util.ArrayList;

public interface HomeFContract {
    interface View extends BaseView{

        void setBannerView(ArrayList<BannerBean> list);
        void setNotices(ArrayList<NoticeBean> list);
        void initClassification(ArrayList<ClassificationBean> list);
        void setHotGoods(ArrayList<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> list);
        void setRecommendShop(ArrayList<ShopBean> list);
        /**
         * Presumably called by the presenter in response to hotGoodsClick, with the same goods ID.
         */
        void toGoodsDetailPager(String goodsId);
    }
    interface Presenter extends BasePresenter<View>{

        void initData();
        void hotGoodsClick(String goodsId);


    }

}
