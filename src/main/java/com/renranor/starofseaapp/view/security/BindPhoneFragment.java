/*
 * Rebinds the user's phone number through a four-digit code that the user types back.
 * verification_btn makes the code, starts a 60-second countdown on the send button and passes the
 * number and code to SendYanCode. btn_next checks that the typed number is the one the code was
 * sent to and that the typed code matches, then calls UpdateUserinfo. Both requests go through
 * mServerDao with this fragment as the listener. serverDaoRequestListener hands replies to
 * SCallBackUtil with mHandler, which saves the new number and closes the activity on success, or
 * shows the server's error text.
 */
package com.renranor.starofseaapp.view.security;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.handler.Handler_SharedPreferences;
import com.zhl.library.util.Code;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class BindPhoneFragment extends BaseFragment implements IServerDaoRequestListener {

    Button btn_next;
    TextView verification_btn;
    EditText edt_phone, edt_code;
    TextView tv_01;
    UserInfoEntity userInfoEntity;
    private TimeCount mTimeCount;
    ServerDao mServerDao;
    private String phoneNumPre;//发送验证码的电话号码
    DialogProgressHelper dialogProgressHelper;
    /**
     * The latest code made by verification_btn; each new request overwrites it, so btn_next
     * accepts only the newest code.
     */
    private String code;
    /**
     * Sent as m_type with the update request.
     */
    private String updateType = "10";
    /**
     * The number being bound; btn_next sets it before the update and the handler reads it again on
     * success, so it must not change while that request is in flight.
     */
    private String updateContent;

    void afterViews() {
        tv_01.setVisibility(View.VISIBLE);
        // The countdown runs 60000 ms in 1000 ms ticks; onTick shows whole seconds by integer
        // division, so 45500 ms left reads 45.
        mTimeCount = new TimeCount(60000, 1000);
    }

    void verification_btn() {
        phoneNumPre = edt_phone.getText().toString();
        // An empty or non-handset number sends nothing and starts no countdown.
        if (!Utility.isEmptyOrNull(phoneNumPre) && Utility.isHandset(phoneNumPre)) {
            // The code is made before sending, so the same value is sent to the server and kept
            // here for comparison.
            code = Code.getInstance().getNumbersCode(4);//获取随机产生的验证码
            // The countdown starts before the request, so the button is locked at once even if
            // sending later fails.
            mTimeCount.start();
            SendYanCode(phoneNumPre);//发送请求验证码
        } else {
            Utility.ToastShowShort("请输入有效手机号码！");
        }
    }

    void SendYanCode(String phoneStr) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("JUDGEMETHOD", "REGESTSEND-YANCODE");
        maps.put("m_phoneno", phoneStr);//获取手机号码
        maps.put("m_code", code);//获取随机产生的验证码
        maps.put("m_flag", "2");
        mServerDao.ServerRequestCallback(maps, this);
    }

    void btn_next() {
        String phoneNum = edt_phone.getText().toString();
        String codeNum = edt_code.getText().toString();
        // The number is checked again because the field may have been edited after the code was
        // sent.
        if (!Utility.isHandset(phoneNum)) {
            Utility.ToastShowShort("请输入有效手机号码！");
            return;
        }
        // An empty phoneNumPre means no code has been requested yet.
        if (Utility.isEmptyOrNull(phoneNumPre) || Utility.isEmptyOrNull(codeNum)) {
            Utility.ToastShowShort("请输入验证码");
            return;
        }
        // A code sent to a different number than the one now typed is rejected with the same
        // message as a wrong code.
        if (!phoneNumPre.equals(phoneNum)) {
            Utility.ToastShowShort("验证码错误！");
            return;
        }
        if (!codeNum.equals(code)) {
            Utility.ToastShowShort("验证码错误！");
            return;
        }
        // Kept in a field so the handler can store the same value once the update succeeds.
        updateContent = phoneNum;
        dialogProgressHelper.showProgress("更换中");
        UpdateUserinfo(updateContent);
    }

    void UpdateUserinfo(String updateContent) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("JUDGEMETHOD", "UPDATEUSERINFO");
        maps.put("m_uid", userInfoEntity.userid);
        maps.put("m_session", userInfoEntity.session);
        maps.put("m_type", updateType);
        maps.put("m_value", updateContent);
        mServerDao.ServerRequestCallback(maps, this);

    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the fragment. The progress dialog is cancelled before every case.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            dialogProgressHelper.cancelProgress();
            switch (msg.what) {
                // On success, the new number goes into the user entity and under m_phone in both
                // the "other" and "userinfo" preference files before the host activity finishes.
                case 1001://更换成功
                    userInfoEntity.setPhone(updateContent);
                    Handler_SharedPreferences.WriteSharedPreferences("other","m_phone",updateContent);
                    Handler_SharedPreferences.WriteSharedPreferences("userinfo","m_phone",updateContent);
                   activity.finish();
                    break;
                // Cases 1 and 2 both show the server's ERRORDESTRIPTION text; if there is no map,
                // no toast is shown.
                case 1:
                    if (map != null) {
                        Utility.ToastShowShort((String) map.get("ERRORDESTRIPTION"));
                    }
                    break;
                case 2:
                    if (map != null) {
                        Utility.ToastShowShort((String) map.get("ERRORDESTRIPTION"));
                    }
                    break;
            }
        }
    };

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("REGESTSEND-YANCODE".equals(methodName)) {
            // The value passed to addArguments is 1 for the code request and 1001 for the update;
            // handleMessage treats what == 1001 as a successful update.
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1).build(1);
        }else if("UPDATEUSERINFO".equals(methodName)){
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
        }
    }

    /**
     * Locks the send button and shows the seconds remaining while counting down, then unlocks it
     * when the countdown ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长，和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // verification_btn is set to null when the view is destroyed, so ticks that arrive
            // after that return early.
            if (verification_btn == null) {
                return;
            }
            verification_btn.setClickable(false);
            verification_btn.setText(millisUntilFinished / 1000 + "秒后重新发送");
            // The content color marks the locked state; onFinish switches to red when the button
            // can be pressed again.
            verification_btn.setTextColor(activity.getResources().getColor(R.color.content));
        }

        @Override
        public void onFinish() {
            if (verification_btn == null) {
                return;
            }
            verification_btn.setText("重新获取验证码");
            verification_btn.setClickable(true);//重新获得点击
            verification_btn.setTextColor(activity.getResources().getColor(R.color.red));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and cancels pending "SendYanCode" tasks by id; the true flag also
        // interrupts a task that is already running.
        mTimeCount.cancel();
        BackgroundExecutor.cancelAll("SendYanCode", true);
    }
}
