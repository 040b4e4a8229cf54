/*
 * Confirms a payment password in a dialog-sized screen and, once the server accepts it, carries
 * out the step chosen by operaType. On each resume it asks the server whether a pay password
 * exists, then shows either the keypad or a link to set one. A finished entry is sent for
 * checking; a pass leads to a transfer, a tool payment, or a plain RESULT_OK. Every request
 * reports back through serverDaoRequestListener, which hands the result to mHandler as a message
 * code; the handler updates views and finishes with a result the caller can read.
 */
package com.renranor.starofseaapp.view.accounts;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.view.security.PayPwdActivity_;
import com.renranor.starofseaapp.widget.pay.PayPwdView;
import com.renranor.starofseaapp.widget.pay.interfaces.OnPasswordInputFinish;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_confirmpaypassword)
public class ConfirmPasswordActivity extends BaseActivity implements IServerDaoRequestListener {
    @ViewById
    PayPwdView pwd_view;
    @ViewById
    LinearLayout progress_layout;
    @ViewById
    View iv_pay_back;
    @ViewById
    View settingLayout;
    @ViewById
    TextView settingTxt;
    @ViewById
    TextView progress_text;

    @Extra
    String price;
    @Extra
    String userid;
    @Extra
    int operaType = 0; //0：转账，1：工具支付，2：仅校验密码


    @Bean
    ServerDao mServerDao;
    @Bean
    UserInfoEntity userInfo;

    @AfterViews
    void afterViews() {
        // Makes the window span the full width with content height, so the dialog-style layout
        // stretches across the display.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLisenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. Coming back from the set-password screen
        // therefore re-queries the server, and the keypad replaces the setup prompt once a
        // password exists.
        progress_text.setText("加载中...");
        setPayPwdState(1);
        JudgePayPwd();
    }

    @Background
    void JudgePayPwd() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "JUDGEPAYPWD");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        // The answer does not come back as a return value; it arrives later in
        // serverDaoRequestListener under the method name JUDGEPAYPWD.
        mServerDao.ServerRequestCallback(map, this);
    }


    /**
     * 输入完密码后加载中
     */
    private void setLisenter() {
        pwd_view.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // Hides the keypad behind the progress layout while the entered password is being
                // checked.
                progress_text.setText("正在支付中...");
                setPayPwdState(1);
                ConfirmMonetPwd(pwd_view.getStrPassword());
            }
        });
    }

    @Background
    void ConfirmMonetPwd(String pwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "CHECKPAYPWD");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        // The password is sent as entered; the verdict comes back under CHECKPAYPWD.
        map.put("m_password", pwd);
        mServerDao.ServerRequestCallback(map, this);
    }

    @Background
    void Transferaccounts() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "TRANSFERACCOUNTS");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_price", price);
        // price and userid come from the intent extras. Here userid is sent as m_ruid, while
        // UsingToolsPay sends the same extra as m_sid.
        map.put("m_ruid", userid);
        mServerDao.ServerRequestCallback(map, this);
    }

    @Background
    void UsingToolsPay() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "USINGTOOLSPAY");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_price", price);
        map.put("m_sid", userid);
        mServerDao.ServerRequestCallback(map, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued or running tasks whose ids match these strings and interrupts running
        // ones. The strings must equal the task ids used in the generated subclass.
        BackgroundExecutor.cancelAll("ConfirmMonetPwd", true);
        BackgroundExecutor.cancelAll("Transferaccounts", true);
        BackgroundExecutor.cancelAll("UsingToolsPay", true);
    }

    @Click
    void iv_pay_back() {
        finish();
    }

    @Click
    void settingTxt() {
        // Opens the set-password screen; when this activity returns to the front, onResume checks
        // the password state again.
        PayPwdActivity_.intent(this).flag("1").start();
    }

    /**
     * @param state 0,初始化 ;1,进度条 ;2,设置支付密码
     */
    public void setPayPwdState(int state) {
        // Each of the three states shows exactly one of keypad, progress layout and setup prompt;
        // any other value leaves visibility unchanged.
        if (state == 0) {
            pwd_view.setVisibility(View.VISIBLE);
            progress_layout.setVisibility(View.GONE);
            settingLayout.setVisibility(View.GONE);
        } else if (state == 1) {
            pwd_view.setVisibility(View.INVISIBLE);
            progress_layout.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.GONE);
        } else if (state == 2) {
            pwd_view.setVisibility(View.INVISIBLE);
            progress_layout.setVisibility(View.GONE);
            settingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回结果
     */
    private Handler mHandler = new Handler() {
        // Created while the activity is constructed on the main thread, so messages are handled
        // there and may touch views. The what values are the codes given to SCallBackUtil in
        // serverDaoRequestListener.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            final Map<String, Object> map = ((Map<String, Object>) msg.obj);
            switch (msg.what) {
                case 1001:
                    // Only 0, 1 and 2 are handled; any other operaType leaves the progress layout
                    // showing. With 2 no further request is made, and the caller learns of the
                    // pass only through RESULT_OK.
                    if (operaType == 0) {
                        Transferaccounts();
                    } else if (operaType == 1) {
                        UsingToolsPay();
                    } else if(operaType == 2){
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case 1002:
                    if (map != null) {
                        Utility.ToastShowShort((String) map.get("ERRORDESTRIPTION"));
                        // The caller receives RESULT_CANCELED; TransferAccountsActivity closes
                        // itself only on RESULT_OK, so it stays open.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    break;

                case 1003:
                    if (map != null) {
                        Utility.ToastShowShort((String) map.get("ERRORDESTRIPTION"));
                        // The description is shown even here. RESULT_OK lets
                        // TransferAccountsActivity close too, through its onResult for request
                        // code 1.
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case 1004:
                    setPayPwdState(0);
                    break;
                case 1005:
                    setPayPwdState(2);
                    break;
                case 1:
                    if (map != null) {
                        Utility.ToastShowShort((String) map.get("ERRORDESTRIPTION"));
                        // Brings the keypad back after an error with a description, so another
                        // password can be entered.
                        setPayPwdState(0);
                    }
                    break;
                case 2:
                    if (map != null) {
                        Utility.ToastShowShort((String) map.get("ERRORDESTRIPTION"));
                        // Without a known password state the screen cannot go on, so it closes.
                        finish();
                    }
                    break;
            }


        }
    };

    @Override
    public void serverDaoRequestListener(final Map<String, Object> mapsub, String methodName, int state) {
        // Routes each reply by method name. The numbers passed to SCallBackUtil are the what codes
        // mHandler switches on, and each string key is paired with the code it maps to.
        if ("CHECKPAYPWD".equals(methodName)) {
            SCallBackUtil.getInstance()
                    .builder(mapsub, state, mHandler, 1)
                    .addArguments(1001)
                    .addArguments("0001", 1002)
                    .build(1);
        } else if ("TRANSFERACCOUNTS".equals(methodName)) {
            SCallBackUtil.getInstance()
                    .builder(mapsub, state, mHandler, 1)
                    .addArguments(1003)
                    .build(1002);
        } else if ("USINGTOOLSPAY".equals(methodName)) {
            SCallBackUtil.getInstance()
                    .builder(mapsub, state, mHandler, 1)
                    .addArguments(1003)
                    .build(1002);
        } else if ("JUDGEPAYPWD".equals(methodName)) {
            SCallBackUtil.getInstance()
                    .builder(mapsub, state, mHandler, 2)
                    .addArguments("0000", 1004)
                    .addArguments("0001", 1005)
                    .build(2);
        }
    }
}
