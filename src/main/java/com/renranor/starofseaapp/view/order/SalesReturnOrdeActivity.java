/*
 * Shows the user's orders in state 6 as a list under the title 换货 and opens an order or its shop
 * when tapped. afterViews sets up the toolbar and adapter, then OrderListByState sends an
 * ORDERLISTBYSTATE request with the user's id and session. The reply comes back through
 * serverDaoRequestListener, which passes it to SCallBackUtil together with mHandler. The handler
 * treats message 1001 as success and turns the ORDERSLIST maps into GoodsOrderBean rows in
 * initDatas, and message 1 as failure, showing its error text. Tapping a row opens
 * OrderDetialActivity_ with that bean, and the adapter's shop callback opens MerchantActivity_.
 */
package com.renranor.starofseaapp.view.order;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.GoodsOrderAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.GoodsOrderBean;
import com.renranor.starofseaapp.bean.GoodsStandardBean;
import com.renranor.starofseaapp.bean.OrderState;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.bean.ShopCartGroupBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.view.merchant.MerchantActivity_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Acts as the row and shop callback for GoodsOrderAdapter and as the listener for ServerDao
 * replies.
 */
public class SalesReturnOrdeActivity extends BaseActivity implements GoodsOrderAdapter.IGoodsOrderCallBack,IServerDaoRequestListener {
    FrameLayout mainLayout;
    Toolbar toolbar;
    TextView title_tv;
    ListView listiew;

    ServerDao mServerDao;
    /**
     * Supplies m_uid and m_session for the server request.
     */
    UserInfoEntity userInfo;
    DialogProgressHelper mDialogProgressHelper;
    private GoodsOrderAdapter mAdapter;
    /**
     * Rebuilt from scratch on each successful reply, so old rows never mix with new ones.
     */
    private ArrayList<GoodsOrderBean> orderList;


    void afterViews() {
        inflater = getLayoutInflater();
        // The progress view started here is ended by message 1001 in mHandler.
        startProgress();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        //虚拟导航栏适配
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("换货");
        setProgrssLayout(mainLayout);
        // The adapter starts with no data; rows arrive through setmDatas in initDatas.
        mAdapter = new GoodsOrderAdapter(this,null,R.layout.item_goodsorder);
        mAdapter.setmIGoodsOrderCallBack(this);
        listiew.setAdapter(mAdapter);
        // The request goes out last, once the adapter is attached, so a reply always has a list to
        // fill.
        OrderListByState();
    }
    void OrderListByState(){
        Map<String, Object> map = new HashMap<String, Object>();
        // JUDGEMETHOD names the server operation; serverDaoRequestListener handles only replies
        // whose methodName equals this same string.
        map.put("JUDGEMETHOD", "ORDERLISTBYSTATE");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        // State 6 is the case in initDatas that also reads m_checkorder.
        map.put("m_state", "6");//6:货物退货
        mServerDao.ServerRequestCallback(map, this);
    }

    private void initDatas(List<Map<String, Object>> listone) {
        orderList = new ArrayList<GoodsOrderBean>();
        for (Map<String, Object> map : listone) {
            GoodsOrderBean orderBean = new GoodsOrderBean();
            // Maps the server state codes 0 to 6 to OrderState values; any other code leaves
            // orderState as the GoodsOrderBean constructor set it.
            switch (DataUtils.getInstance().Obj2Integer(map.get("m_state"))) {
                case 0:
                    orderBean.orderState = OrderState.NoPay;
                    break;
                case 1:
                    orderBean.orderState = OrderState.Unshipped;
                    break;
                case 2:
                    orderBean.orderState = OrderState.Undelivered;
                    break;
                case 3:
                    orderBean.orderState = OrderState.PendingEvaluation;
                    break;
                case 4:
                    orderBean.orderState = OrderState.Completed;
                    break;
                case 5:
                    orderBean.orderState = OrderState.Canceled;
                    break;
                case 6:
                    orderBean.orderState = OrderState.SalersReturn;
                    // m_checkorder is compared ignoring case: "Y" or "y" gives Pass and "N" gives
                    // NoPass, while "O" or any other value, missing included, gives Canceling.
                    if("O".equalsIgnoreCase(DataUtils.getInstance().Obj2String(map.get("m_checkorder")))){
                        orderBean.checkOrder=OrderState.Canceling;
                    }else if("Y".equalsIgnoreCase(DataUtils.getInstance().Obj2String(map.get("m_checkorder")))){
                        orderBean.checkOrder=OrderState.Pass;
                    }else if("N".equalsIgnoreCase(DataUtils.getInstance().Obj2String(map.get("m_checkorder")))){
                        orderBean.checkOrder=OrderState.NoPass;
                    }else {
                        orderBean.checkOrder=OrderState.Canceling;
                    }
                    break;
            }
            // Each order gets one group that carries its shop, its goods rows and their totals.
            ShopCartGroupBean groupBean = new ShopCartGroupBean();
            //商店
            ShopBean shopBean = new ShopBean();
            shopBean.shopid = DataUtils.getInstance().Obj2String(map.get("m_bid"));
            shopBean.shopImg = DataUtils.getInstance().Obj2String(map.get("m_logo"));
            shopBean.shopname = DataUtils.getInstance().Obj2String(map.get("m_bname"));
            shopBean.salesVolume = DataUtils.getInstance().Obj2String(map.get("m_soldallnum"));
            shopBean.totalNum = DataUtils.getInstance().Obj2String(map.get("m_allnum"));
            groupBean.setShopBean(shopBean);

            // GOODINFO holds one map per ordered item; the cast is unchecked, so each element is
            // used as a string-keyed map.
            List<Map> listtwo = (List<Map>) map.get("GOODINFO");
            for (Map<String, Object> mapsub : listtwo) {
                ShopCartChildBean childBean = new ShopCartChildBean();//商品item
                GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitem = new
                        GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity();
                goodsitem.setGoodsImgUrl(DataUtils.getInstance().Obj2String(mapsub.get("m_pic")));
                goodsitem.setName(DataUtils.getInstance().Obj2String(mapsub.get("m_title")));
                goodsitem.setGoodsid(DataUtils.getInstance().Obj2String(mapsub.get("m_goodsid")));

                // m_price is stored on the item and on its selected standard; TotalPrice reads the
                // standard's copy.
                goodsitem.setPrice(DataUtils.getInstance().Obj2Double(mapsub.get("m_price")));
                GoodsStandardBean goodsStandardBean = new GoodsStandardBean();
                goodsStandardBean.setId(DataUtils.getInstance().Obj2String(mapsub.get("")));
                goodsStandardBean.setPrice(DataUtils.getInstance().Obj2Double(mapsub.get("m_price")));
                goodsStandardBean.setLimitnum(DataUtils.getInstance().Obj2Integer(mapsub.get("")));
                goodsStandardBean.setStocknum(DataUtils.getInstance().Obj2Integer(mapsub.get("")));
                goodsStandardBean.setName(DataUtils.getInstance().Obj2String(mapsub.get("m_guigename")));
                goodsitem.setSelectStandard(goodsStandardBean);
                // m_num is the quantity that TotalNum and TotalPrice multiply and add.
                childBean.setGoodsNum(DataUtils.getInstance().Obj2Integer(mapsub.get("m_num")));
                childBean.setGoodsitemEntity(goodsitem);
                groupBean.getGoodsList().add(childBean);
            }
            // The postage is kept apart from the goods total; TotalPrice does not add it.
            groupBean.setDeliveryCost(DataUtils.getInstance().Obj2Double(map.get("m_postfee")));//运费
            // Totals are computed only after every item of the order has been added to the group.
            groupBean.setTotalNum(TotalNum(groupBean.getGoodsList()));
            groupBean.setTotalPrice(TotalPrice(groupBean.getGoodsList()));
            orderBean.orderno = DataUtils.getInstance().Obj2String(map.get("m_orderno"));
            orderBean.goodsGroupBean = groupBean;
            orderBean.checkmark = DataUtils.getInstance().Obj2String(map.get("m_checkmark"));
            orderList.add(orderBean);
        }
        // The adapter gets the new list and is told to redraw; this runs on mHandler's thread.
        mAdapter.setmDatas(orderList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds price times quantity over all items, using the selected standard's price: 2 items at
     * 12.5 plus 1 at 3.0 gives 28.0. An empty list gives 0, and double arithmetic can leave small
     * rounding errors.
     */
    private double TotalPrice(List<ShopCartChildBean> goodsList) {
        double totalPrice = 0;
        for(ShopCartChildBean childBean:goodsList){
            totalPrice = totalPrice+(childBean.getGoodsitemEntity().getSelectStandard().getPrice()*childBean.getGoodsNum());
        }
        return totalPrice;
    }

    /**
     * Adds the quantity of every item, so 2 items plus 3 items gives 5; an empty list gives 0.
     */
    private int TotalNum(List<ShopCartChildBean> goodsList) {
        int totalNum = 0;
        for(ShopCartChildBean childBean:goodsList){
            totalNum = totalNum+childBean.getGoodsNum();
        }
        return totalNum;
    }

    void left_btn(){
        this.finish();
    }
    void listiew(GoodsOrderBean orderBean){
        // The bean travels as the serialized goodsOrder extra, which
        // OrderDetialActivity_.injectExtras_ reads back.
        OrderDetialActivity_.intent(this).goodsOrder(orderBean).start();
    }

    @Override
    public void shopClick(ShopBean shopBean) {
        MerchantActivity_.intent(this).shopBean(shopBean).start();
    }
    @Override
    public void goodsOrderLBtnClick(int position, GoodsOrderBean orderBean) {

    }

    @Override
    public void goodsOrderRBtnClick(int position, GoodsOrderBean orderBean) {

    }

    @Override
    public void goodsOrderWuLiuBtnClick(int position, GoodsOrderBean orderBean) {

    }

    /**
     * Created without a Looper argument, this Handler binds to the thread that builds the
     * activity, so initDatas and the adapter updates run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj may be null, so each case checks mapsub before use.
            Map<String, Object> mapsub = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    if (mapsub != null) {
                        // String.valueOf turns a missing ERRORDESTRIPTION into the text "null",
                        // which is then shown as the empty-state message.
                        String strdes = String.valueOf(mapsub.get("ERRORDESTRIPTION"));
                        showEmpty(strdes);
                    }
                    break;
                case 1001:
                    endProgress();
                    List<Map<String, Object>> listone=null;
                    if (mapsub != null) {
                        // ORDERSLIST holds one map per order, which initDatas converts in order.
                        listone = (List<Map<String, Object>>) mapsub.get("ORDERSLIST");
                        initDatas(listone);
                    }
                    break;
            }
        }
    };

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Replies for any other method name are ignored here.
        if ("ORDERLISTBYSTATE".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1)
                    .addArguments(1001)
                    .build(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels BackgroundExecutor tasks queued under the id ORDERLISTBYSTATE, and the true flag
        // interrupts one that is already running.
        BackgroundExecutor.cancelAll("ORDERLISTBYSTATE", true);
    }
}
