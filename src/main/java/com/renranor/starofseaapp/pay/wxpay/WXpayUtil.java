package com.renranor.starofseaapp.pay.wxpay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.pay.OrderInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts a WeChat payment for an order. This build carries no WeChat pay SDK, so no payment can
 * be made: the user is told WeChat pay is unavailable and the pay screens get the same unpaid
 * result (MEventIndex.WXPayEventType with success false) a failed WeChat payment would send.
 */
public class WXpayUtil {
    private static final String TAG = "WXpayUtil";

    private final Activity activity;
    private final OrderInfo orderInfo;

    /**
     * Must be called on the UI thread, as the pay screens do from their pay button.
     */
    public WXpayUtil(Activity activity, OrderInfo orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        // The constructor is what starts the payment; callers need not keep the instance.
        pay();
    }

    private void pay() {
        Log.w(TAG, "WeChat pay is not available, order not paid: " + orderInfo.getOrderNo());
        Toast.makeText(activity, "暂不支持微信支付，请选择其他支付方式", Toast.LENGTH_SHORT).show();
        // Sent after the toast so the pay screen handles it like any failed WeChat payment and
        // does not wait for a result.
        EventBus.getDefault().post(new MEventIndex.WXPayEventType(false));
    }
}
