/*
 * Shows the account-security screen and keeps its payment-password row current. On each resume it
 * sends a JUDGEPAYPWD request in the background. serverDaoRequestListener passes the reply to
 * SCallBackUtil together with mHandler. mHandler then sets the row's label and the flag that
 * settingPayPwd passes on, or shows the error text. The security-question marker follows
 * userInfo's question-answer value, and the other rows open the login-password, phone and question
 * screens.
 */
package com.renranor.starofseaapp.view.security;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.view.login.RegisterFragActivity_;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_security)
public class SecuritySettingActivity extends BaseActivity implements IServerDaoRequestListener {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;
    @ViewById
    TextView paypassword_tv;
    @ViewById
    LinearLayout maincontain;
    @ViewById
    TextView addedTv;

    @Bean
    ServerDao serverDao;
    @Bean
    UserInfoEntity userInfo;
    /**
     * Payment-password mode handed to PayPwdActivity_. It becomes "0" on code 1001 and "1" on code
     * 1002. It stays null until the first reply arrives.
     */
    private String flag;

    @AfterViews
    void afterViews() {
        // Stored in the inherited inflater field before the base class is given maincontain for
        // its progress and empty views.
        inflater = getLayoutInflater();
        setProgrssLayout(maincontain);

        // The layout's own title_tv and left_btn take the place of the action bar's title and up
        // arrow, so both are switched off.
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("安全账户");
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the exact string "1" counts as a question already set; null or any other value
        // hides the marker. It is checked on every resume, so it updates after returning from
        // AddSecurityQuestionActivity_.
        if("1".equals(userInfo.getQuesanswer())){
            addedTv.setVisibility(View.VISIBLE);
        }else{
            addedTv.setVisibility(View.GONE);
        }


        // The progress view stays up until mHandler gets code 1001 or 1002; code 1 replaces it
        // with the error text through showEmpty.
        startProgress();
        getInfo();
    }

    /**
     * Runs off the main thread under the id "getInfo", which onDestroy uses to cancel it. The
     * reply comes back through serverDaoRequestListener with the method name JUDGEPAYPWD.
     */
    @Background(id = "getInfo")
    void getInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD","JUDGEPAYPWD");
        map.put("m_uid",userInfo.userid);
        map.put("m_session",userInfo.session);

        serverDao.ServerRequestCallback(map,this);
    }

    @Click
    void left_btn() {
        finish();
    }

    @Click
    void settingPayPwd(){
        // If the server has not answered yet, flag is still null here.
        PayPwdActivity_.intent(this).flag(flag).start();
    }

    @Click
    void settingloginPwd(){
        RegisterFragActivity_.intent(this).type(2).start();
    }

    @Click
    void settingmail(){
        // Email settings only show the "developing" toast.
        Utility.ToastShowShort(getString(R.string.developing));
    }

    @Click
    void updatePhone(){
        UpdatePhoneFragActivity_.intent(this).start();
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Replies for any other method name are ignored.
        if("JUDGEPAYPWD".equals(methodName)){
            // The numbers given here must match the cases in mHandler. 1001 selects the
            // change-password label, the pair ("0001", 1002) is tied to the set-password label,
            // and 1 is the error case.
            SCallBackUtil.getInstance().builder(mapsub,state,mHandler,1).
                    addArguments(1001).addArguments("0001",1002).
                    build(1);
        }
    }

    @Click
    void addQuestion() {
        // Once a question is set, tapping does nothing.
        if (!"1".equals(userInfo.getQuesanswer())) {
            AddSecurityQuestionActivity_.intent(this).oType("1").start();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread. Replies from the background request therefore touch views only here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case expects msg.obj to be the reply map.
            Map<String, Object> data = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    // The key is spelled as the reply map uses it. If it is missing, null reaches
                    // showEmpty.
                    String errorDescription = (String) data.get("ERRORDESTRIPTION");
                    showEmpty(errorDescription);

                    break;
                case 1001:
                    endProgress();
                    paypassword_tv.setText("修改支付密码");
                    flag = "0";
                    break;
                case 1002:
                    endProgress();
                    paypassword_tv.setText("设置支付密码");
                    flag = "1";
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same id as the @Background task, with true so that a request already running
        // can be interrupted.
        BackgroundExecutor.cancelAll("getInfo",true);
    }
}
