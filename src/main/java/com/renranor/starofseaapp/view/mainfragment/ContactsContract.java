/*
 * Pairs the contacts screen with its presenter: the presenter loads data for an Activity, and the
 * view receives the finished contact list to show.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.app.Activity;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.entities.ContactEntity;

import java.util.List;

/**
 * 联系人contract
 */

public interface ContactsContract {
    interface Presenter extends BasePresenter<View> {
        void initData(final Activity activity);
    }

    interface View extends BaseView {
        void setContacts(List<ContactEntity> contacts);
    }
}
