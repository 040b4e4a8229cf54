/*
 * View and presenter pair for the paged register flow: the presenter receives a type and builds
 * the pages, and the view shows them in a pager and moves between them, finishing when there is no
 * page before.
 */
package com.renranor.starofseaapp.view.login;

import androidx.fragment.app.Fragment;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;

import java.util.List;

public interface RegisterContract {
    interface View extends BaseView {

        void setViewPager(List<Fragment> fragmentList);

        /**
         * description:设置下一页
         */
        void toNextPager();

        /**
         * description:设置上一页
         * 如果没有上一页，就退出activity
         */
        void toPrePager();

        void setCurrentPager(int position);

    }

    interface Presenter extends BasePresenter<View> {

        void initData(int type);

    }
}
