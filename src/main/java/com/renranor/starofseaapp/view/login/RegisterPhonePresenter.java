/*
 * Runs the phone-verification step of registration: it checks the number, makes a code with
 * Code.getNumbersCode(4), starts a 60-second countdown and sends the number and code to the
 * server, then compares what the user types before passing the phone to the activity's next page.
 * initData must be called before getCode or detachView, because it stores the host activity and
 * creates the timer both use. Server replies arrive in serverDaoRequestListener and are routed
 * through SCallBackUtil to mHandler. The countdown reports ticks and completion to whichever view
 * is attached.
 */
package com.renranor.starofseaapp.view.login;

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

public class RegisterPhonePresenter implements RegisterPhoneContract.Presenter,IServerDaoRequestListener{
    private RegisterPhoneContract.View mView;
    private TimeCount mTimeCount;
    private RegisterFragActivity activity;
    /**
     * Holds the most recent code; each successful getCode replaces it, so only the latest code
     * sent is accepted in toNextPager.
     */
    private String code;

    ServerDao mServerDao;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the presenter; case 1 shows a send-success toast and case 2 shows the server's error
     * description.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj carries the response map; case 2 reads ERRORDESTRIPTION only when the map is
            // present.
            Map<String, Object> object = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    Utility.ToastShowShort("发送成功");
                    break;
                case 2:
                    if (object != null) {
                        String destription = (String) object
                                .get("ERRORDESTRIPTION");
                        mView.showMessage(destription);
                    }
                    break;

            }

        }
    };


    @Override
    public void attachView(RegisterPhoneContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // Stops the countdown, then cancels queued or running tasks tagged SendYanCode, the tag
        // RegisterPhonePresenter_ gives its background send, interrupting one that is already
        // running.
        mTimeCount.cancel();
        mView = null;
        BackgroundExecutor.cancelAll("SendYanCode", true);
    }

    @Override
    public void getCode(String phone) {
        // The number must be non-empty and a handset number before a code is made; on success the
        // timer starts right away, before the request has been sent.
        if(!Utility.isEmptyOrNull(phone) && Utility.isHandset(phone)){
            code = Code.getInstance().getNumbersCode(4);
            mTimeCount.start();
            SendYanCode(phone);
        }else {
            mView.showMessage("请输入有效手机号码！");
        }
    }

    @Override
    public void toNextPager(String prePhoneNum, String phone, String phoneCode) {
        // Checks run in order and stop at the first failure: phone format, both prePhoneNum and
        // the typed code present, prePhoneNum equal to phone, then the typed code equal to the
        // stored one.
        if(!Utility.isHandset(phone)){
            mView.showMessage("请输入有效手机号码！");
            return;
        }
        if(Utility.isEmptyOrNull(prePhoneNum) || Utility.isEmptyOrNull(phoneCode)){
            mView.showMessage("请输入验证码");
            return;
        }
        if(!prePhoneNum.equals(phone)){
            mView.showMessage("验证码错误！");
            return;
        }
        if(!code.equals(phoneCode)){
            mView.showMessage("验证码错误！");
            return;
        }
        // Reached only when all four checks pass; the phone is stored on the activity before the
        // page change so the next step can read it.
        activity.setPhone(phone);
        activity.toNextPager();

    }

    void SendYanCode(String phoneStr){
        // JUDGEMETHOD names the server operation, and serverDaoRequestListener matches the same
        // string to recognise the reply.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "REGESTSEND-YANCODE");
        map.put("m_phoneno", phoneStr);
        map.put("m_code",code);
        map.put("m_flag", "1");
        mServerDao.ServerRequestCallback(map, RegisterPhonePresenter.this);

    }

    @Override
    public void initData(Activity activity, int type) {
        this.activity = (RegisterFragActivity)activity;
        // 60000 ms total with a 1000 ms interval gives roughly one onTick per second for a minute
        // before onFinish.
        mTimeCount = new TimeCount(60000, 1000);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        //发送验证码
        if ("REGESTSEND-YANCODE".equals(methodName)){
            // Only replies for this operation are handled; other method names are ignored.
            SCallBackUtil.getInstance().builder(mapsub,state,mHandler,2).addArguments(1).build(2);
        }
    }


    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Ticks and the finish call are dropped once detachView has cleared the view.
            if(mView!=null){
                // Integer division truncates, so 59500 ms remaining is reported as 59.
                mView.onTimerTick(millisUntilFinished/1000);
            }
        }

        @Override
        public void onFinish() {//计时完毕时触发
            if(mView!=null){
                mView.onTimerFinish();
            }
        }
    }

}
