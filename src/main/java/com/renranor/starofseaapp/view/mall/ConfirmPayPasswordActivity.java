/*
 * Confirms a payment with the user's payment password. Once the password view reports a complete
 * entry, the screen switches to a progress state and sends a CONFIRMMONEYPWD request with the
 * session, order number, price, pay type and password. The server reply comes back through
 * serverDaoRequestListener, which hands it to SCallBackUtil together with mHandler. mHandler then
 * either ends the screen with a result or returns to password entry. orderno, totalPrice, payType,
 * mServerDao, userInfo and the view fields are assigned from outside this class before afterViews
 * runs.
 */
package com.renranor.starofseaapp.view.mall;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.widget.pay.PayPwdView;
import com.renranor.starofseaapp.widget.pay.interfaces.OnPasswordInputFinish;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class ConfirmPayPasswordActivity extends BaseActivity implements IServerDaoRequestListener {
    String orderno;

    String totalPrice;

    String payType;

    ServerDao mServerDao;

    UserInfoEntity userInfo;

    /**
     * PAYREQUEST is 1, the same value as PAYPWDMISMATCHING, so mHandler's switch cannot tell the
     * two apart.
     */
    public static final int PAYREQUEST = 0X001 ;
    void afterViews() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setLisenter();
    }
    PayPwdView pwd_view;

    LinearLayout progress_layout;

    View iv_pay_back;
    void iv_pay_back(){
        finish();
    }
    View settingLayout;
    TextView settingTxt;

    private void setLisenter() {
        pwd_view.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // Progress is shown before the request goes out. This makes the password view
                // INVISIBLE, so it takes no further taps while the request is waiting; only a
                // mismatch reply brings it back.
                setPayPwdState(1) ;
                ConfirmMonetPwd(pwd_view.getStrPassword());
            }
        });
    }

    void ConfirmMonetPwd(String pwd) {
        Map<String, Object> map = new HashMap<>();
        //添加参数
        map.put("JUDGEMETHOD", "CONFIRMMONEYPWD");
        // userInfo must already be populated, because its userid and session are read directly
        // here.
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        // The pay type travels under the m_sign key.
        map.put("m_sign", payType);
        map.put("m_orderno", orderno);
        map.put("m_price", totalPrice);
        map.put("m_password", pwd);
        mServerDao.ServerRequestCallback(map,ConfirmPayPasswordActivity.this);
    }
    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int serverResquestSatate) {
        if ("CONFIRMMONEYPWD".equals(methodName)) {
            // Only CONFIRMMONEYPWD replies are handled. PAYSUCCESS, and "0001" paired with
            // PAYPWDERROR, are the codes given to SCallBackUtil; mHandler's switch covers those
            // plus PAYPWDMISMATCHING.
            SCallBackUtil.getInstance().builder(mapsub,serverResquestSatate,mHandler,PAYREQUEST)
                    .addArguments(PAYSUCCESS)
                    .addArguments("0001",PAYPWDERROR).build(PAYREQUEST);
        }
    }

    private static final int PAYSUCCESS = 1001;
    private static final int PAYPWDERROR = 1002;
    private static final int PAYPWDMISMATCHING = 1;
    /**
     * Built during activity construction, so handleMessage runs on that thread's looper. msg.obj
     * is read as a String map whose ERRORDESTRIPTION entry is shown as a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           Map<String,String> object = (Map<String,String>)msg.obj;
            switch (msg.what) {
                case PAYSUCCESS:
                    // With a null obj nothing happens here, so the progress view stays up.
                    if(object != null) {
                        Utility.ToastShowShort(object.get("ERRORDESTRIPTION"));
                        setResult(RESULT_OK);
                        finish() ;
                    }
                    break;
                case PAYPWDERROR:
                    if(object != null) {
                        Utility.ToastShowShort(object.get("ERRORDESTRIPTION"));
                        // A wrong password ends the screen with RESULT_CANCELED rather than
                        // letting the user retry in place.
                        setResult(RESULT_CANCELED);
                        finish() ;
                    }
                    break;
                case PAYPWDMISMATCHING:
                    if(object != null) {
                        Utility.ToastShowShort(object.get("ERRORDESTRIPTION"));
                    }
                    // Runs even when obj is null, putting the password view back so the user can
                    // enter the password again.
                    setPayPwdState(0);
                    break;
            }
        }
    } ;

    // 0 显示密码输入 1 显示进度
    public void setPayPwdState(int item) {
        // Any value other than 0 or 1 leaves visibility unchanged. settingLayout is hidden in both
        // states. INVISIBLE keeps the password view's space, so the layout does not shift while
        // progress shows.
        if (item == 0) {
            pwd_view.setVisibility(View.VISIBLE);
            progress_layout.setVisibility(View.GONE);
            settingLayout.setVisibility(View.GONE);

        } else if (item == 1) {

            pwd_view.setVisibility(View.INVISIBLE);
            progress_layout.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.GONE);
        }
    }


}
