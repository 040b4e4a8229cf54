/*
 * Submits the password step: it validates the password pair, takes the phone from the registration
 * activity or from stored user info, shows progress and sends one MYCENTERREGISTER request whose
 * m_type is "0" for registration and "1" otherwise. initData must run first, since it records type
 * and flag, keeps the activity when flag is 0, and builds the clickable agreement text for the
 * view. The reply goes through serverDaoRequestListener and SCallBackUtil into mHandler. There,
 * case 1 shows the message, hides progress and closes the screen, while case 2 hides progress and
 * shows the error.
 */
package com.renranor.starofseaapp.view.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class RegisterPwdPresenter implements RegisterPwdContract.Presenter,IServerDaoRequestListener{
    private RegisterPwdContract.View mView;
    private int type; //0 为注册  其他为修改密码
    private int flag; //0 取注册页填写的手机号，其他取用户信息中的手机号

    private RegisterFragActivity activity;

    ServerDao mServerDao;
    UserInfoEntity userInfoEntity;


    /**
     * Bound to the creating thread's looper; both branches hide the progress dialog started in
     * register, but only case 1 closes the screen.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> object = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    if (object != null) {
                        String destription = (String) object.get("ERRORDESTRIPTION");
                        mView.showMessage(destription);
                    }
                    String m_session= (String) object.get("m_session");
                     String  m_uid=(String) object.get("m_uid");
                    mView.hideDialogProgress();
                    mView.close();
                    break;
                case 2:
                    mView.hideDialogProgress();
                    if (object != null) {
                        String destription = (String) object.get("ERRORDESTRIPTION");
                        mView.showMessage(destription);
                    }
                    break;
            }
        }
    };


    @Override
    public void attachView(RegisterPwdContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // Clears the view and cancels background tasks with this tag, interrupting one in
        // progress.
        BackgroundExecutor.cancelAll("MYCENTERREGISTER",true);
    }





    /**
     * 注册
     *
     * @param phoneStr
     * @param pwdStr
     * @param referralCodeStr
     */
    void MYCENTERREGISTER(String phoneStr, String pwdStr, String referralCodeStr,String type) {
        // Map keys are the server's field names, and the JUDGEMETHOD value is the string
        // serverDaoRequestListener matches to recognise the reply.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "MYCENTERREGISTER");
        map.put("m_phoneno", phoneStr);
        map.put("m_password", pwdStr);
        map.put("m_type",type);
        map.put("m_invitecode", (referralCodeStr));//邀请码
        mServerDao.ServerRequestCallback(map, RegisterPwdPresenter.this);


    }


    @Override
    public void register(String pwd, String pwdRe, String referralCode) {
        // Checks stop at the first failure: both fields non-empty, pwd at least 6 characters, then
        // both equal; for example "abc12" typed twice fails on length.
        if(Utility.isEmptyOrNull(pwdRe)||Utility.isEmptyOrNull(pwd)){
            mView.showMessage("不能为空！");
            return;
        }
        if(pwd.length()<6){
            mView.showMessage("密码不能少于6位数");
            return;
        }else if(!pwdRe.equals(pwd)){
            mView.showMessage("两次密码不一致！");
            return;
        }


        // A missing referral code is sent as an empty string.
        if(Utility.isEmptyOrNull(referralCode)){
            referralCode = "";
        }
        String  phone;
        // flag 0 uses the phone the verification step saved on the activity, which initData keeps
        // only for flag 0; any other flag reads it from the user-info entity.
        if(flag==0){
            phone=activity.getPhone();
        }else {
            phone=userInfoEntity.getPhone();
        }
        String types="";
        // type 0 maps to m_type "0" with the registration progress text; every other type maps to
        // "1".
        if(type==0) {
            mView.showDialogProgress("注册中...");
            types="0";
        }else {
            mView.showDialogProgress("修改中...");
            types="1";
        }
        MYCENTERREGISTER(phone,pwd,referralCode,types);

    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("MYCENTERREGISTER".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 2).addArguments(1).build(2);
        }
    }


    @Override
    public void initData(Activity activity, int type, int flag) {
        // The activity is cast and kept only when flag is 0, the one case where register reads the
        // phone from it.
        if(flag == 0){
            this.activity = (RegisterFragActivity) activity;
        }
        this.type = type;
        this.flag = flag;
        // The span covers offsets 0 to 8, the full length of the eight-character title, so the
        // whole title responds to taps.
        SpannableString enterQHString = new SpannableString("《用户服务协议》");
        enterQHString.setSpan(new TextViewSpan<>("《用户服务协议》", activity), 0, 8,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mView.setAgreementTv(enterQHString);
    }

    /**
     * Clickable text that draws in the blue color resource without an underline and asks the
     * presenter's current view to open the agreement.
     */
    public class TextViewSpan<T> extends ClickableSpan {

        private Context mContext;

        public TextViewSpan(String text, Context context) {
            this.mContext = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The color comes from the Context given at construction, the activity passed to
            // initData.
            ds.setColor(mContext.getResources().getColor(R.color.blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
           // Uses mView at tap time, so it calls whichever view is attached then.
           mView.toAgreementActivity();
        }
    }
}
