package com.renranor.starofseaapp.view.mainfragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.ShopcartSwipAdapter;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.bean.ShopCartGroupBean;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.utils.BigDecimalUtils;
import com.renranor.starofseaapp.view.login.LoginActivity_;
import com.renranor.starofseaapp.view.mall.GoodsDetialActivity_;
import com.renranor.starofseaapp.view.mall.MultSubmitOrderActivity_;
import com.renranor.starofseaapp.view.merchant.MerchantActivity_;
import com.zhl.library.util.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 购物车: the fourth home tab. Shops and their goods sit in an expandable list whose rows swipe open
 * to delete, share or follow; selection, counts and the total are kept by ShopCartPresenter.
 */
@EFragment(R.layout.fragment_shopcart)
public class ShopCartFragment extends BaseFragment implements ShopCartContract.View {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;
    /**
     * Holds the list and the bottom bar; it is the view wrapped by the progress and empty states.
     */
    @ViewById
    LinearLayout mainLayout;
    @ViewById
    ExpandableListView expandableListView;
    @ViewById
    CheckBox all_checkbox;
    @ViewById
    TextView total_tv;
    @ViewById
    View settle_btn;

    @Bean
    ShopCartPresenter shopCartPresenter;

    private ShopcartSwipAdapter adapter;

    @AfterViews
    void afterViews() {
        inflater = getActivity().getLayoutInflater();
        setProgrssLayout(mainLayout);
        title_tv.setText("购物车");
        left_btn.setVisibility(View.GONE);

        // The presenter answers the adapter's selection, count and swipe-button callbacks itself.
        adapter = new ShopcartSwipAdapter(activity, null);
        // Set before the adapter is attached, so the first rows already report to the presenter.
        adapter.setCheckInterface(shopCartPresenter);
        adapter.setModifyCountInterface(shopCartPresenter);
        // Shops are always expanded and cannot be collapsed, so the expand arrow is hidden.
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
        // Shops always stay expanded, so a tap on a shop row must not collapse it.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Shows a zero total until the first load, and for a logged-out user.
        setTotalTv(0);

        // afterViews runs again each time the view is recreated, but onDestroy unregisters only
        // once. EventBus refuses a second register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        shopCartPresenter.attachView(this);
        // Gates onResume and the order event so neither touches the views or the presenter before
        // they are bound and attached.
        isPrepared = true;
    }

    /**
     * The cart is read again each time the tab comes back, so goods added elsewhere and a login or
     * logout made on another screen show at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isPrepared) {
            loadCart();
        }
    }

    private void loadCart() {
        if (App.isLogin) {
            shopCartPresenter.initView(activity);
        } else {
            // Drops the previous user's shops so they are not shown after a logout.
            adapter.setmDatas(null);
            adapter.notifyDataSetChanged();
            setAllCheckBox(false);
            setTotalTv(0);
            // Only the login panel shows; endProgress brings the cart back after a login.
            mainLayout.setVisibility(View.GONE);
            setResfreshBtn(R.mipmap.shopcar, "登录后可查看购物车", "去登录");
        }
    }

    /**
     * A tap on the refresh panel logs in first when needed, otherwise reloads.
     */
    @Override
    public void refreshMethod() {
        if (App.isLogin) {
            shopCartPresenter.initView(activity);
        } else {
            LoginActivity_.intent(activity).start();
        }
    }

    @Click
    void all_check_layout() {
        // Nothing to choose until a cart has been loaded.
        if (adapter.getGroupCount() > 0) {
            // The tap lands on the surrounding layout, not on the box, so the new state is the
            // opposite of the current one. The presenter then sets the box back through
            // setAllCheckBox.
            shopCartPresenter.allCheckClick(!all_checkbox.isChecked());
        }
    }

    @Click
    void settle_btn() {
        // An empty or unloaded cart never reaches the presenter; only the toast shows.
        if (adapter.getGroupCount() > 0) {
            shopCartPresenter.settleClick();
        } else {
            Utility.ToastShowShort("请选择商品");
        }
    }

    @Override
    public void setAdapterData(ArrayList<ShopCartGroupBean> list) {
        adapter.setmDatas(list);
        adapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged, because new groups start collapsed and a tap on a shop
        // cannot expand them.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        // A null list counts as empty, as an empty one does.
        if (list == null || list.size() == 0) {
            showEmpty("购物车还是空的,快去逛逛吧~");
        }
    }

    @Override
    public void setTotalTv(double totalPrice) {
        total_tv.setText("合计：￥" + new BigDecimalUtils().formatCommaAnd2Point(totalPrice));
    }

    @Override
    public void setAllCheckBox(boolean isChecked) {
        all_checkbox.setChecked(isChecked);
    }

    /**
     * Goods from the cart are submitted with type 0, which keeps their counts fixed on the order
     * screen.
     */
    @Override
    public void toSubmitPager(ArrayList<ShopCartGroupBean> submitShopList) {
        MultSubmitOrderActivity_.intent(this).goodsList(submitShopList).type(0).start();
    }

    @Override
    public void clickChildItem(ShopCartChildBean childBean, int groupPosition, int childPosition) {
        // Each goods line must carry its goods entity, or this throws.
        GoodsDetialActivity_.intent(this).goodsid(childBean.getGoodsitemEntity().getGoodsid()).start();
    }

    @Override
    public void clickGroupItem(ShopBean shopBean) {
        MerchantActivity_.intent(this).shopBean(shopBean).start();
    }

    @Override
    public void setResfreshBtn() {
        // Exposes BaseFragment's no-argument refresh panel to the presenter.
        super.setResfreshBtn();
    }

    /**
     * An order was placed from the cart: its goods have left the cart on the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MEventIndex.SubmitEventType event) {
        // An order may be placed while this tab's views are not yet bound. A logged-out user has
        // no cart to read.
        if (App.isLogin && isPrepared) {
            shopCartPresenter.getShoppingCartData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in afterViews. The subscription lasts until the fragment
        // itself is destroyed, across view recreation.
        EventBus.getDefault().unregister(this);
        shopCartPresenter.detachView();
    }
}
