package com.renranor.starofseaapp.view.mainfragment;

import android.app.Activity;

import com.renranor.starofseaapp.base.BasePresenter;
import com.renranor.starofseaapp.base.BaseView;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.bean.ShopCartGroupBean;

import java.util.ArrayList;

/**
 * Contract between the shopping cart tab and ShopCartPresenter. The cart is a list of shops
 * (groups), each holding the goods lines (children) put in the cart from that shop.
 */
public interface ShopCartContract {

    /**
     * Implemented by ShopCartFragment. Every call comes from ShopCartPresenter.
     */
    interface View extends BaseView {

        /**
         * Hands the whole cart to the list; called after every load and every selection or count
         * change, always with the presenter's live list.
         */
        void setAdapterData(ArrayList<ShopCartGroupBean> list);

        /**
         * Shows the price of the chosen goods, spec price times count summed over all shops.
         */
        void setTotalTv(double totalPrice);

        /**
         * Sets the "select all" box without firing its click.
         */
        void setAllCheckBox(boolean isChecked);

        /**
         * Opens order submission with the chosen goods, one group per shop.
         */
        void toSubmitPager(ArrayList<ShopCartGroupBean> submitShopList);

        /**
         * A goods line was tapped.
         */
        void clickChildItem(ShopCartChildBean childBean, int groupPosition, int childPosition);

        /**
         * A shop name was tapped.
         */
        void clickGroupItem(ShopBean shopBean);

        /**
         * Shows the refresh panel; the presenter asks for it when the cart reply says the session
         * is no longer valid ("0001").
         */
        void setResfreshBtn();
    }

    /**
     * Implemented by ShopCartPresenter. The fragment also hands the presenter to the list adapter
     * as its selection and count callback, so list taps reach it directly.
     */
    interface Presenter extends BasePresenter<View> {

        /**
         * Keeps the activity for dialogs and sharing, shows the progress and loads the cart when
         * the user is logged in.
         */
        void initView(Activity activity);

        /**
         * Chooses or clears every shop and goods line.
         */
        void allCheckClick(boolean ischeck);

        /**
         * Collects the chosen goods per shop and opens order submission.
         */
        void settleClick();

        void deleteClick();
    }
}
