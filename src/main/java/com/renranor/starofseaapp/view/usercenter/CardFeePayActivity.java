/*
 * Takes the user through paying a fee with Alipay or WeChat Pay, where operationType picks the
 * card activation fee (0) or the yearly channel fee (1) and sets the order numbers and
 * description. afterViews fills the screen from the injected price, user and bid. The
 * payment-method rows set type, and pay_btn dispatches on it. The Alipay path builds order
 * parameters, asks the server to sign them, and hands the signed string to AlipayUtil once the
 * signature arrives on mHandler. WeChat results come back as EventBus events, and both success
 * paths set RESULT_OK and close the screen.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.pay.OrderInfo;
import com.renranor.starofseaapp.pay.alipay.AlipayUtil;
import com.renranor.starofseaapp.pay.alipay.util.OrderInfoUtil2_0;
import com.renranor.starofseaapp.pay.wxpay.WXpayUtil;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 激活费支付
 */
public class CardFeePayActivity extends BaseActivity implements IServerDaoRequestListener {

    TextView title_tv;
    View left_btn;
    TextView total_tv, seller_tv, order_tv, content_tv;
    Toolbar toolbar;

    View pay_btn;

    UserInfoEntity userInfo;

    CheckBox alipay_checkbox, weChat_checkbox;

    ServerDao mServerDao;

    DialogProgressHelper dialogProgressHelper;


    ServerDao serverDao;

    /**
     * Price as a string extra. It is parsed with Double.parseDouble on each payment, so a null
     * value or one that is not a number throws there.
     */
    String price;
    //操作类型
    int operationType = 0; //0:激活费 1：渠道年费
    //包含渠道代码
    String bid;
    private String orderno;
    private String orderno_wx;
    /**
     * Selected payment method: "0" for Alipay, "1" for WeChat. Any value other than "1" goes to
     * Alipay in pay_btn.
     */
    private String type = "0";

    void left_btn() {
        finish();
    }

    /**
     * Each method row keeps the two check boxes mutually exclusive and shows the order number that
     * method will use, since Alipay and WeChat orders are numbered differently.
     */
    void alipay_layout() {
        type = "0";
        alipay_checkbox.setChecked(true);
        weChat_checkbox.setChecked(false);
        order_tv.setText(orderno);
    }

    void weChat_layout() {
        type = "1";
        alipay_checkbox.setChecked(false);
        weChat_checkbox.setChecked(true);
        order_tv.setText(orderno_wx);
    }

    void afterViews() {
        // Registering here pairs with the unregister in onDestroy. Without it the WeChat result
        // event would never reach onEvent.
        EventBus.getDefault().register(this);
        seller = this.getString(R.string.app_name);
        inflater = getLayoutInflater();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        title_tv.setText("支付");

        left_btn.setVisibility(View.VISIBLE);
        total_tv.setText("￥" + price);

        // AlipayUtil is given mHandler, the same handler whose switch treats 9000 as payment
        // success and 1002 as the signature reply.
        mAlipayUtil = new AlipayUtil(this, mHandler);


        seller_tv.setText(seller);
        // For operationType 0 with user id 42 the Alipay order is "10HHLWC_42_1", and for type 1
        // with bid B7 it is "10HHLWS_B7_2". WeChat numbers use the phone with suffix _C or _S
        // instead. Any other operationType leaves both order numbers null.
        if (operationType == 0) {
            content_tv.setText("卡片缴费");
            orderno = "10HHLWC_" + userInfo.userid + "_1" ;
            orderno_wx = "10HHLW_" + userInfo.phone + "_C";
        } else if (operationType == 1) {
            content_tv.setText("渠道对接费用(年)");
            orderno = "10HHLWS_" + bid + "_2" ;
            orderno_wx = "10HHLW_" + userInfo.phone + "_S";
        }

        // Alipay is the default selection (type "0"), so its order number is shown first.
        order_tv.setText(orderno);

    }

    void pay_btn() {
        if ("1".equals(type)) {
            wxPay(Double.parseDouble(price));
        } else {
            aliPay(Double.parseDouble(price));
        }
    }

    private void aliPay(double money) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrderNo(orderno);
        orderInfo.setProductname(this.getString(R.string.app_name));
        orderInfo.setDesccontext("支付" + money + "元");
        // Rounds to at most two decimals with a '.' separator regardless of device locale, so
        // parseDouble can read it back. For example 9.999 formats as "10" and becomes 10.0.
        orderInfo.setTotalamount(Double.parseDouble(new DecimalFormat("#.##",
                DecimalFormatSymbols.getInstance(Locale.US)).format(money)));
        // 获取支付宝app支付信息orderParam
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(
                "YOUR_ALIPAY_APP_ID", orderInfo, false);
        // orderParam is kept in a field because the signature comes back asynchronously and case
        // 1002 appends it to this string.
        orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        dialogProgressHelper.showProgress("正在调取支付宝...");
        // 获取支付宝app支付加签功能
        String signatura = OrderInfoUtil2_0.getAuthInfo(params);
        getSign(signatura);
    }

    private void wxPay(double money) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrderNo(orderno_wx);//资金对账
        orderInfo.setProductname(this.getString(R.string.app_name));
        orderInfo.setDesccontext("支付" + money + "元");
        orderInfo.setTotalamount(money);
        // attach carries the same id-and-suffix pair the Alipay order number uses, e.g. "42_1" for
        // user 42 or "B7_2" for channel B7.
        if (operationType == 0) {
            orderInfo.setAttach(userInfo.userid + "_1");//资金对账
        } else if (operationType == 1) {
            orderInfo.setAttach(bid+ "_2");//资金对账
        }

        // The instance is not kept. The WeChat result is received through onEvent rather than
        // mHandler.
        new WXpayUtil(this, orderInfo);

    }


    /**
     * Sends the string to be signed to the server under the ALIPAY-SIGN method, with this activity
     * as listener so the reply reaches serverDaoRequestListener. It is package-private so a
     * subclass can override it to run off the main thread.
     */
    void getSign(final String signature) {
        Map<String, Object> mapsub = new HashMap<String, Object>();
        mapsub.put("JUDGEMETHOD", "ALIPAY-SIGN");
        mapsub.put("m_content", signature);
        serverDao.ServerRequestCallback(mapsub, CardFeePayActivity.this);

    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub,
                                         String methodName, int STATE_Resul) {

        // Only the signing reply is handled. SCallBackUtil turns the result into a message on
        // mHandler, where the 1002 case reads m_sign.
        if ("ALIPAY-SIGN".equals(methodName)) {
            SCallBackUtil.getInstance()
                    .builder(mapsub, STATE_Resul, mHandler, 1)
                    .addArguments(1002).build(1);
        }

    }

    private AlipayUtil mAlipayUtil;
    private String orderParam;
    private String seller;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every case reads msg.obj as a string map, and only case 1002 checks it for null.
            Map<String, String> resultMap = (Map<String, String>) msg.obj;
            switch (msg.what) {
                case 1:
                    dialogProgressHelper.dismissProgress();
                    Utility.ToastShowShort(resultMap.get("ERRORDESTRIPTION"));
                    break;
                case 1001:
                    dialogProgressHelper.dismissProgress();
                    Utility.ToastShowShort(resultMap.get("ERRORDESTRIPTION"));
                    // Unlike code 1, code 1001 also closes the screen after showing the message.
                    finish();
                    break;
                // 9000 代表支付成功
                case 9000:
                    //更新全局的用户信息
                    if (operationType == 0) {
                        // Only the activation fee updates the shared user's check state to "O".
                        // The channel fee leaves it unchanged.
                        userInfo.setCheck("O");
                    }
                    dialogProgressHelper.cancelProgress();
                    Utility.ToastShowShort("支付成功！");
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case 8000:
                    dialogProgressHelper.cancelProgress();
                    Utility.ToastShowShort("支付失败！");
                    break;
                // 验签回调
                case 1002:
                    if (resultMap != null) {
                        String mOrderSign = (String) resultMap
                                .get("m_sign");
                        // The server's m_sign is turned into a sign parameter and appended to the
                        // unsigned order string built in aliPay, giving the full order info passed
                        // to AlipayUtil.pay.
                        final String payOrderInfo = orderParam + "&"
                                + OrderInfoUtil2_0.getSign(mOrderSign);
                        mAlipayUtil.pay(payOrderInfo);
                    }
                    break;
                default:
                    break;
            }

        }

    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MEventIndex.WXPayEventType mWXPayEventType) {
        // A non-success event does nothing, so the screen stays open for another attempt.
        if (mWXPayEventType.isSuccess()) {
            if (operationType == 0) {
                userInfo.setCheck("O");
            }
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels background tasks by id, including the "getSign" task, so a signing request does
        // not run on after the screen is destroyed. The true flag also interrupts a task already
        // running.
        BackgroundExecutor.cancelAll("recharge", true);
        BackgroundExecutor.cancelAll("getSign", true);
    }
}
