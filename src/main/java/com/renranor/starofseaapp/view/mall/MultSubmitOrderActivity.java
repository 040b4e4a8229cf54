/*
 * Confirmation screen for a multi-shop cart order: it lists the cart groups passed in, shows their
 * summed price, fills in a default delivery address from the server, and submits the order before
 * opening the payment screen. Requests go through mServerDao with this activity as the listener,
 * and serverDaoRequestListener forwards each reply to mHandler, whose cases either update the
 * address or move on to payment. addressBean is shared by the default-address reply, the address
 * picker result and submitOrder, and settle_btn refuses to submit while it is null. The generated
 * subclass injects fields, binds views, runs both requests as background tasks and then calls
 * afterViews.
 */
package com.renranor.starofseaapp.view.mall;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.MultSubmitOrderGoodsAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.AddressBean;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.bean.ShopCartGroupBean;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.BigDecimalUtils;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.view.address.AddressManageActivity_;
import com.zhl.library.util.Utility;
import com.zhl.library.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;

public class MultSubmitOrderActivity extends BaseActivity implements MultSubmitOrderGoodsAdapter.ClickInterface, IServerDaoRequestListener {
    ServerDao mServerDao;
    View left_btn;
    FrameLayout mainLayout;
    TextView totalPrice_tv, address_tv;
    NoScrollListView goodsListiew;
    TextView settle_btn;
    Toolbar toolbar;
    TextView title_tv;
    /**
     * Cart groups passed in as an extra; afterViews and initGoodsPrice read this without a null
     * check, so the caller must supply it.
     */
    ArrayList<ShopCartGroupBean> goodsList;
    /**
     * Passed unchanged to the adapter along with the goods list.
     */
    int type;

    BigDecimalUtils mBigDecimalUtils;
    DialogProgressHelper mDialogProgressHelper;
    UserInfoEntity userInfo;
    private MultSubmitOrderGoodsAdapter goodsAdapter;
    /**
     * The amount displayed and sent with the order; initTotalPrice sets it from goodsPrice.
     */
    private double totalPrice;
    private double goodsPrice;
    /**
     * Must match the request code that the generated subclass routes to onAddrResult.
     */
    private final int REQUESTCODE_ADDR = 1;

    void afterViews() {
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);
        startProgress();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }
        title_tv.setText("确认订单");
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        goodsAdapter = new MultSubmitOrderGoodsAdapter(this, goodsList, R.layout.item_multsubmitorder, type);
        goodsAdapter.setmClickInterface(this);
        goodsListiew.setAdapter(goodsAdapter);
        // Order matters: initTotalPrice copies goodsPrice, so the sum must be computed first,
        // while the address request is asynchronous and does not delay the price display.
        initGoodsPrice();
        //获取默认收货地址
        OrderGetdefaultAddess();
        initTotalPrice();

    }

    void left_btn() {
        finish();
    }

    /**
     * Sums each group's getTotalPrice as doubles, so groups of 12.5 and 30 give 42.5; it restarts
     * from zero, so repeated calls after a quantity change do not accumulate.
     */
    private void initGoodsPrice() {
        goodsPrice = 0;
        for (ShopCartGroupBean shopCartGroupBean : goodsList) {
            goodsPrice += shopCartGroupBean.getTotalPrice();

        }
    }

    private void initTotalPrice() {
        totalPrice = goodsPrice;
        // A yuan sign is put in front of the formatted amount.
        totalPrice_tv.setText("￥" + mBigDecimalUtils.formatCommaAnd2Point(totalPrice));
    }

    private AddressBean addressBean = null;

    void settle_btn() {
        // Submitting needs an address, either the server default or one chosen in the address
        // picker.
        if (addressBean == null) {
            Utility.ToastShowShort("请选择收货地址");
            return;
        }
        mDialogProgressHelper.showProgress("订单提交中...");
        submitOrder();
    }

    void address_layout() {
        // Type(1) is passed to the address manager, and the chosen address comes back in
        // onAddrResult under request code REQUESTCODE_ADDR.
        AddressManageActivity_.intent(MultSubmitOrderActivity.this).Type(1).startForResult(REQUESTCODE_ADDR);
    }


    void onAddrResult(int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the current address as it is.
        switch (resultCode) {
            case RESULT_OK:
                addressBean = (AddressBean) data.getSerializableExtra("ADDRESS");
                // The stored detail keeps its "::" separators and only the display replaces them,
                // so "A::B" shows as "A B" while m_psaddress still sends "A::B".
                address_tv.setText(addressBean.detial.replace("::", " "));
                break;
        }
    }

    /**
     * The uid and session from the injected user entity identify the caller; the reply arrives in
     * serverDaoRequestListener as ORDERGETDEFAULTADDRESS.
     */
    void OrderGetdefaultAddess() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "ORDERGETDEFAULTADDRESS");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        mServerDao.ServerRequestCallback(map, this);
    }

    void submitOrder() {
        // This local list shadows the field, so the loop reads the field through this.goodsList.
        ArrayList<Map<String, String>> goodsList = new ArrayList<>();
        for (ShopCartGroupBean shopCartGroupBean : this.goodsList) {

            // Flattens every item of every group into one string map, repeating the group's shop
            // id and name in each item entry.
            for (ShopCartChildBean goodsitemEntity : shopCartGroupBean.getGoodsList()) {
                Map<String, String> goodsEntity = new HashMap<>();
                goodsEntity.put("m_shopid", shopCartGroupBean.getShopBean().shopid);
                goodsEntity.put("m_shopName", shopCartGroupBean.getShopBean().shopname);
                goodsEntity.put("m_goodsid", goodsitemEntity.getGoodsitemEntity().getGoodsid());
                goodsEntity.put("m_goodsguigeid", goodsitemEntity.getGoodsitemEntity().getSelectStandard().getId());
                // The quantity is sent as a string, so 3 becomes "3".
                goodsEntity.put("m_goodsnum", goodsitemEntity.getGoodsNum() + "");
                goodsEntity.put("m_cardids", goodsitemEntity.getCartid());
                goodsList.add(goodsEntity);
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "ORDERSUBMIT");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        // The double is sent through string concatenation, so 42.5 becomes "42.5".
        map.put("m_allprice", totalPrice + "");
        // Name, phone and the raw address detail are joined by single spaces.
        map.put("m_psaddress", addressBean.name + " " + addressBean.phone + " " + addressBean.detial);
        map.put("m_goods", goodsList);
        mServerDao.ServerRequestCallback(map, this);
    }

    @Override
    public void numChangeListener() {
        initGoodsPrice();
        initTotalPrice();
    }

    @Override
    public void groupClick(ShopCartGroupBean goodsGroupBean) {

    }

    @Override
    public void childClick(ShopCartChildBean goodsChildBean) {

    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Both requests pass failure code 2 plus their own success code, 1003 for the order and
        // 1004 for the address, matching the handler's cases.
        if ("ORDERSUBMIT".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 2).addArguments(1003).build(2);
        } else if ("ORDERGETDEFAULTADDRESS".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 2).addArguments(1004).build(2);
        }
    }

    /**
     * Although declared after the methods, as a field initializer it is created during
     * construction, before any of them can run; the no-arg Handler binds to the constructing
     * thread's Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> mapmsg = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    //请求错误
                    mDialogProgressHelper.cancelProgress();
                    if (mapmsg != null) {
                        String discription = String.valueOf(mapmsg.get("ERRORDESTRIPTION"));
                        showEmpty(discription);
                    }
                    break;
                case 2:
                    //失败
                    endProgress();
                    mDialogProgressHelper.cancelProgress();
                    if (mapmsg != null) {

                        String discription = String.valueOf(mapmsg.get("ERRORDESTRIPTION"));
                        Utility.ToastShowShort(discription);

                    }
                    break;
                case 1003:
                    //提交订单
                    mDialogProgressHelper.cancelProgress();
                    if (mapmsg != null) {
                        // Other screens are told about the submitted order through EventBus before
                        // this screen leaves.
                        EventBus.getDefault().post(new MEventIndex.SubmitEventType());
                        String orderno = DataUtils.getInstance().Obj2String(mapmsg.get("m_orderno"));
                        // The payment screen opens with the same totalPrice that was sent as
                        // m_allprice, and this screen finishes so that back navigation skips it.
                        MallPayActivity_.intent(MultSubmitOrderActivity.this).totalPrice(totalPrice).payType("0").orderno(orderno).start();
                        finish();
                    }

                    break;
                case 1004:
                    //获取默认收货地址
                    mDialogProgressHelper.cancelProgress();
                    endProgress();
                    List<Map<String, Object>> addressList = mapmsg == null ? null : (List<Map<String, Object>>) mapmsg.get("MYADDRESS");
                    if (addressList != null && !addressList.isEmpty()) {
                        // Takes only the first address; an empty or missing "MYADDRESS" list
                        // leaves the address unset.
                        Map<String, Object> addressMap = addressList.get(0);
                        //判断收货地址
                        if (addressBean == null) {
                            // An existing bean is reused and overwritten, so if this reply arrives
                            // after the user has already picked an address, it replaces that
                            // choice.
                            addressBean = new AddressBean();
                        }

                        addressBean.name = DataUtils.getInstance().Obj2String(addressMap.get("m_name"));
                        addressBean.phone = DataUtils.getInstance().Obj2String(addressMap.get("m_telphone"));
                        addressBean.detial = DataUtils.getInstance().Obj2String(addressMap.get("m_address"));
                        addressBean.Latitude = DataUtils.getInstance().Obj2String(addressMap.get("m_lat"));
                        addressBean.Longitude = DataUtils.getInstance().Obj2String(addressMap.get("m_lng"));
                        addressBean.id = DataUtils.getInstance().Obj2String(addressMap.get("m_id"));
                        // The display replaces "::" the same way onAddrResult does.
                        address_tv.setText(addressBean.detial.replace("::", " "));
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消网络请求
        BackgroundExecutor.cancelAll("submitOrder", true);
        BackgroundExecutor.cancelAll("OrderGetdefaultAddess", true);
    }
}
