package com.renranor.starofseaapp.view;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.HomeTabBean;

import java.util.List;

public interface HomeAContract {

    interface View extends BaseView {

        void initViewPager(List<Fragment> fragmentList);

        void initTab(List<HomeTabBean> tabList);

        void toCompleteInfoPager();
    }

    interface Presenter extends BasePresenter<View> {

        void refreshView();

        void initData(Activity mContext);
    }
}
