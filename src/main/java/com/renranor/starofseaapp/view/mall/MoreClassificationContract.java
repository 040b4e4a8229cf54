/*
 * Links the classification menu screen with its presenter: the presenter loads data, and the
 * activity adds left menu items and shows fragments on the right.
 */
package com.renranor.starofseaapp.view.mall;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;

public interface MoreClassificationContract {
    interface View extends BaseView {
          int addOneMenu(android.view.View view, String classifyid, int position, int skipPosition);
           void startFragmentAdd(Fragment fragment);
    }

    interface Presenter extends BasePresenter<View> {
        void initData(Activity activity);
    }
}
