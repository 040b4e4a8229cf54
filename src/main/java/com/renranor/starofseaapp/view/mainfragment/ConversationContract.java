/*
 * Pairs the conversation screen with its presenter: the presenter builds titles, fragments and the
 * page indicator, and the view receives the title labels, the indicator position and the pages to
 * show.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话contract
 */

public interface ConversationContract {
    interface Presenter extends BasePresenter<View> {
        void initData(Activity activity);

        void initTitle();

        void initFragments();

        void changTextColor(int currentMainIndex);

        void init_nav_indicator();
    }

    interface View extends BaseView {
        void set_Title(final ArrayList<TextView> textViews);

        void set_nav_indicator(int lastSelectPage);

        void setViewPager(final List<Fragment> mFragments);
    }
}
