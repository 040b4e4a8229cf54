/*
 * Pairs the search screen with its presenter: the presenter takes a query in toSearch, and the
 * view receives the resulting SearchBean list through setListDatas.
 */
package com.renranor.starofseaapp.view.mall;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.SearchBean;

import java.util.ArrayList;

public interface SearchContract {
    interface View extends BaseView {
        void setListDatas(ArrayList<SearchBean> list);
    }
    interface Presenter extends BasePresenter<View> {
        void toSearch(String content);
    }
}
