/*
 * Declares the view and presenter roles for the card-selection screen. The presenter takes an
 * activity in initData and a submit call with bank name, card number, real name, phone, account id
 * and singRef. The view receives a card list, a default UserBean, and a user id with a password.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.CardBean;
import com.renranor.starofseaapp.bean.UserBean;

import java.util.List;

public interface SelectCardContract {
    interface View extends BaseView {
        void Refresh(List<CardBean> list);

        void setDefault(UserBean userBean);

        void toMainActivity(String keyUserId, String password);
    }

    interface Presenter extends BasePresenter<View> {
        void initData(Activity activity);

        void submit(String bankName, String bankCardNumber, String realName, String phone, String accountId, String singRef);
    }
}
