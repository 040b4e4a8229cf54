/*
 * Shows one order's details and lets the user ask for a refund on a single item. afterViews first
 * fills the goods list and totals from the goodsOrder passed in, then sends an ORDERDETAIL
 * request. ServerDao answers through serverDaoRequestListener, which hands the result through
 * SCallBackUtil to mHandler with code 1001 or 1002. On 1001, initDatas rewrites goodsOrder and its
 * goods list from the response, and initViews then renders it. A refund tap in the adapter sends
 * AFTERMONEYCANCEL, and on 1002 the details are requested again, so the screen shows what the
 * server now holds. goodsOrder and userInfo must be set before afterViews runs.
 */
package com.renranor.starofseaapp.view.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.OrderDetialGoodsAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.GoodsOrderBean;
import com.renranor.starofseaapp.bean.GoodsStandardBean;
import com.renranor.starofseaapp.bean.OrderState;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.BigDecimalUtils;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.utils.GlideScrollListtener;
import com.renranor.starofseaapp.view.mall.GoodsDetialActivity_;
import com.renranor.starofseaapp.view.merchant.MerchantActivity_;
import com.zhl.library.util.TimeManager;
import com.zhl.library.widget.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_order_detial)
public class OrderDetialActivity extends BaseActivity implements IServerDaoRequestListener{
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.title_tv)
    TextView title_tv;
    @ViewById(R.id.main_layout)
    LinearLayout mainLayout;

    @ViewById(R.id.listview)
    NoScrollListView listiew;
    @ViewById(R.id.item_num)
    TextView item_num;
    @ViewById(R.id.item_price)
    TextView item_price;
    @ViewById(R.id.item_delivery)
    TextView item_delivery;
    @ViewById(R.id.deliveryMethodTv)
    TextView deliveryMethod_tv;
    @ViewById(R.id.name_tv)
    TextView name_tv;
    @ViewById(R.id.phone_tv)
    TextView phone_tv;
    @ViewById(R.id.address_tv)
    TextView address_tv;
    @ViewById(R.id.tv_source_name)
    TextView tv_source_name;
    @ViewById(R.id.paytime_tv)
    TextView paytime_tv;
    @ViewById(R.id.dealtime_tv)
    TextView dealtime_tv;
    @ViewById(R.id.sure_btn)
    TextView sure_btn;
    @ViewById(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    @ViewById(R.id.orderState_tv)
    TextView orderState_tv;
    @ViewById(R.id.orderno_tv)
    TextView orderno_tv;
    @ViewById(R.id.deliveryType_tv)
    TextView deliveryTypeTv;
    @ViewById(R.id.waybillNumber_layout)
    LinearLayout waybillNumberLayout;
    @ViewById(R.id.waybillNumber_tv)
    TextView waybillNumberTv;

    private OrderDetialGoodsAdapter mAdapter;
    /**
     * Item whose refund was last requested; set just before the AFTERMONEYCANCEL call.
     */
    private ShopCartChildBean salesreturnBean;//我要退款的bean

    /**
     * 订单实体
     */
    GoodsOrderBean goodsOrder;
    /**
     * Supplies m_uid and m_session for both requests.
     */
    UserInfoEntity userInfo;
    /**
     * 网络请求
     */
    @Bean
    ServerDao mServerDao;
    /**
     * 处理金额
     */
    @Bean
    BigDecimalUtils mBigDecimalUtils;
    /**
     * 进度条
     */
    @Bean
    DialogProgressHelper mDialogProgressHelper;

    @AfterViews
    void afterViews() {
        inflater = getLayoutInflater();
        startProgress();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {//解决android底部虚拟键盘
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        setProgrssLayout(mainLayout);

        title_tv.setText("订单详情");
        // Until the detail response arrives, the adapter shows the goods and state of the order
        // passed in; initDatas later replaces both.
        mAdapter = new OrderDetialGoodsAdapter(this, goodsOrder.goodsGroupBean.getGoodsList(), R.layout.item_order_item, goodsOrder.orderState);
        mAdapter.setmIOrderDetialGoodsCallBack(new OrderDetialGoodsAdapter.IOrderDetialGoodsCallBack() {
            @Override
            public void salesreturnClick(ShopCartChildBean shopCartChildBean) {
                // The dialog is dismissed in mHandler when any result message arrives.
                mDialogProgressHelper.showProgress("退款中...");
                salesreturnBean = shopCartChildBean;
                // The cart id passed here is the m_orderno3 value that initDatas stored for this
                // item.
                AFTERMONEYCANCEL(shopCartChildBean.getCartid());
            }
        });
        listiew.setAdapter(mAdapter);
        listiew.setOnScrollListener(new GlideScrollListtener(this));

        // These totals come from the passed-in order; initViews sets the price again after each
        // reload.
        item_num.setText("共" + goodsOrder.goodsGroupBean.getTotalNum() + "件商品");
        item_price.setText( mBigDecimalUtils.formatCommaAnd2Point(goodsOrder.goodsGroupBean.getTotalPrice())+"");
        USERORDERINFO();
    }

    @ItemClick(R.id.listview)
    void listiew(ShopCartChildBean shopCartChildBean) {
        GoodsDetialActivity_.intent(this).goodsid(shopCartChildBean.getGoodsitemEntity().getGoodsid()).start();
    }

    @Click(R.id.tv_source_name)
    void tv_source_name() {
        MerchantActivity_.intent(this).shopBean(goodsOrder.goodsGroupBean.getShopBean()).start();
    }

    /**
     * 查看物流
     */
    @Click(R.id.chakanwuliu)
    void chakanwuliu(){
        // The courier name and number are the ones initDatas stored from the latest detail
        // response, or those of the passed-in order if no response has arrived yet.
        DeliveryInfoActivity_.intent(this).expressname(goodsOrder.expressname).expressnumber(goodsOrder.expressnumber).start();
    }

    /**
     * JUDGEMETHOD picks the server action, and the reply returns to serverDaoRequestListener with
     * methodName "ORDERDETAIL".
     */
    void USERORDERINFO() {
        Map<String, Object> mapObj = new HashMap<>();
        mapObj.put("JUDGEMETHOD", "ORDERDETAIL");
        mapObj.put("m_uid", userInfo.userid);
        mapObj.put("m_session", userInfo.session);
        mapObj.put("m_orderno", goodsOrder.orderno);
        mServerDao.ServerRequestCallback(mapObj, this);
    }

    /**
     * orderno3 names one item inside the order given by m_orderno.
     */
    void AFTERMONEYCANCEL(String orderno3) {
        Map<String, Object> mapObj = new HashMap<>();
        mapObj.put("JUDGEMETHOD", "AFTERMONEYCANCEL");
        mapObj.put("m_uid", userInfo.userid);
        mapObj.put("m_session", userInfo.session);
        mapObj.put("m_orderno", goodsOrder.orderno);
        mapObj.put("m_orderno3", orderno3);
        mServerDao.ServerRequestCallback(mapObj, this);
    }

    private void initDatas(Map<String, Object> mapObj) {
        //是否配送
        goodsOrder.isfee = DataUtils.getInstance().Obj2String(mapObj.get("m_isfee"));
        //预计送达时间或运单号
        goodsOrder.expressnumber = DataUtils.getInstance().Obj2String(mapObj.get("m_expressnumber"));
        //物流公司
        goodsOrder.expressname = DataUtils.getInstance().Obj2String(mapObj.get("m_expressname"));
        // For m_isfee "1", expressnumber holds the expected delivery time and the waybill row is
        // hidden; for "2", expressname is the courier and expressnumber is shown as the waybill
        // number; any other value leaves both views unchanged.
        if ("1".equals(goodsOrder.isfee)) {
            deliveryTypeTv.setText("配送方式：商家配送  预计送达时间：" + goodsOrder.expressnumber);
            waybillNumberLayout.setVisibility(View.GONE);
        } else if ("2".equals(goodsOrder.isfee)) {
            deliveryTypeTv.setText("配送方式：" + goodsOrder.expressname);
            waybillNumberLayout.setVisibility(View.VISIBLE);
            waybillNumberTv.setText(goodsOrder.expressnumber);
        }
        //配送方式
        goodsOrder.deliveryMethod = DataUtils.getInstance().Obj2String(mapObj.get(""));
        //下单时间
        goodsOrder.buildTime = DataUtils.getInstance().Obj2String(mapObj.get("m_buildtime"));
        //支付时间
        goodsOrder.payTime = DataUtils.getInstance().Obj2String(mapObj.get("m_paytime"));
        //收货地址  格式：收货人 联系电话 收货地址
        goodsOrder.address = DataUtils.getInstance().Obj2String(mapObj.get("m_address"));
        //订单状态
        switch (DataUtils.getInstance().Obj2Integer(mapObj.get("m_state"))) {
            // m_state 0 to 6 map to order states; any other value leaves orderState as it was.
            case 0:
                goodsOrder.orderState = OrderState.NoPay;
                break;
            case 1:
                goodsOrder.orderState = OrderState.Unshipped;
                break;
            case 2:
                goodsOrder.orderState = OrderState.Undelivered;
                break;
            case 3:
                goodsOrder.orderState = OrderState.PendingEvaluation;
                break;
            case 4:
                goodsOrder.orderState = OrderState.Completed;
                break;
            case 5:
                goodsOrder.orderState = OrderState.Canceled;
                break;
            case 6:
                goodsOrder.orderState = OrderState.SalersReturn;
                // m_checkorder is read only for state 6 and matched case-insensitively; "O" and
                // any unknown value both mean Canceling.
                if ("O".equalsIgnoreCase(DataUtils.getInstance().Obj2String(mapObj.get("m_checkorder")))) {
                    goodsOrder.checkOrder = OrderState.Canceling;
                } else if ("Y".equalsIgnoreCase(DataUtils.getInstance().Obj2String(mapObj.get("m_checkorder")))) {
                    goodsOrder.checkOrder = OrderState.Pass;
                } else if ("N".equalsIgnoreCase(DataUtils.getInstance().Obj2String(mapObj.get("m_checkorder")))) {
                    goodsOrder.checkOrder = OrderState.NoPass;
                } else {
                    goodsOrder.checkOrder = OrderState.Canceling;
                }
                break;
        }
        List<Map<String, Object>> m_goodslists = (List<Map<String, Object>>) mapObj.get("m_goodslist");
        // The list is cleared in place before refilling, so reloading after a refund does not
        // duplicate items.
        if (goodsOrder.goodsGroupBean.getGoodsList()!=null) {
            goodsOrder.goodsGroupBean.getGoodsList().clear();
        }
        for (Map<String, Object> map : m_goodslists) {
            // Builds one cart item per response entry, with a goods item and a standard nested
            // inside it.
            ShopCartChildBean<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> shopCartChildBean = new ShopCartChildBean<>();
            GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitem = new GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity<>();
            //商品名称
            goodsitem.setName(DataUtils.getInstance().Obj2String(map.get("m_title")));
            //商品价格
            goodsitem.setPrice( DataUtils.getInstance().Obj2Double(map.get("m_price")));
            //商品ID
            goodsitem.setGoodsid(DataUtils.getInstance().Obj2String(map.get("m_goodsid")));

            goodsitem.setGoodsImgUrl(DataUtils.getInstance().Obj2String(map.get("m_pic")));
            //商品规格
            GoodsStandardBean goodsStandardBean = new GoodsStandardBean<>();
            goodsStandardBean.setName(DataUtils.getInstance().Obj2String(map.get("m_guigename"))); //规格名称
            // The standard price uses the same m_price as the goods item.
            goodsStandardBean.setPrice(DataUtils.getInstance().Obj2Double(map.get("m_price")));  //规格价格
            goodsStandardBean.setId(DataUtils.getInstance().Obj2String(map.get("")));  //规格ID
            goodsStandardBean.setLimitnum(DataUtils.getInstance().Obj2Integer(map.get("")));  //该规格限制购买数
            goodsStandardBean.setStocknum(DataUtils.getInstance().Obj2Integer(map.get("")));  //库存
            goodsitem.setSelectStandard(goodsStandardBean);

            // Stored as the cart id, which is later sent back as m_orderno3 when a refund is
            // requested.
            shopCartChildBean.setCartid(DataUtils.getInstance().Obj2String(map.get("m_orderno3")));  //购物车ID
            shopCartChildBean.setReturngoodsflag(DataUtils.getInstance().Obj2String(map.get("m_returngoodsflag")));  //退货标示
            shopCartChildBean.setReturngoodstime(DataUtils.getInstance().Obj2String(map.get("m_returngoodstime")));  //退货申请时间
            shopCartChildBean.setCheckorder(DataUtils.getInstance().Obj2String(map.get("m_checkorder")));  //商家审核退货信息
            shopCartChildBean.setGoodsNum(DataUtils.getInstance().Obj2Integer(map.get("m_num")));  //商品购买数量
            shopCartChildBean.setGoodsitemEntity(goodsitem);
            goodsOrder.goodsGroupBean.getGoodsList().add(shopCartChildBean);
        }
        // The state is set before the data so the rows redraw with the new state on
        // notifyDataSetChanged.
        mAdapter.setOrderState(goodsOrder.orderState);
        mAdapter.setmDatas(goodsOrder.goodsGroupBean.getGoodsList());
        mAdapter.notifyDataSetChanged();
        initViews();
    }

    private void initViews() {
        deliveryMethod_tv.setText("在线支付");
        // The address is split on single spaces and only the first three parts are shown; for
        // example, "Ann 555 Harbor" gives the name Ann, phone 555 and address Harbor.
        String[] arr = goodsOrder.address.split(" ");
        name_tv.setText(arr[0]);//收货人
        phone_tv.setText(arr[1]);//电话
        address_tv.setText(arr[2]);//地址
        item_price.setText(mBigDecimalUtils.formatCommaAnd2Point(goodsOrder.goodsGroupBean.getTotalPrice()));
        orderno_tv.setText("订单编号：" + goodsOrder.orderno);
        tv_source_name.setText(goodsOrder.goodsGroupBean.getShopBean().shopname);

        // Times arrive as yyyyMMddHHmmss and are shown as yyyy-MM-dd HH:mm:ss.
        paytime_tv.setText("付款时间：" + TimeManager.changeTimeType(goodsOrder.payTime,"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss"));
        dealtime_tv.setText("下单时间：" + TimeManager.changeTimeType(goodsOrder.buildTime,"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss"));
        // Canceled and NoPay also hide the payment time line.
        switch (goodsOrder.orderState) {
            case Completed://已完成
                orderState_tv.setText("已完成");
                break;
            case Canceled://已取消
                orderState_tv.setText("已取消");
                paytime_tv.setVisibility(View.GONE);
                break;
            case Unshipped://未发货
                orderState_tv.setText("待发货");
                break;
            case NoPay://等待付款
                orderState_tv.setText("待支付");
                paytime_tv.setVisibility(View.GONE);
                break;
            case Undelivered://未收货
                orderState_tv.setText("已发货");
                break;
            case PendingEvaluation://待评价
                orderState_tv.setText("待评价");
                break;
            case SalersReturn://退货
                // checkOrder is set only in the state 6 branch of initDatas.
                switch (goodsOrder.checkOrder) {
                    case Canceling://审核中
                        orderState_tv.setText("审核中");
                        break;
                    case NoPass://失败
                        orderState_tv.setText("退款失败");
                        break;
                    case Pass://通过
                        orderState_tv.setText("退款成功");
                        break;
                }
                break;
        }
    }

    @Click(R.id.left_btn)
    void left_btn() {
        finish();
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> data, String methodName, int restype) {
        // The extra arguments 1001 and 1002 become the codes mHandler switches on for each
        // request.
        if ("ORDERDETAIL".equals(methodName)) {
            SCallBackUtil.getInstance().builder(data, restype, mHandler, 1).addArguments(1001).build(1);
        } else if ("AFTERMONEYCANCEL".equals(methodName)) {
            SCallBackUtil.getInstance().builder(data, restype, mHandler, 1).addArguments(1002).build(1);
        }
    }

    /**
     * The progress dialog is dismissed first for every message, whatever the result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> mapObj = (Map) msg.obj;
            mDialogProgressHelper.cancelProgress();
            switch (msg.what) {
                // Shows the server's ERRORDESTRIPTION through showEmpty; if that key is absent,
                // String.valueOf gives the text "null".
                case 1:
                    String msg_val = "";
                    if (mapObj != null) {
                        msg_val = String.valueOf(mapObj.get("ERRORDESTRIPTION"));
                        showEmpty(msg_val);
                    }
                    break;
                case 1001:
                    // The loading state is ended before the response is applied to the views.
                    endProgress();
                    if (mapObj != null) {
                        initDatas(mapObj);
                    }
                    break;
                case 1002://退款成功后重新加载订单详情
                    // The loading state is shown again while the refreshed details load.
                    startProgress();
                    USERORDERINFO();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending or running background tasks under these ids, which share the names
        // of the two request methods, with true also interrupting running ones.
        BackgroundExecutor.cancelAll("USERORDERINFO", true);
        BackgroundExecutor.cancelAll("AFTERMONEYCANCEL", true);
    }
}
