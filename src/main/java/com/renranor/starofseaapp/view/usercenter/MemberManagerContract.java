/*
 * Defines the two sides of the member-manager screen: a presenter that loads on initData, and a
 * view that takes the record list, balance text and list heading.
 */
package com.renranor.starofseaapp.view.usercenter;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.TradingRecordBean;

import java.util.List;

public interface MemberManagerContract {

    interface Presenter extends BasePresenter<View> {

        void initData();
    }

    interface View extends BaseView {

        void setRecords( List<TradingRecordBean> mDatas);

        void setBalance( String balance);

        void setTvTitle( String content);
    }
}
