/*
 * Presenter contract typed to a BaseView, attached with attachView and released with detachView.
 */
package com.renranor.starofseaapp.base;

public interface BasePresenter<T extends BaseView> {
    void attachView(T view);

    void detachView();
}
