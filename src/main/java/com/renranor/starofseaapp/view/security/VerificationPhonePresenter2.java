/*
 * Runs the same phone verification as the PayPwdActivity presenter, but advances
 * UpdatePhoneFragActivity instead. getCode validates the number, stores a new code, starts a
 * one-minute countdown and requests the send. toNextPager checks the entries against the stored
 * code before moving on. Replies pass through SCallBackUtil to mHandler, and the view is only
 * touched while attached. The timer exists only after initData, so initData must come before
 * getCode or detachView.
 */
package com.renranor.starofseaapp.view.security;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.zhl.library.util.Code;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class VerificationPhonePresenter2 implements VerificationPhoneContract.Presenter, IServerDaoRequestListener {

    private VerificationPhoneContract.View mView;
    private UpdatePhoneFragActivity activity;

    ServerDao mServerDao;
    /**
     * Last code produced by getCode; it is sent to the server and is the value toNextPager
     * accepts, and it is overwritten on every request.
     */
    private String code;

    @Override
    public void attachView(VerificationPhoneContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void detachView() {
        // Cancels the countdown, clears the view and cancels the background task named
        // SendYanCode, interrupting it if it is running.
        mTimeCount.cancel();
        this.mView = null;
        BackgroundExecutor.cancelAll("SendYanCode", true);
    }

    /**
     * 获取验证码
     */
    @Override
    public void getCode(String mobilePhone) {
        if (Utility.isEmptyOrNull(mobilePhone) || !Utility.isHandset(mobilePhone)) {
            mView.showMessage("请输入有效手机号码！");
        } else {
            // The code must be set before SendYanCode reads it. The timer starts immediately,
            // independent of whether the send later succeeds.
            code = Code.getInstance().getNumbersCode(4);
            mTimeCount.start();
            SendYanCode(mobilePhone);

        }
    }

    /**
     * 跳转至下一步
     */
    @Override
    public void toNextPager(String preMobilePhone,String mobilePhone, String phoneCode) {
        // An invalid number returns early. After that, missing input, a number different from
        // preMobilePhone and a mismatched code each show a message, and only when all three pass
        // does the activity advance.
        if (!Utility.isHandset(mobilePhone)) {
            mView.showMessage("请输入有效手机号码！");
            return;
        }
        if (Utility.isEmptyOrNull(preMobilePhone) || Utility.isEmptyOrNull(phoneCode)) {
            mView.showMessage("请输入验证码");
        } else if (!preMobilePhone.equals(mobilePhone)){
            mView.showMessage("验证码错误！");
        } else if (!phoneCode.equals(code)) {
            mView.showMessage("验证码错误！");
        } else {
            activity.toNextPager();
        }

    }

    /**
     * Packs the number, the stored code and the fixed method name and flag into the request map.
     */
    void SendYanCode(String phoneStr) {

        Map<String, Object> hashMapsub = new HashMap<String, Object>();
        hashMapsub.put("JUDGEMETHOD", "REGESTSEND-YANCODE");
        hashMapsub.put("m_phoneno", phoneStr);
        hashMapsub.put("m_code", code);
        hashMapsub.put("m_flag", "2");
        mServerDao.ServerRequestCallback(hashMapsub, this);
    }
    @Override
    public void initData(Activity activity) {
        this.activity = (UpdatePhoneFragActivity) activity;
        // A 60000 ms countdown ticking every 1000 ms.
        mTimeCount = new TimeCount(60000, 1000);
    }

    private TimeCount mTimeCount;

    @Override
    public void serverDaoRequestListener(Map<String, Object> hashMap, String methodname, int code) {

        /**
         * 发送验证码
         */
        if ("REGESTSEND-YANCODE".equals(methodname)) {
            // Replies to other request names are ignored; what 1 and 2 are handled by mHandler.
            SCallBackUtil.getInstance().builder(hashMap, code, mHandler, 1).addArguments(1).build(1);
        }

    }
    /**
     * Both message kinds just display ERRORDESTRIPTION. The null checks skip messages without a
     * map or arriving after the view was detached.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message mess) {
            super.handleMessage(mess);
            Map<String, String> hashMap = (Map<String, String>) mess.obj;
            switch (mess.what) {

                case 1:
                    if (hashMap != null && mView != null) {
                        String ERRORDESTRIPTION = hashMap.get("ERRORDESTRIPTION");
                        mView.showMessage(ERRORDESTRIPTION);
                    }
                    break;
                case 2:
                    if (hashMap != null && mView != null) {
                        String ERRORDESTRIPTION = hashMap.get("ERRORDESTRIPTION");
                        mView.showMessage(ERRORDESTRIPTION);
                    }
                    break;


            }
        }
    };

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (null != mView) {
                // Passes whole seconds left, e.g. 30999 ms becomes 30.
                mView.onTimerTick(millisUntilFinished / 1000);
            }
        }

        @Override
        public void onFinish() {
            if (null != mView) {
                mView.onTimerFinish();
            }
        }
    }
}
