/*
 * Pairs the presenter and view contracts for a paged profile-completion screen. The presenter
 * builds titles, page fragments and the indicator width, and pushes them to the view through these
 * View callbacks.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public interface CompleteInfomationContract {

    interface Presenter extends BasePresenter<View> {

        void init_nav_indicator();

        void initTitle();

        void initFragments();

        void changTextColor(int position);

        void initData(Activity activity);

    }

    interface View extends BaseView {
        /**
         * The presenter passes the indicator width in pixels here.
         */
        void set_nav_indicator(int position);

        void set_Title(ArrayList<TextView> list);

        void setViewPager(List<Fragment> fragmentList);

        void toPrePager();

        void toNextPager();

        void setDefault(UserBean map);

        void setCurrentPager(int currentPager);
    }


}
