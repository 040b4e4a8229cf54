/*
 * Pairs the notice list screen with its presenter: the presenter loads data for an activity and
 * hands the finished rows to the view.
 */
package com.renranor.starofseaapp.view.notice;

import android.app.Activity;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.NoticeListBean;

import java.util.List;

public interface NoticeListContract {

    interface View extends BaseView {
        void setListData(List<NoticeListBean> mDatas);
    }

    interface Presenter extends BasePresenter<View> {
        void initData(Activity activity);
    }
}
