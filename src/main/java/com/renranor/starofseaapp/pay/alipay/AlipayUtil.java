/*
 * Starts an Alipay payment on a background thread and passes the outcome to a Handler supplied by
 * the caller. pay runs PayTask with the order string and posts the raw result string to the
 * private mHandler. mHandler parses that string with PayResult and sends the caller's mhandler an
 * empty message: 9000 on success, or 8000 for any other status after showing a toast. The two
 * handler fields differ only in the case of one letter: mhandler belongs to the caller and
 * mHandler is internal. init is a separate guard that callers check before paying.
 */
package com.renranor.starofseaapp.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

@SuppressLint("HandlerLeak")
public class AlipayUtil {
    /**
     * Used to build PayTask and to show dialogs and toasts, so it must be a live Activity.
     */
    private Activity context;

    private static final int SDK_PAY_FLAG = 1;

    /**
     * The caller's handler, which only ever receives the codes 9000 and 8000 from this class.
     */
    private Handler mhandler;

    public AlipayUtil(Activity context, Handler mHandler) {
        this.context = context;
        this.mhandler = mHandler;
    }

    /**
     * Returns true when the check passes; otherwise shows a dialog whose button finishes the
     * activity and returns false, so callers should not go on to pay.
     */
    public boolean init() {
        if (TextUtils.isEmpty("YOUR_ALIPAY_APPID")) {
            new AlertDialog.Builder(context).setTitle("警告").setMessage(
                    "需要配置APPID\n" + "请到ParameterConfig.java里配置")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialoginterface,
                                                    int i) {
                                    context.finish();
                                }
                            }).show();
            return false;
        }
        return true;
    }

    /**
     * 开始支付
     *
     * @param orderInfo
     */
    public void pay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // pay hands back its result string synchronously, so the call is kept off the
                // thread that called pay.
                PayTask alipay = new PayTask(context);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sends the raw result to the internal handler, so parsing and toasts run on that
                // handler's looper thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 异步获取支付结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // mHandler is built with the no-argument Handler constructor during field
            // initialization, so it binds to the looper of the thread that constructs AlipayUtil.
            // That thread must have a looper, normally the UI thread.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    //获取同步支付结果，真支付结果则以服务端异步通知为准
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mhandler.sendEmptyMessage(9000);
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(context, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                        }
                        // Both the pending status 8000 and every failure reach the caller as 8000;
                        // for example, status 6001 shows the failure toast and still sends 8000,
                        // so only the toast tells them apart.
                        mhandler.sendEmptyMessage(8000);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
