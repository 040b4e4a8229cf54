/*
 * Links the contacts screen to its presenter: the presenter loads contacts in initData and filters
 * them in searchContacts, and the view takes the full list through setContacts and filtered
 * results through setSearchResult.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.app.Activity;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.ContactsBean;

import java.util.ArrayList;
import java.util.List;

public interface LocalContactsContract {
    interface View extends BaseView {

        public void setContacts(List<ContactsBean> contactsList);
        public void setSearchResult(ArrayList<ContactsBean> contactsList);
    }

    interface Presenter extends BasePresenter<LocalContactsContract.View> {

        public void searchContacts(String key);

        void initData(Activity localContactsActivity);
    }
}
