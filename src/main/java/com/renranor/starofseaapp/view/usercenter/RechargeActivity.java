/*
 * Lets the user top up a balance through Alipay or WeChat Pay. The user picks a channel, which
 * sets type, enters an amount, and recharge_tv validates it and branches. The Alipay path builds
 * order parameters, asks the server for a signature, and when code 1002 arrives appends the
 * signature and starts payment. The WeChat path hands an order to WXpayUtil and waits for a
 * WXPayEventType on the EventBus. Handler code 9000 and a successful WeChat event both set
 * RESULT_OK and close the screen.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.util.TimeManager;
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

public class RechargeActivity extends BaseActivity implements IServerDaoRequestListener {

    ImageView headimg;
    TextView title_tv, wechat_tv, alipay_tv;
    EditText money_edt;
    UserInfoEntity userInfo;

    /**
     * Selected channel: "1" means WeChat Pay and any other value means Alipay; it starts at "0",
     * so Alipay is the default.
     */
    private String type = "0";

    DialogProgressHelper dialog;
    private AlipayUtil mAlipayUtil;
    ServerDao serverDao;
    /**
     * Unsigned Alipay order string, kept from aliPay until the signature reply is handled under
     * code 1002.
     */
    private String orderParam;

    void init() {
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this))
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));

        if (!Utility.isEmptyOrNull(userInfo.headpic))
            GlideUtils.with(this).loadIntoWithCircleRefresh(this, userInfo.appHeadpic, headimg, userInfo.imagetime, R.mipmap.me_user2, R.mipmap.me_user2);

        // Registered here and unregistered in onDestroy, so WeChat results are received only while
        // the screen exists.
        EventBus.getDefault().register(this);
        mAlipayUtil = new AlipayUtil(this,mHandler);

    }

    void left_btn() {
        finish();
    }

    void alipay_tv() {
        type = "0";
        alipay_tv.setBackgroundResource(R.drawable.bg_red_r5);
        wechat_tv.setBackgroundResource(R.drawable.bg_gray_r5);
    }

    void wechat_tv() {
        type = "1";
        wechat_tv.setBackgroundResource(R.drawable.bg_red_r5);
        alipay_tv.setBackgroundResource(R.drawable.bg_gray_r5);
    }

    void recharge_tv() {
        String percent_str = money_edt.getText().toString();
        if (Utility.isEmptyOrNull(percent_str)) {
            Utility.ToastShowShort("请输入充值金额");
            return;
        }
        // Obj2Double only gates the amount; the value actually charged is parsed again from the
        // text with Double.parseDouble. Example: "12.5" passes and charges 12.5, while "0" or a
        // negative value is rejected with a toast.
        double percent = DataUtils.getInstance().Obj2Double(percent_str);
        if (percent <= 0d) {
            Utility.ToastShowShort("请输入有效金额");
            return;
        } else {
            if ("1".equals(type))
                wxPay(Double.parseDouble(percent_str));
            else
                aliPay(Double.parseDouble(percent_str));
        }
    }

    private void aliPay(double amount) {
        OrderInfo orderInfo = new OrderInfo();
        // The order number is a millisecond timestamp, an underscore, the user id and a trailing
        // _0.
        orderInfo.setOrderNo(TimeManager.getCurrentTime("yyyyMMddHHmmssSSS") + "_" + userInfo.userid + "_0");
        orderInfo.setProductname(getString(R.string.app_name));
        orderInfo.setDesccontext("支付" + amount + "元");
        // Rounds to at most two decimals. Locale.US forces a dot as the separator so parseDouble
        // can read the formatted text back. Example: 10.456 becomes "10.46" and then 10.46, and
        // 3.0 becomes "3".
        orderInfo.setTotalamount(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(amount)));
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("YOUR_ALIPAY_APP_ID", orderInfo, false);
        orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        dialog.showProgress("正在调取支付宝...");
        // Progress is shown before the signing request, which is queued in the background through
        // getSign; its reply arrives in serverDaoRequestListener.
        getSign(OrderInfoUtil2_0.getAuthInfo(params));
    }

    private void wxPay(double amount) {
        OrderInfo orderInfo = new OrderInfo();
        // WeChat orders use the phone number instead of the user id in the order number, carry the
        // user id with _0 in attach, and send the amount without rounding.
        orderInfo.setOrderNo(TimeManager.getCurrentTime("yyyyMMddHHmmssSSS") + "_" + userInfo.phone);
        orderInfo.setProductname(getString(R.string.app_name));
        orderInfo.setDesccontext("支付" + amount + "元");
        orderInfo.setTotalamount(amount);
        orderInfo.setAttach(userInfo.userid + "_0");
        new WXpayUtil(this, orderInfo);
    }



    void getSign(String orderInfo){
        Map<String, Object> params = new HashMap<>();
        params.put("JUDGEMETHOD", "ALIPAY-SIGN");
        params.put("m_content", orderInfo);
        serverDao.ServerRequestCallback(params, this);
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MEventIndex.WXPayEventType event) {
        // Only a successful event closes the screen; any other event leaves it open and shows
        // nothing.
        if (event.isSuccess()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String sqljudgemethod, int err) {
        if ("ALIPAY-SIGN".equals(sqljudgemethod)) {
            // Hands the reply to SCallBackUtil along with mHandler; 1002 is the code handled
            // below, where the signature is appended.
            SCallBackUtil.getInstance().builder(mapsub, err, mHandler, 1).addArguments(1002).build(1);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast to a map for every code, but only codes 1, 1001 and 1002 read it.
            Map<String, Object> mapsub = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                // Codes 9000 and 8000 use cancelProgress, while 1 and 1001 use dismissProgress;
                // 1001 also closes the screen after its toast.
                case 9000:
                    dialog.cancelProgress();
                    Utility.ToastShowShort("支付成功！");
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 8000:
                    dialog.cancelProgress();
                    Utility.ToastShowShort("支付失败！");
                    break;
                case 1:
                    dialog.dismissProgress();
                    Utility.ToastShowShort((String) mapsub.get("ERRORDESTRIPTION"));
                    break;
                case 1001:
                    dialog.dismissProgress();
                    Utility.ToastShowShort((String) mapsub.get("ERRORDESTRIPTION"));
                    finish();
                    break;
                case 1002: {
                    if (mapsub != null) {
                        String privateKey = (String) mapsub.get("m_sign");
                        // Joins the stored order string and the signature part with "&", so aliPay
                        // must have set orderParam before this code arrives.
                        String payInfo = orderParam + "&" + OrderInfoUtil2_0.getSign(privateKey);
                        mAlipayUtil.pay(payInfo);
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels background tasks by id; "getSign" matches the id under which the signing request
        // is queued.
        BackgroundExecutor.cancelAll("recharge", true);
        BackgroundExecutor.cancelAll("getSign", true);
    }
}
