/*
 * Sends a new payment password to the server and closes the screen on success. setPwd and update
 * show progress and start the SETPAYPWD or UPDATEPAYPWD request, both carrying the user's id and
 * session from userInfo. The reply is routed by request name to SCallBackUtil with mHandler, and
 * the handler hides progress and either toasts the error text or finishes PayPwdActivity. initData
 * must supply the activity before a success message arrives, and the handler does nothing once
 * detachView has cleared the view.
 */
package com.renranor.starofseaapp.view.security;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class VerificationPwdPresenter implements VerificationPwdContract.Presenter, IServerDaoRequestListener {

    private VerificationPwdContract.View mView;

    private PayPwdActivity activity;

    ServerDao serverDao;
    UserInfoEntity userInfo;



    @Override
    public void attachView(VerificationPwdContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void detachView() {
        // Cancels both background requests by the task ids the subclass uses, interrupting them if
        // running.
        this.mView = null;
        BackgroundExecutor.cancelAll("setpass" ,true);
        BackgroundExecutor.cancelAll("changepass" ,true);
    }

    @Override
    public void setPwd(String pwd) {
        // Progress is shown before the request starts and stays up until the handler hides it.
        mView.showDialogProgress("设置中...");
        setpass(pwd);
    }

    void setpass(String newpass) {
        Map<String, Object> hashMapsub = new HashMap<String, Object>();
        hashMapsub.put("JUDGEMETHOD", "SETPAYPWD");
        hashMapsub.put("m_uid", userInfo.userid);
        hashMapsub.put("m_session", userInfo.session);
        hashMapsub.put("m_password", newpass);
        serverDao.ServerRequestCallback(hashMapsub, this);
    }

    @Override
    public void update(String oldPwd, String pwd) {
        mView.showDialogProgress("修改中...");
        // Only pwd reaches the request, as m_newpassword.
        changepass(pwd);
    }

    void changepass(String newpass) {
        Map<String, Object> hashMapsub = new HashMap<String, Object>();
        hashMapsub.put("JUDGEMETHOD", "UPDATEPAYPWD");
        hashMapsub.put("m_uid", userInfo.userid);
        hashMapsub.put("m_session", userInfo.session);
        hashMapsub.put("m_newpassword", newpass);
        serverDao.ServerRequestCallback(hashMapsub, this);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> hashMap, String methodname, int code) {

        /**
         * 修改支付密码
         */
        if ("UPDATEPAYPWD".equals(methodname)) {
            // The argument 1001 here and 1002 below match the handler's two success cases, while
            // the error case is what 1.
            SCallBackUtil.getInstance()
                    .builder(hashMap, code, mHandler, 1)
                    .addArguments(1001)
                    .build(1);
        }
        /**
         * 设置支付密码
         */
        if ("SETPAYPWD".equals(methodname)) {
            SCallBackUtil.getInstance()
                    .builder(hashMap, code, mHandler, 1)
                    .addArguments(1002)
                    .build(1);
        }

    }

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message mess) {
            super.handleMessage(mess);
            // Replies after detachView are dropped before the map is read.
            if (mView == null) {
                return;
            }
            Map<String, String> hashMap = (Map<String, String>) mess.obj;
            switch (mess.what) {
                /**
                 * error
                */
                case 1:
                    mView.hideDialogProgress();
                    // The map is cast without a check, and only its ERRORDESTRIPTION value is
                    // read.
                    Utility.ToastShowShort(hashMap.get("ERRORDESTRIPTION"));
                    break;
                /**
                 * 修改支付密码
                 */
                case 1001:
                    mView.hideDialogProgress();
                    activity.finish();
                    break;
                /**
                 * 设置支付密码
                 */
                case 1002:
                    mView.hideDialogProgress();
                    activity.finish();
                    break;
            }
        }
    };

    @Override
    public void initData(Activity activity) {
        // The cast requires the hosting activity to be a PayPwdActivity; any other type throws
        // ClassCastException here.
        this.activity = (PayPwdActivity) activity;
    }
}
