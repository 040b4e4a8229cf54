/*
 * Defines how the pay-password screen and its presenter talk to each other: the view shows a list
 * of fragments as pages and moves between them, and the presenter builds that list from type and
 * flag.
 */
package com.renranor.starofseaapp.view.security;

import androidx.fragment.app.Fragment;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;

import java.util.List;

public interface PayPwdContract {
    interface View extends BaseView {
        void setViewPager(List<Fragment> fragmentList);
        void toNextPager();
        void toPrePager();
        void setCurrentPager(int position);
    }

    interface Presenter extends BasePresenter<View> {
        void initData(int type, String flag);
    }
}
