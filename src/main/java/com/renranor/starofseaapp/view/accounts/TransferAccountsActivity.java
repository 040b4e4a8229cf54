/*
 * Lets the user send money to the contact named by the userid extra. On start it shows a loading
 * layout and fetches that contact's profile to fill in the avatar and nickname. Confirming checks
 * the amount, then asks the server whether a pay password exists. If one exists,
 * ConfirmPasswordActivity is opened for a transfer with request code 1, and a RESULT_OK from it
 * closes this screen as well; if none exists, a dialog offers to set one. Server replies come
 * through serverDaoRequestListener and are handled as message codes on mHandler.
 */
package com.renranor.starofseaapp.view.accounts;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogHintHelper;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.view.security.PayPwdActivity_;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_transferaccounts)
public class TransferAccountsActivity extends BaseActivity implements IServerDaoRequestListener {

    @ViewById
    Toolbar toolbar;


    @ViewById
    LinearLayout mainLayout;
    @ViewById
    ImageView headImg;
    @ViewById
    TextView nickname_tv;
    @ViewById
    TextView title_tv;
    @ViewById
    EditText edt_money;

    @Bean
    ServerDao serverDao;
    @Bean
    UserInfoEntity userInfoEntity;

    @Extra
    String userid;
    @Bean
    DialogHintHelper dialogHintHelper;
    @Bean
    DialogProgressHelper dialogProgressHelper;
    /**
     * Amount text kept from sure_btn, so the handler can pass it on as the price once the
     * password-state reply arrives.
     */
    private String money;

    @AfterViews
    void afterViews() {
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("转账");

        if(AndroidWorkaround.checkDeviceHasNavigationBar(this)){
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        // The loading state stays until the GETFRIENDSINFO reply arrives as code 1001 or 1.
        startProgress();
        GetFriendsInfo();
    }

    private void initViews(Map<String, Object> mapObj){
        ContactEntity contactEntity = new ContactEntity();
        contactEntity.setContactId(userid);
        // A missing nickname falls back to the not-set text; the other fields use Obj2String's
        // default.
        contactEntity.setNickname(DataUtils.getInstance().Obj2String(mapObj.get("m_nickname"), "<未设置>"));
        contactEntity.setHeadUrl( DataUtils.getInstance().Obj2String(mapObj.get("m_headpic")));
        contactEntity.setPhone( DataUtils.getInstance().Obj2String(mapObj.get("m_phone")));
        String isFriend = DataUtils.getInstance().Obj2String(mapObj.get("m_isfriend"));
        // Boolean.parseBoolean gives true only for a case-insensitive "true", so any other value,
        // null included, reads as not a friend.
        contactEntity.setIsfriend(Boolean.parseBoolean(isFriend));

        GlideUtils.with(this).loadIntoImage(contactEntity.getHeadUrl(), headImg);
        nickname_tv.setText("昵称："+contactEntity.getNickname());
    }

    @Click()
    void left_btn() {
        finish();
    }

    @Click()
    void sure_btn() {
        money =  edt_money.getText().toString();
        if(Utility.isEmptyOrNull(money)){
            Utility.ToastShowShort("请输入转账金额");
            return;
        }
        // Rejects zero and negative values: "0" or "-5" stop here, while "12.5" goes on. The
        // amount is later sent as the raw text, not the parsed number.
        if(DataUtils.getInstance().Obj2Double(money) <= 0){
            Utility.ToastShowShort("请输入有效金额");
            return;
        }
        dialogProgressHelper.showProgress("加载中...");
        // The password-state reply decides between opening ConfirmPasswordActivity and offering
        // the set-password dialog.
        JudgePayPwd();
    }

    @Background()
    void GetFriendsInfo(){
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "GETFRIENDSINFO");
        map.put("m_fuid",userid);
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session",userInfoEntity.session);
        serverDao.ServerRequestCallback(map, this);
    }


    @Background()
    void JudgePayPwd() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "JUDGEPAYPWD");
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        serverDao.ServerRequestCallback(map, this);
    }

    @OnActivityResult(1)
    void onResult(int resultCode){
        if(resultCode ==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    private Handler mHandler = new Handler(){

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Map<String, Object > map = (Map<String, Object >)msg.obj;
            // Dismissed on every message, whichever request it answers.
            dialogProgressHelper.dismissProgress();
            switch (msg.what){
                case 1001:
                    endProgress();
                    if(map != null){
                        initViews(map);
                    }
                    break;
                case  1002:
                    // operaType 0 makes the confirm screen transfer money to userid once the
                    // password is accepted.
                    ConfirmPasswordActivity_.intent(TransferAccountsActivity.this)
                            .operaType(0)
                            .userid(userid)
                            .price(money)
                            .startForResult(1);
                    break;
                case 1003:
                    dialogHintHelper.init(260,180)
                            .setTitle("提示")
                            .setContentMsg("您还未设置支付密码，是否设置？")
                            .setOkBtnText_Color("好的", R.color.biaoti)
                            .setCancleBtnText_Color("我再想想", R.color.biaoti)
                            .setmIDialogCallBack(new DialogHintHelper.IDialogCallBack() {
                                @Override
                                public void sure() {
                                    // Opens the set-password screen; the transfer is not retried
                                    // from here, so the user must confirm again afterwards.
                                    PayPwdActivity_.intent(TransferAccountsActivity.this).flag("1").start();
                                }

                                @Override
                                public void cancel() {

                                }
                            });

                break;
                case 1:
                    if(map != null){
                        String message = (String) map.get("ERRORDESTRIPTION");
                        // Shows the server's message in place of the content.
                        showEmpty(message);
                    }
                    break;
            }
        };
    };

    @Override
    public void serverDaoRequestListener(final Map<String, Object> mapsub, String methodName, int state) {
        // Routes by method name. The numbers are the what codes mHandler handles, and the string
        // keys pair server results with those codes.
        if("GETFRIENDSINFO".equals(methodName)){
            SCallBackUtil.getInstance()
            .builder(mapsub, state, mHandler, 1)
            .addArguments(1001)
            .build(1);
        }
        else if("JUDGEPAYPWD".equals(methodName)){
            SCallBackUtil.getInstance()
                    .builder(mapsub, state, mHandler, 1)
                    .addArguments("0000", 1002)
                    .addArguments("0001", 1003)
                    .build(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the profile request by its task id and interrupts it if it is running, so it
        // does not keep working after the screen is gone.
        BackgroundExecutor.cancelAll("GetFriendsInfo", true);
    }
}
