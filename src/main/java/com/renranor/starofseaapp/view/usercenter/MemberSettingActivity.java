/*
 * Member settings screen that asks the server whether a payment password exists and labels its one
 * entry as "modify payment password" or "set payment password" to match. afterViews sends the
 * JUDGEPAYPWD request through ServerDao; serverDaoRequestListener maps the reply to a message
 * code, and mHandler updates the title, the entry text and flag, which settingPwd passes on to
 * PayPwdActivity.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.view.security.PayPwdActivity_;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 会员设置
 */
@EActivity(R.layout.activity_membersetting)
public class MemberSettingActivity extends BaseActivity implements IServerDaoRequestListener {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.title_tv)
    TextView title_tv;
    @ViewById(R.id.left_btn)
    View left_btn;
    @ViewById(R.id.password_tv)
    TextView password_tv;

    /**
     * Null until the server replies; then "0" with the modify labels or "1" with the set labels. A
     * tap before the reply passes null.
     */
    private String flag;

    @Bean
    UserInfoEntity userInfo;
    @Bean
    ServerDao serverDao;
    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        // Called directly, not as a background task, so the request is issued from the thread
        // running afterViews.
        getInfo();
    }

    void getInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "JUDGEPAYPWD");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        serverDao.ServerRequestCallback(map, this);
    }

    /**
     * 左边返回按钮点击
     */
    @Click(R.id.left_btn)
    void left_btn() {
        this.finish();
    }

    /**
     * 修改支付密码
     */
    @Click(R.id.password_layout)
    void settingPwd(){
        PayPwdActivity_.intent(this).flag(flag).start();
    }

    /**
     * Field initialisers run at construction, so this handler exists before afterViews sends the
     * request even though it is declared further down; it posts to the looper of the thread that
     * created the activity.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info = "";
            Map<String, Object> mapobj = (Map<String, Object>) msg.obj;
            int what = msg.what;
            switch (what) {
                case 1:
                    info = (String) mapobj.get("ERRORDESTRIPTION");
                    Utility.ToastShowShort(info);
                    break;
                case 1001:
                    title_tv.setText("修改支付密码");
                    password_tv.setText("修改支付密码");
                    flag="0";
                    break;
                case 1002:
                    title_tv.setText("设置支付密码");
                    password_tv.setText("设置支付密码");
                    flag="1";
                    break;

            }
        }
    };

    /**
     * 返回数据
     * @param mapsub
     * @param methodName
     * @param state
     */
    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        Message message = mHandler.obtainMessage();
        // States 1 and 2 count as failure and end in a toast of ERRORDESTRIPTION.
        if (state == 1 || state == 2) {
            //失败
            message.what = 1;
            message.obj = mapsub;
            mHandler.sendMessage(message);
        } else {
            if ("JUDGEPAYPWD".equals(methodName)) {
                // ERRORCODE "0000" leads to the modify labels with flag "0", "0001" to the set
                // labels with flag "1"; any other code becomes an error toast.
                if ("0000".equals(mapsub.get("ERRORCODE"))) {
                    message.what = 1001;
                } else if ("0001".equals(mapsub.get("ERRORCODE"))) {
                    message.what = 1002;
                } else {
                    message.what = 1;
                }
            }
            // For any other method name the message keeps what 0 from obtainMessage, which no case
            // handles, so nothing changes.
            message.obj = mapsub;
            mHandler.sendMessage(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getInfo", true);
    }
}
