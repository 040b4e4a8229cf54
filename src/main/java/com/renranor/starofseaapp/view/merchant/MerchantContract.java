/*
 * Declares both sides of the merchant screen. View lists the callbacks the presenter drives to
 * fill the page, and Presenter lists the steps the screen asks for: setup, tab highlighting and
 * the shop-detail tap.
 */
package com.renranor.starofseaapp.view.merchant;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.ShopBean;

import java.util.ArrayList;
import java.util.List;

public interface MerchantContract {

    /**
     * The interface View.This class provide some abstract method define
     * some operations should be achieved.
     */
    interface View extends BaseView {

        void initShopInfo(ShopBean shopBean);

        /**
         * Receives the width in pixels of one tab slot.
         */
        void set_nav_indicator(int screenWth);

        /**
         * Receives the tab titles, each already tagged with its page index.
         */
        void set_Title(ArrayList<TextView> tvList);

        void setViewPager(List<Fragment> fragmentList);

        void toDetailActivity(ShopBean shopBean);
    }

    interface Presenter extends BasePresenter<MerchantContract.View> {

        void init_nav_indicator();

        void initTitle();

        void initFragments();

        /**
         * Takes a page index. The title at that index gets the highlight color, and every other
         * title gets the normal one.
         */
        void changTextColor(int posistion);

        void initData(Activity activity,ShopBean shopBean);

        void toshopClick();
    }
}
