/*
 * Contract between the goods list screen and its presenter: the presenter loads items, receives
 * the tab views and handles sort clicks, and the view receives the finished item list.
 */
package com.renranor.starofseaapp.view.mall;

import android.widget.ImageView;
import android.widget.TextView;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.GoodsListBean;

import java.util.List;

public interface GoodsListContract {
    interface Presenter extends BasePresenter<View> {

        void initData(List<TextView> typeTvs, List<ImageView> typeImgs);

        void getGoodsList(String cid);

        void getSearchGoodsList(String searchContent);

        /**
         * The position arguments are tab indices: 0 zonghe, 1 sales, 2 price, 3 time.
         */
        void zongheClick(int position);

        void salesClick(int position);

        void priceClick(int position);

        void timeClick(int position);

    }
    interface View extends BaseView {
        void setListData(List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> mDatas);
    }
}
