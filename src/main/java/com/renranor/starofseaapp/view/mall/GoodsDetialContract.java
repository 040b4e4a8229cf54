/*
 * Defines the two sides of the goods detail screen. The Presenter loads the data for a goods id,
 * using the given Activity and a View. It also reacts to a standard being chosen, to tab changes
 * and to clicks on the shop. The View receives the results in pieces: banners, standards, the
 * chosen item's text, shop details, the detail image view, comments, the tab indicator position
 * and the title labels. It can also open the shop page.
 */
package com.renranor.starofseaapp.view.mall;

import android.app.Activity;
import android.widget.TextView;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.BannerBean;
import com.renranor.starofseaapp.bean.GoodsCommentBean;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.GoodsStandardBean;
import com.renranor.starofseaapp.bean.ShopBean;

import java.util.ArrayList;
import java.util.List;

public interface GoodsDetialContract {

    interface Presenter extends BasePresenter<View>{
        void initData(Activity activity, String goodsid, android.view.View view);
        void selectStandard(GoodsStandardBean item);
        void init_nav_indicator();
        void initTitle();
        /**
         * Takes the tab index, the same value the View receives through set_nav_indicator.
         */
        void changTextColor(int currenttab);
        void shopClick();
    }

    interface View extends BaseView{
        void setBannerView(ArrayList<BannerBean> bannerList);
        void set_nav_indicator(int currenttab);
        void set_Title(ArrayList<TextView> tv_title);
        void setGoodsStandard(List<GoodsStandardBean> goodsStandard);
        void setTheTextView(GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity item);
        void setShopInfo(ShopBean bean);
        void toShopPager(ShopBean shopBean);
        void setDetialImage(android.view.View recyclerView);
        void setGoodsComments(ArrayList<GoodsCommentBean> goodsComments);
    }
}
