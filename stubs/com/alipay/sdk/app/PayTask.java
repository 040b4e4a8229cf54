// Stand-in for the Alipay payment SDK (not served by any registry): there is no Alipay app or
// payment service on this side, so no payment is ever made. pay() returns the SDK's result string
// for an unpaid order: resultStatus 4000 (order payment failed) for an empty order, otherwise
// 6001 (the user left the payment without paying). Never 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String STATUS_FAILED = "4000";
    public static final String STATUS_USER_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the payment for orderInfo and returns when it has ended (the app calls it off the main
     * thread, as the real SDK blocks).
     *
     * @return "resultStatus={code};memo={text};result={}"
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // isShowPayLoading is ignored and no loading view is shown, unlike the SDK.
        if (orderInfo == null || orderInfo.trim().isEmpty()) {
            return result(STATUS_FAILED, "订单支付失败");
        }
        return result(STATUS_USER_CANCELLED, "用户中途取消");
    }

    private static String result(String status, String memo) {
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
