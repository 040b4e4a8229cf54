/*
 * View and presenter pair for the phone step: the view requests a code and moves on, and the
 * presenter reports a countdown whose ticks and end the view shows.
 */
package com.renranor.starofseaapp.view.login;

import android.app.Activity;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;

public interface RegisterPhoneContract {
    interface View extends BaseView {

        void onTimerTick(long millisUntilFinished);

        void onTimerFinish();

    }

    interface Presenter extends BasePresenter<View> {

        void initData(Activity activity, int type);

        void getCode(String phoneNumPre);

        void toNextPager(String phoneNumPre, String phone, String code);

    }
}
