/*
 * Drives the login screen: it checks a phone and password or runs a QQ or WeChat authorization,
 * sends the matching request through mServerDao, and turns the asynchronous reply into view
 * actions. Replies come back to serverDaoRequestListener, which hands them with mHandler to
 * SCallBackUtil; mHandler then shows an error (what 1), stores the session and resets per-user
 * stores (1001), or opens the bind screen (1002). attachView and initData must run before any
 * login call, because mView and activity are set there. Callbacks check mView for null, so replies
 * that arrive after detachView are dropped.
 */
package com.renranor.starofseaapp.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.db.DbContactDao;
import com.renranor.starofseaapp.db.DbGroupDao;
import com.renranor.starofseaapp.db.DbGroupMemberDao;
import com.renranor.starofseaapp.db.DbPushMessageDao;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.jpush.JPushSetUtils;
import com.renranor.starofseaapp.jpush.JPushUtil;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.zhl.library.handler.Handler_SharedPreferences;
import com.zhl.library.util.ThreeMap;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class LoginPresenter implements LoginContract.Presenter, IServerDaoRequestListener {


    /**
     * Sends both request maps; its replies come back to this object through
     * serverDaoRequestListener.
     */
    ServerDao mServerDao;
    /**
     * Its userid is saved as m_uid and used as the JPush alias after a successful login.
     */
    UserInfoEntity userInfo;
    JPushSetUtils mJPushSetUtils;

    private LoginContract.View mView;
    private Activity activity;
    /*第三方登录*/
    private String userid;
    private String username;
    private String headUrl;
    /*0 微信登录   1 qq登录*/
    private String login_type;


    @Override
    public void attachView(LoginContract.View view) {
        this.mView = view;

    }

    @Override
    public void detachView() {
        this.mView = null;
        // Cancels background tasks registered under these two ids; the true argument lets running
        // ones be interrupted.
        BackgroundExecutor.cancelAll("login", true);
        BackgroundExecutor.cancelAll("UserReg_qq_weixin", true);
    }


    /**
     * 一般登陆
     *
     * @param phone
     * @param pwd
     */
    @Override
    public void login(String phone, String pwd) {

        // The phone is checked first, so if both fields are empty only the account message shows,
        // and nothing is sent.
        if (Utility.isEmptyOrNull(phone)) {
            mView.showMessage("账号不能为空");
            return;
        }
        if (Utility.isEmptyOrNull(pwd)) {
            mView.showMessage("密码不能为空");
            return;
        }
        mView.showDialogProgress("登录中~");
        //表单保存到本地，以便下次回显
        Handler_SharedPreferences.WriteSharedPreferences("other", "m_phone", phone);
        // The password is not kept: null removes one that an earlier version saved.
        Handler_SharedPreferences.WriteSharedPreferences("other", "password", null);

        // The typed password goes only into the request map and is not stored.
        login2(phone,pwd);
    }



    /*第三方登陆*/

    @Override
    public void qq_login() {
        // Stored before authorization starts and later sent as m_sign.
        login_type = "1";
        Handler_SharedPreferences.WriteSharedPreferences("other", "login_type", login_type);
        login(QQ.NAME);
    }

    @Override
    public void wechat_login() {
        login_type = "0";
        Handler_SharedPreferences.WriteSharedPreferences("other", "login_type", login_type);
        login(Wechat.NAME);
    }

    /**
     * Overload of the phone login: this one takes a ShareSDK platform name.
     */
    public void login(String platform) {
        mView.showDialogProgress("使用" + platform + "账号登录中...");
        LoginApi api = new LoginApi();
        //设置登陆的平台后执行登陆的方法
        api.setPlatform(platform);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public void onLogin(String platform, HashMap<String, Object> res) {
                // The authorization can finish after detachView, so a cleared view ends the
                // callback.
                if (mView == null) return;
                //此用户数据
                mView.showDialogProgress("授权成功，正在进行跳转登录操作...");
                // Reads the identity from the platform's local database rather than from the res
                // map.
                PlatformDb platDB = ShareSDK.getPlatform(platform).getDb();
                userid = platDB.getUserId();
                username = platDB.getUserName();
                headUrl = platDB.getUserIcon();
                // The dialog is hidden before the server request goes out.
                mView.hideDialogProgress();
                UserReg_qq_weixin();
            }

            @Override
            public void AuthValided(String platform, String userid, String username, String headUrl) {
                if (mView == null) return;
                LoginPresenter.this.userid = userid;
                LoginPresenter.this.username = username;
                LoginPresenter.this.headUrl = headUrl;
                mView.showDialogProgress("授权成功，正在进行跳转登录操作...");
                mView.hideDialogProgress();
                UserReg_qq_weixin();
            }

            @Override
            public void loginCancel() {
                if (mView == null) return;
                mView.hideDialogProgress();
            }
        });
        // Uses the activity from initData; it is null if initData has not run.
        api.login(activity);
    }


    void login2(String phone,String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "USER-LOGIN");
        map.put("m_name", phone);
        map.put("m_password", password);
        mServerDao.ServerRequestCallback(map,this);
    }


    /**
     * Only the platform sign and the platform user id are sent; username and headUrl stay local
     * for the bind screen.
     */
    void UserReg_qq_weixin() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "UserReg_qq_weixin");
        map.put("m_sign", login_type);
        map.put("m_threeid", userid);
        mServerDao.ServerRequestCallback(map,this);
    }



    @Override
    public void initData(Activity activity) {
        this.activity = activity;
        // Prefills the phone that login(phone, pwd) saved on an earlier attempt.
        String phone = (String) Handler_SharedPreferences.getValueByName("other", "m_phone", 0);
        if (!Utility.isEmptyOrNull(phone)){
            mView.setCurPhone(phone);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mView == null) return;
            // obj may be null; both reply cases below check it before use.
            Map obj = (Map) msg.obj;
            switch (msg.what) {
                case 1:
                    mView.hideDialogProgress();
                    if (null != obj) {
                        //回调失败，或者没有数据，给与提示
                        String msgTip = String.valueOf(obj.get("ERRORDESTRIPTION"));
                        mView.showMessage(msgTip);
                    }
                    break;
                case 1001:
                    mView.hideDialogProgress();
                    //登录成功，保存信息对象至静态内部类，保存至本地，上传jPush 的 tag  alias 属性
                    if (null != obj) {
                        // The whole reply map is written under the userinfo preferences.
                        ThreeMap threeMap = new ThreeMap(obj);
                        Handler_SharedPreferences.WriteSharedPreferences("userinfo", threeMap);

                        Handler_SharedPreferences.WriteSharedPreferences("other", "login_flag", true);
                        App.isLogin = true;
                        // userInfo.userid is read only after the reply has been stored and
                        // init_tempfile has run.
                        userInfo.init_tempfile();//初始化存储对象
                        Handler_SharedPreferences.WriteSharedPreferences("other", "m_uid", userInfo.userid);
                        // the local stores are per user: reopen them for this user id
                        DbContactDao.setInstanceNull();
                        DbGroupDao.setInstanceNull();
                        DbGroupMemberDao.setInstanceNull();
                        DbPushMessageDao.setInstanceNull();
                        //登陆成功之后重设  jpush别名
                        if (JPushUtil.isValidTagAndAlias(userInfo.userid)) {
                            // 调用JPush API设置Alias
                            HashSet<String> tags = new HashSet<>();
                            // The tag set is empty, so only the alias carries the user id.
                            mJPushSetUtils.setTagAndAlias(userInfo.userid, tags);
                        }
                        //显示登陆成功，跳转至 主界面
                        mView.toMainActivity();
                    }
                    break;
                // Reached only from the third-party request, through the "0001" mapping below; it
                // uses the fields filled by the authorization callback.
                case 1002:
                    mView.toBindActivity(userid,username,headUrl,login_type);
                    break;
            }
        }
    };

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // methodName tells the two requests apart, since both share this listener.
        if ("USER-LOGIN".equals(methodName)) {
            // The login reply is mapped onto message codes 1 and 1001 of mHandler.
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001)
                    .build(1);
        } else if ("UserReg_qq_weixin".equals(methodName)) {
            // Same mapping as login, plus "0001" mapped to 1002, so a third-party reply can also
            // open the bind screen.
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001)
                    .addArguments("0001", 1002)
                    .build(1);
        }
    }
}
