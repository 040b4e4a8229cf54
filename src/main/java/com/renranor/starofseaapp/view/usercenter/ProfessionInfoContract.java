/*
 * Declares the view and presenter roles for a profession-info screen: the view takes a UserBean as
 * default or as data and shows error text, while the presenter offers initData for an Activity and
 * toNextPager with a type and content.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.UserBean;

public interface ProfessionInfoContract {
    interface View extends BaseView{
        void setDefault(UserBean userBean);
        void setData(UserBean userBean);
        void showError(String msg);
    }
    interface Presenter extends BasePresenter<View>{
        void toNextPager(String type,String content);

        void initData(Activity activity);
    }
}
