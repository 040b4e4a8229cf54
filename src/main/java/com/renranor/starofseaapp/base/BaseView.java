/*
 * Callbacks a screen exposes to its presenter for messages, errors, closing, inline and dialog
 * progress, and retry; BaseFragment implements them.
 */
package com.renranor.starofseaapp.base;

public interface BaseView {
    /**
     * 显示信息
     */
    void showMessage(String message);

    void showErrorMessage(String msg);

    void close();

    /**
     * 显示进度
     */
    void showProgress();

    /**
     * 隐藏
     */
    void hideProgress();

    void showDialogProgress(String message);

    void hideDialogProgress();

    /**
     * 刷新方法
     */
    void refreshMethod();
}
