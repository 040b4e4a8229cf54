/*
 * Defines the contract between the basic-info screen and its presenter. The presenter loads a
 * UserBean and hands it to the view through setData or setDefault, or reports failures through
 * showError.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.UserBean;

public interface BasicInfoContract {

    interface View extends BaseView {
        void setData(UserBean result);

        void showError(String errorMsg);

        /**
         * 初始化
         */
        void setDefault(UserBean result);
    }

    /**
     * toNextPager and setUserBean take the same five text values. Only setUserBean reports back,
     * through its boolean return.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * 加载数据并初始化界面
         */
        void initData(Activity context);

        /**
         * 获取数据进行校验并跳转界面
         */
        void toNextPager(String name, String cardNo, String iPhone, String EMail, String Address);

        /**
         * 保存修改后的Bean
         */
        boolean setUserBean(String name, String cardNo, String iPhone, String EMail, String Address);
    }
}
