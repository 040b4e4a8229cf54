/*
 * Payment screen for an amount passed in the money extra, with three options chosen by paytype: 0
 * (the default), 1 and 2, each showing one check image. Submitting with 0 opens a password
 * confirmation for request 100, then sends a server payment request. With 1 it builds Alipay order
 * parameters, fetches a signature from the server in the background, and pays once it arrives.
 * With 2 it hands an order to WXpayUtil and waits for a success event on EventBus. Server replies
 * pass through SCallBackUtil into mHandler on the main thread, and each success path sets
 * RESULT_OK and finishes.
 */
package com.renranor.starofseaapp.view.recruitment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.renranor.starofseaapp.view.accounts.ConfirmPasswordActivity_;
import com.zhl.library.util.TimeManager;
import com.zhl.library.util.Utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_iiotorder_pay)
public class IIOTOrderPayActivity extends BaseActivity implements IServerDaoRequestListener {
    @Extra
    String money;


    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById
    TextView title_tv;

    @ViewById
    View left_btn;

    @ViewById
    View rightimg_btn;

    @ViewById
    View right_btn;

    @ViewById
    TextView right_tv;

    @ViewById
    ImageView rightimg;

    @ViewById
    ImageView imageView1;
    @ViewById
    ImageView imageView2;
    @ViewById
    ImageView imageView3;

    @ViewById
    Button submit_btn;

    /**
     * 0, 1 or 2; selects the branch in submit_btn and must match the visible check image.
     */
    private int paytype = 0;


    @Bean
    ServerDao serverDao;

    @Bean
    UserInfoEntity userInfo;

    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("支付订单");


        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }


        // mHandler is a field initializer, so it already exists when passed to AlipayUtil here.
        mAlipayUtil = new AlipayUtil(this, mHandler);

        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // money is shown as given; no formatting is applied.
        submit_btn.setText("确认支付￥" + money + "元");
    }

    @Click
    void left_btn() {
        finish();
    }


    @Click
    void hlw_layout() {
        paytype = 0;
        imageView1.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.GONE);
    }

    @Click
    void alipay_layout() {
        paytype = 1;
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.VISIBLE);
        imageView3.setVisibility(View.GONE);
    }

    @Click
    void wechat_layout() {
        paytype = 2;
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.VISIBLE);
    }

    @Click
    void submit_btn() {
        if (paytype == 0) {
            // This progress dialog stays up while the password screen is open and is cancelled
            // first thing in onResult.
            dialogProgressHelper.showProgress("支付中...");

            ConfirmPasswordActivity_.intent(this).
                    operaType(2).startForResult(100);

        } else if (paytype == 1) {
            // money must be a numeric string; otherwise parsing throws before any order is built.
            aliPay(Double.parseDouble(money));
        } else if (paytype == 2) {
            wxPay(Double.parseDouble(money));
        }

    }


    @OnActivityResult(100)
    void onResult(int resultCode) {
        // The dialog is always cancelled, then shown again only if the password was confirmed, so
        // a cancelled confirmation leaves no spinner behind.
        dialogProgressHelper.cancelProgress();
        if (resultCode == RESULT_OK) {
            dialogProgressHelper.showProgress("支付中...");
            getInfo();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MEventIndex.WXPayEventType eventType) {
        // Only success events close the screen; on failure the user stays and can choose again.
        if (eventType.isSuccess()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            Map<String, Object> data = (Map<String, Object>) msg.obj;
            // Every message dismisses the progress dialog first, whatever its code.
            dialogProgressHelper.cancelProgress();
            switch (msg.what) {

                case 1:
                    // Code 1 carries the server's error description, which is shown to the user.
                    String msgstr = (String) data.get("ERRORDESTRIPTION");
                    showMessage(msgstr);
                    break;
                // 支付完成
                case 1001:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1002:
                    if (data != null) {
                        String sign = (String) data.get("m_sign");
                        // The server-provided signature is turned into a parameter and appended to
                        // the orderParam saved by aliPay. A reply before aliPay has run would have
                        // no order to append to.
                        String ref = OrderInfoUtil2_0.getSign(sign);
                        String orderInfo = orderParam + "&" + ref;
                        mAlipayUtil.pay(orderInfo);
                    }
                    break;
                // 支付返回继续操作
                case 9000:
                    // Cancelling again is harmless; it was already cancelled above.
                    dialogProgressHelper.cancelProgress();
                    Utility.ToastShowShort("支付成功！");
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 8000:
                    dialogProgressHelper.cancelProgress();
                    Utility.ToastShowShort("支付失败！");
                    break;

            }
        }

    };


    @Bean
    DialogProgressHelper dialogProgressHelper;


    private AlipayUtil mAlipayUtil;
    /**
     * Holds the unsigned order string between aliPay and the sign reply handled in mHandler.
     */
    private String orderParam;

    private void aliPay(double total) {
        OrderInfo orderInfo = new OrderInfo();

        String APPID = "YOUR_ALIPAY_APP_ID";
        // Order number is a millisecond timestamp, then _userid_3, so two orders from the same
        // user in the same millisecond would collide.
        orderInfo.setOrderNo(TimeManager.getCurrentTime("yyyyMMddHHmmssSSS")
                + "_" + userInfo.userid + "_3");// 订单号

        orderInfo.setProductname(this.getString(R.string.app_name));
        orderInfo.setDesccontext("支付" + total + "元");
        // Rounds to at most two decimals with a '.' separator whatever the device locale, so
        // parseDouble accepts it: 3.14159 becomes "3.14" and 10.0 becomes "10".
        orderInfo.setTotalamount(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(total)));

        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, orderInfo, false);
        orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        dialogProgressHelper.showProgress("正在调取支付宝...");
        // The auth string is sent to the server to be signed; signing happens in getSign off the
        // main thread.
        getSign(OrderInfoUtil2_0.getAuthInfo(params));

    }

    private void wxPay(double total) {
        OrderInfo orderInfo = new OrderInfo();
        // The WeChat order number uses the phone instead of the user id, while the user id and the
        // "_3" suffix go into the attach field.
        String outTradeNo = TimeManager.getCurrentTime("yyyyMMddHHmmssSSS") + "_" + userInfo.phone;
        orderInfo.setOrderNo(outTradeNo);// 订单号

        orderInfo.setProductname(this.getString(R.string.app_name));
        orderInfo.setDesccontext("支付" + total + "元");
        orderInfo.setTotalamount(total);
        orderInfo.setAttach(userInfo.userid + "_3");

        // The result arrives later through onEvent, not through a return value.
        new WXpayUtil(this, orderInfo);
    }

    /**
     * The id lets onDestroy cancel a pending request.
     */
    @Background(id = "getSign")
    void getSign(String authInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "ALIPAY-SIGN");
        map.put("m_content", authInfo);
        serverDao.ServerRequestCallback(map, this);
    }


    @Background(id = "getInfo")
    void getInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "ZNWL-SHOPPAY");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);

        serverDao.ServerRequestCallback(map, this);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Replies are matched by method name; the ZNWL-SHOPPAY reply is routed to mHandler with
        // 1001 and the ALIPAY-SIGN reply with 1002, the codes mHandler acts on. Other names are
        // ignored.
        if ("ZNWL-SHOPPAY".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);

        } else if ("ALIPAY-SIGN".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1002).build(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both background requests by the ids given in their annotations.
        BackgroundExecutor.cancelAll("getInfo", true);
        BackgroundExecutor.cancelAll("getSign", true);

        EventBus.getDefault().unregister(this);
    }
}
