/*
 * Pairs the second-level category fragment with its presenter: initData takes the parent category
 * id, and the view receives the grouped result through setGridList.
 */
package com.renranor.starofseaapp.view.mall;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.GroupClassificationBean;

import java.util.ArrayList;

public interface SecondLvlCalssificationContract {
    interface View extends BaseView {
        void setGridList(ArrayList<GroupClassificationBean> classList);
    }
    interface Presenter extends BasePresenter<View> {
        void initData(String classifyId);
    }
}
