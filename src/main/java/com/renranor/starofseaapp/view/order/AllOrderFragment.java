/*
 * Shows one user's shop orders for a single order state and lets the user act on each order. A
 * state-filtered list request goes out through ServerDao, and its reply reaches
 * serverDaoRequestListener. That listener forwards it to mHandler, and initDatas turns the reply
 * into GoodsOrderBean rows for GoodsOrderAdapter. Adapter button callbacks open the pay,
 * evaluation, logistics and shop screens, or open confirm dialogs that send cancel, refund or
 * confirm requests. A successful action, a "refresh" bus event or a positive evaluation result
 * reloads the list. afterViews must run first, because it creates the adapter and sets isPrepared,
 * which gates reloads from setUserVisibleHint.
 */
package com.renranor.starofseaapp.view.order;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.GoodsOrderAdapter;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.GoodsOrderBean;
import com.renranor.starofseaapp.bean.GoodsStandardBean;
import com.renranor.starofseaapp.bean.OrderState;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.bean.ShopCartGroupBean;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.view.mall.MallPayActivity_;
import com.renranor.starofseaapp.view.merchant.MerchantActivity_;
import com.zhl.library.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllOrderFragment extends BaseFragment implements GoodsOrderAdapter.IGoodsOrderCallBack,IServerDaoRequestListener {
    /**
     * Request code passed to startForResult when opening the pay screen; onPayResult handles that
     * screen's result code.
     */
    private final int REQUESTCODE_PAY = 300;
    /**
     * Request code for the evaluation screen; onEvaluationResult reloads the list on RESULT_OK.
     */
    private final int REQUESTCODE_EVALUATION = 400;
    private EventBus eventBus = EventBus.getDefault();
    DialogProgressHelper mDialogProgressHelper;
    ListView listview;
    /**
     * Sent unchanged as m_state in OrderListByState, so each fragment instance lists only orders
     * of this state.
     */
    String state;//0未付款/1待发货/2待收货/3待评价/4已完成/5已取消/6已退款
    ServerDao mServerDao;
    FrameLayout mainLayout;
    UserInfoEntity userInfo;
    /**
     * Set while a visibility-triggered load is in progress, so repeated visible hints do not fire
     * duplicate list requests.
     */
    private boolean iscall = false;
    private GoodsOrderBean goodsOrderBean;
    private GoodsOrderAdapter mAdapter;
    private ArrayList<GoodsOrderBean> orderList;
    private String updateState = "";

    void afterViews() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives bus events
        // only while the fragment exists.
        eventBus.register(this);//接收订单刷新事件
        inflater = getActivity().getLayoutInflater();
        setProgrssLayout(mainLayout);
        startProgress();
        mDialogProgressHelper.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        mDialogProgressHelper.setCanceledOnKeyListener();
        // The adapter starts with no data; initDatas later supplies the list through setmDatas.
        mAdapter = new GoodsOrderAdapter(getActivity(), null, R.layout.item_goodsorder);
        mAdapter.setmIGoodsOrderCallBack(this);
        listview.setAdapter(mAdapter);
        // Marks the views as ready so setUserVisibleHint may trigger loads from now on.
        isPrepared = true;
        OrderListByState();
    }

    private void setChangePager(int pager) {
        // The cast assumes the host activity is MyOrderFragActivity; any other host throws
        // ClassCastException.
        MyOrderFragActivity aty = (MyOrderFragActivity) getActivity();
        aty.setChangePager(pager);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the page becomes visible, afterViews has run, and no visibility load
        // is already flagged.
        if (isVisibleToUser && isPrepared && !iscall) {
            iscall = true;
            this.startProgress();
            OrderListByState();
        }else {
            iscall = false;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every case treats msg.obj as the server's reply map; cases 1002 and 2 read it
            // without a null check.
            Map<String, Object> obj = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    mDialogProgressHelper.cancelProgress();
                    if (obj != null) {
                        // The error text is shown in the empty-state view in place of the list.
                        String str = String.valueOf(obj.get("ERRORDESTRIPTION"));
                        showEmpty(str);

                    }
                    break;
                case 1001:
                    endProgress();
                    mDialogProgressHelper.cancelProgress();
                    if (obj != null) {
                        // ORDERSLIST holds one map per order; initDatas replaces the whole adapter
                        // list with it.
                        List<Map<String, Object>> listone = (List<Map<String, Object>>) obj.get("ORDERSLIST");
                        initDatas(listone);
                    }
                    break;
                case 1002:
                    mDialogProgressHelper.cancelProgress();
                    // Code 1002 follows a cancel, refund or confirm request: it toasts the server
                    // message, then reloads so the changed order leaves this state's list.
                    Utility.ToastShowShort((String) obj.get("ERRORDESTRIPTION"));
                    startProgress();
                    OrderListByState();
                    break;
                case 2:
                    mDialogProgressHelper.cancelProgress();
                    // Code 2 only reports the message; the list stays unchanged.
                    Utility.ToastShowShort((String) obj.get("ERRORDESTRIPTION"));
                    break;
            }
        }
    };

    private void initDatas(List<Map<String, Object>> listone) {
        // Builds a fresh list on each reply, so orders left over from an earlier load are dropped.
        orderList = new ArrayList<>();
        for (Map<String, Object> map : listone) {
            GoodsOrderBean goodsOrderBean = new GoodsOrderBean();
            goodsOrderBean.isfee = DataUtils.getInstance().Obj2String(map.get("m_isfee"));
            goodsOrderBean.expressnumber = DataUtils.getInstance().Obj2String(map.get("m_expressnumber"));
            goodsOrderBean.expressname = DataUtils.getInstance().Obj2String(map.get("m_expressname"));
            // Maps the numeric m_state onto OrderState in the same order as the codes on the state
            // field; any other number leaves orderState untouched by this switch.
            switch (DataUtils.getInstance().Obj2Integer(map.get("m_state"))) {
                case 0:
                    goodsOrderBean.orderState = OrderState.NoPay;
                    break;
                case 1:
                    goodsOrderBean.orderState = OrderState.Unshipped;
                    break;
                case 2:
                    goodsOrderBean.orderState = OrderState.Undelivered;
                    break;
                case 3:
                    goodsOrderBean.orderState = OrderState.PendingEvaluation;
                    break;
                case 4:
                    goodsOrderBean.orderState = OrderState.Completed;
                    break;
                case 5:
                    goodsOrderBean.orderState = OrderState.Canceled;
                    break;
                case 6:
                    goodsOrderBean.orderState = OrderState.SalersReturn;
                    // For returned orders the order-level m_checkorder picks the review result:
                    // "Y" gives Pass, "N" gives NoPass, and "O" or any other value gives
                    // Canceling.
                    if ("O".equalsIgnoreCase(DataUtils.getInstance().Obj2String(map.get("m_checkorder")))) {
                        goodsOrderBean.checkOrder = OrderState.Canceling;
                        break;
                    } else if ("Y".equalsIgnoreCase(DataUtils.getInstance().Obj2String(map.get("m_checkorder")))) {
                        goodsOrderBean.checkOrder = OrderState.Pass;
                        break;
                    }else if ("N".equalsIgnoreCase(DataUtils.getInstance().Obj2String(map.get("m_checkorder")))) {
                        goodsOrderBean.checkOrder = OrderState.NoPass;
                        break;
                    }
                    goodsOrderBean.checkOrder = OrderState.Canceling;
                    break;
            }
            //先初始化内部类对象
            ShopCartGroupBean shopCartGroupBean = new ShopCartGroupBean();
            //设置店铺信息
            ShopBean shopBean = new ShopBean();
            // Shop data comes from the order map itself, so each order carries exactly one shop
            // group.
            shopBean.shopid = DataUtils.getInstance().Obj2String(map.get("m_bid"));
            shopBean.shopImg = DataUtils.getInstance().Obj2String(map.get("m_logo"));
            shopBean.shopname = DataUtils.getInstance().Obj2String(map.get("m_bname"));
            shopBean.salesVolume = DataUtils.getInstance().Obj2String(map.get("m_soldallnum"));
            shopBean.totalNum = DataUtils.getInstance().Obj2String(map.get("m_allnum"));
            shopCartGroupBean.setShopBean(shopBean);
            //设置商品信息
            List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("GOODINFO");
            // Each GOODINFO entry becomes one child bean in this order's shop group.
            for (Map<String, Object> map1 : list) {
                ShopCartChildBean shopCartChildBean = new ShopCartChildBean();
                //商品项
                GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity = new GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity();
                //商品名字
                goodsitemEntity.setName(DataUtils.getInstance().Obj2String(map1.get("m_title")));
                //商品价格
                goodsitemEntity.setPrice(DataUtils.getInstance().Obj2Double(map1.get("m_price")));
                //商品ID
                goodsitemEntity.setGoodsid(DataUtils.getInstance().Obj2String(map1.get("m_goodsid")));
                // 商品图片的地址
                goodsitemEntity.setGoodsImgUrl(DataUtils.getInstance().Obj2String(map1.get("m_pic")));
                //商品规格
                GoodsStandardBean standardBean = new GoodsStandardBean();
                standardBean.setName(DataUtils.getInstance().Obj2String(map1.get("m_guigename")));
                // The standard price repeats m_price, and TotalPrice reads the standard price, so
                // totals use the line item price.
                standardBean.setPrice(DataUtils.getInstance().Obj2Double(map1.get("m_price")));
                standardBean.setId(DataUtils.getInstance().Obj2String(map1.get("")));
                standardBean.setLimitnum(DataUtils.getInstance().Obj2Integer(map1.get("")));
                standardBean.setStocknum(DataUtils.getInstance().Obj2Integer(map1.get("")));
                //将规格添加进商品中
                goodsitemEntity.setSelectStandard(standardBean);
                //商品对象：包含商品的信息和数量
                shopCartChildBean.setCartid(DataUtils.getInstance().Obj2String(map1.get("m_orderno3")));
                shopCartChildBean.setReturngoodsflag(DataUtils.getInstance().Obj2String(map1.get("m_returngoodsflag")));// 退货申请标志
                shopCartChildBean.setReturngoodstime(DataUtils.getInstance().Obj2String(map1.get("m_returngoodstime")));// 退货申请时间
                shopCartChildBean.setCheckorder(DataUtils.getInstance().Obj2String(map1.get("m_checkorder")));//审核结果
                shopCartChildBean.setGoodsNum(DataUtils.getInstance().Obj2Integer(map1.get("m_num")));
                shopCartChildBean.setGoodsitemEntity(goodsitemEntity);
                //店铺组对象：包括店铺的信息和下面的商品列表
                shopCartGroupBean.getGoodsList().add(shopCartChildBean);
            }
            //运费
            shopCartGroupBean.setDeliveryCost(DataUtils.getInstance().Obj2Double(map.get("m_postfee")));
            // Totals are computed only after every item has been added to the group.
            shopCartGroupBean.setTotalNum(TotalNum(shopCartGroupBean.getGoodsList()));
            // TotalPrice sums item prices only, so the m_postfee set just above is not part of
            // this total.
            shopCartGroupBean.setTotalPrice(TotalPrice(shopCartGroupBean.getGoodsList()));
            goodsOrderBean.orderno = DataUtils.getInstance().Obj2String(map.get("m_orderno"));
            goodsOrderBean.goodsGroupBean = shopCartGroupBean;
            goodsOrderBean.checkmark = DataUtils.getInstance().Obj2String(map.get("m_checkmark"));// 评论
            orderList.add(goodsOrderBean);
        }
        mAdapter.setmDatas(orderList);
        mAdapter.notifyDataSetChanged();
    }

   /**
    * Sums the standard price times the quantity over all items; for example, 12.5 × 2 plus 3.0 × 1
    * gives 28.0, and an empty list gives 0.0.
    */
   private double TotalPrice(List<ShopCartChildBean>goodsList) {
        double total = 0.0;
        for (ShopCartChildBean bean : goodsList) {
            total += bean.getGoodsitemEntity().getSelectStandard().getPrice() * bean.getGoodsNum();
        }
        return total;
    }

    /**
     * Adds up the item quantities; with the two items above, 2 + 1 gives 3.
     */
    private int TotalNum(List<ShopCartChildBean>goodsList) {
        int num = 0;
        for (ShopCartChildBean bean : goodsList) {
            num += bean.getGoodsNum();
        }
        return num;
    }

    /**
     * Opens the order detail screen with the whole bean, so that screen needs no further request.
     */
    void listview(GoodsOrderBean goodsOrderBean) {
        OrderDetialActivity_.intent(this).goodsOrder(goodsOrderBean).start();
    }

    @Override
    public void goodsOrderRBtnClick(int position, GoodsOrderBean goodsOrderBean) {
        // Unpaid orders go straight to payment with payType "1" and the goods total; progress is
        // cancelled because no server request is pending.
        if (goodsOrderBean.orderState == OrderState.NoPay) {
            MallPayActivity_.intent(this).payType("1").orderno(goodsOrderBean.orderno).totalPrice(goodsOrderBean.goodsGroupBean.getTotalPrice()).startForResult(REQUESTCODE_PAY);
            mDialogProgressHelper.cancelProgress();
        } else if (goodsOrderBean.orderState == OrderState.PendingEvaluation) {
            //评价时用
            GoodsEvaluationAcitivity_.intent(this).goodsOrderBean(goodsOrderBean).startForResult(REQUESTCODE_EVALUATION);
        } else {
            // Other states ask for confirmation first; showRightAlert sets prompt text only for
            // NoPay and Undelivered.
            showRightAlert(goodsOrderBean);
        }
    }

    @Override
    public void goodsOrderLBtnClick(int position, final GoodsOrderBean goodsOrderBean) {
        // The left button always goes through a confirmation dialog before any request is sent.
        showLeftlAlert(goodsOrderBean);
    }

    @Override
    public void goodsOrderWuLiuBtnClick(int position, GoodsOrderBean goodsOrderBean) {
        // Passes the courier name and tracking number read in initDatas to the logistics screen.
        DeliveryInfoActivity_.intent(this).expressname(goodsOrderBean.expressname).expressnumber(goodsOrderBean.expressnumber).start();
    }

    @Override
    public void shopClick(ShopBean shopBean) {
        MerchantActivity_.intent(this).shopBean(shopBean).start();
    }

    //申请退款
    void backMoney(GoodsOrderBean goodsOrderBean) {
        // Sends AFTERMONEYCANCEL with the user id, session and order number; the reply is routed
        // through serverDaoRequestListener to code 2 or 1002.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "AFTERMONEYCANCEL");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_orderno", goodsOrderBean.orderno);
        mServerDao.ServerRequestCallback(map, this);
    }

    //确认收货
    void confirm(GoodsOrderBean goodsOrderBean) {
        // Sends AFTERMONEYCONFIRM for the order; the reply is handled the same way as the cancel
        // requests.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "AFTERMONEYCONFIRM");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_orderno", goodsOrderBean.orderno);
        mServerDao.ServerRequestCallback(map, this);
    }

    //取消订单
    void cancel(GoodsOrderBean goodsOrderBean, String m_sign) {
        // Both unpaid cancel and unshipped refund use BEFORMONEYCANCEL; the m_sign argument tells
        // them apart.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "BEFORMONEYCANCEL");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_sign", m_sign);
        map.put("m_orderno", goodsOrderBean.orderno);
        mServerDao.ServerRequestCallback(map, this);
    }

    /**
     * userInfo and mServerDao must be set before this runs; every reload in this class goes
     * through this method.
     */
    void OrderListByState() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "ORDERLISTBYSTATE");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_state", state);
        mServerDao.ServerRequestCallback(map, this);
    }

    private void showLeftlAlert(final GoodsOrderBean goodsOrderBean) {
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        // The custom layout is set on the window after show(), once the dialog window exists, so
        // it replaces the default dialog content.
        dlg.show();
        final Window window = dlg.getWindow();
        dlg.setCanceledOnTouchOutside(true);// 点击窗体外界让AlertDialog消失
        window.setContentView(R.layout.dialog_hint);// 设置窗口里的布局
        // The dialog width is the screen width minus 20 dp; for example, a width of 1080 at
        // density 3 gives 1020 pixels.
        window.setLayout((int) (App.width - 20 * App.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tv = (TextView) window.findViewById(R.id.tv_info);
        // Only NoPay and Unshipped orders get a prompt here; other states keep the layout's own
        // text.
        switch (goodsOrderBean.orderState) {
            case NoPay:
                tv.setText("是否取消订单？");
                break;
            case Unshipped:
                tv.setText("是否申请退款？");
                break;
        }
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress stays up until mHandler cancels it on the reply.
                mDialogProgressHelper.showProgress("操作中");
                switch (goodsOrderBean.orderState) {
                    case NoPay:
                        // Sign "0" cancels an unpaid order, while sign "1" below requests a refund
                        // for a paid but unshipped order.
                        cancel(goodsOrderBean,"0");
                        break;
                    case Unshipped:
                        cancel(goodsOrderBean,"1");
                        break;
                }
                // The dialog is dismissed for every state, even when no request was sent.
                dlg.dismiss();
            }
        });
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    private void showRightAlert(final GoodsOrderBean goodsOrderBean) {
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        final Window window = dlg.getWindow();
        dlg.setCanceledOnTouchOutside(true);// 点击窗体外界让AlertDialog消失
        window.setContentView(R.layout.dialog_hint);// 设置窗口里的布局
        window.setLayout((int) (App.width - 20 * App.density), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tv = (TextView) window.findViewById(R.id.tv_info);
        switch (goodsOrderBean.orderState) {
            case NoPay:
                tv.setText("是否去付款");
                break;
            case Undelivered:
                tv.setText("是否确认收货？");
                break;
        }
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress shown here is cancelled right away on the pay path, and by mHandler
                // on the confirm path.
                mDialogProgressHelper.showProgress("提交中");
                switch (goodsOrderBean.orderState) {
                    case NoPay:
                        // Uses AllOrderFragment.this because a plain this here would be the click
                        // listener.
                        MallPayActivity_.intent(AllOrderFragment.this).payType("1").orderno(goodsOrderBean.orderno).totalPrice(goodsOrderBean.goodsGroupBean.getTotalPrice()).startForResult(REQUESTCODE_PAY);
                        mDialogProgressHelper.cancelProgress();
                        break;
                    case Undelivered:
                        // Confirming receipt sends a request; the progress stays until the reply
                        // arrives.
                        confirm(goodsOrderBean);
                        break;
                    case PendingEvaluation:
                        //评价时用
                        GoodsEvaluationAcitivity_.intent(AllOrderFragment.this).goodsOrderBean(goodsOrderBean).startForResult(REQUESTCODE_EVALUATION);
                        break;
                }
                dlg.dismiss();
            }
        });
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    void onPayResult(int resultCode) {
        // Any result other than RESULT_OK, such as the user backing out, leaves the current page
        // as it is.
        if (resultCode == getActivity().RESULT_OK) {
            //支付成功后跳转到待收货界面
            setChangePager(2);
        }
    }

    void onEvaluationResult(int resultCode) {
        // Only a successful evaluation reloads, so the evaluated order moves out of this list.
        if (resultCode == getActivity().RESULT_OK) {
            //评论后刷新
            startProgress();
            OrderListByState();
        }
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Dispatches on the request's method name; mHandler reads 1001 as a loaded list and 1 as
        // an error to show in the empty view.
        if ("ORDERLISTBYSTATE".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
            }
        else if ("BEFORMONEYCANCEL".equals(methodName)) {
            // All three order actions share codes 2 and 1002, so each one ends in a toast, and
            // 1002 also reloads.
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 2).addArguments(1002).build(2);
        }
        else if ("AFTERMONEYCONFIRM".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 2).addArguments(1002).build(2);
        }
        else if ("AFTERMONEYCANCEL".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 2).addArguments(1002).build(2);
        }
    }

    @Subscribe
    public void onEventMainThread(MEventIndex.PushEventType anyEventType) {
        // Only a "refresh" message reloads; the method name and the bare @Subscribe do not choose
        // a thread, so EventBus delivers on the posting thread.
        if("refresh".equals(anyEventType.getMsg())){
            startProgress();
            OrderListByState();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching this destroyed fragment.
        eventBus.unregister(this);
        // Cancels background tasks under ids named after the four request methods, with
        // interruption allowed, so late replies do not reach mHandler after destruction.
        BackgroundExecutor.cancelAll("ORDERLISTBYSTATE", true);
        BackgroundExecutor.cancelAll("BEFORMONEYCANCEL", true);
        BackgroundExecutor.cancelAll("AFTERMONEYCONFIRM", true);
        BackgroundExecutor.cancelAll("AFTERMONEYCANCEL", true);
    }
}
