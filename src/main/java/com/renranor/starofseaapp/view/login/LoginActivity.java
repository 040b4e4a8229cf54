/*
 * Login screen that leaves the login logic to LoginPresenter and only forwards input and clicks to
 * it. The presenter is attached in afterViews and detached in onDestroy. It calls back through the
 * LoginContract.View methods: toMainActivity posts a login event and closes with RESULT_OK,
 * toBindActivity opens the bind screen for a first third-party login, and setCurPhone fills in a
 * phone number. When the bind screen returns, onResult either asks the presenter to reload the
 * user or closes the progress dialog.
 */
package com.renranor.starofseaapp.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

//登录成功　finish；
public class LoginActivity extends BaseActivity implements LoginContract.View {
    TextView title_tv;
    Toolbar toolbar;
    View left_btn;
    EditText edt_phone;
    EditText edt_pwd;

    LoginPresenter loginPresenter;

    DialogProgressHelper dialogProgressHelper;
    private final int REQUESTCODE_BIND=1000;

    void afterViews() {
        StatusBarUtil.setTranslucentForCoordinatorLayout(this, 100);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);//不显示左侧默认的返回图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        //全面屏适配，底部需要空出来虚拟导航按钮的位置
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        title_tv.setText("登录");
        // Attaching before initData gives the presenter a view to call back into while it loads.
        loginPresenter.attachView(this);
        loginPresenter.initData(this);


    }
    void left_btn(){
        finish();
    }
    void forget_btn(){
        //跳转到忘记密码框
        RegisterFragActivity_.intent(this).type(1).start();

    }
    void regist_btn(){
        //跳转到注册框
        RegisterFragActivity_.intent(this).type(0).startForResult(100);

    }
    void btn_login(){
        String phone = edt_phone.getText().toString();
        String pwd = edt_pwd.getText().toString();
        // The screen does no checks of its own; both strings go to the presenter as typed, empty
        // or not.
        loginPresenter.login(phone,pwd);
    }

    /**
     * QQ登录
     */
    void qq_login(){

        loginPresenter.qq_login();
    }

    /**
     *微信登录
     */
    void wechat_login(){

        loginPresenter.wechat_login();
    }




    //登录成功回调
    @Override
    public void toMainActivity() {
        // Posted before finishing so components listening on the default EventBus learn of the
        // login.
        EventBus.getDefault().post(new MEventIndex.LoginEventType(true));

         setResult(Activity.RESULT_OK);
         finish();
    }

//QQ、微信第一次登录,需要绑定手机或者已有账号
    @Override
    public void toBindActivity(String userid, String username, String headUrl,String logintype) {
        BindOnAccountActivity_.intent(this).userid(userid).username(username).headUrl(headUrl).logintype(logintype).startForResult(REQUESTCODE_BIND);
    }

    void onResult(int resultCode){

        // RESULT_OK comes from the bind screen's success case; any other code, such as
        // RESULT_CANCELED after a back press, just closes the dialog.
        if (resultCode == Activity.RESULT_OK){
            showDialogProgress("绑定成功，正在加载数据...");
            //通知刷新用户信息

            loginPresenter.UserReg_qq_weixin();

        }else{
            hideDialogProgress();
        }
    }

    @Override
    public void setCurPhone(String phone) {
        edt_phone.setText(phone);
        // Puts the cursor after the last character; phone must not be null.
        edt_phone.setSelection(phone.length());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginPresenter.detachView();
    }

    @Override
    public void showDialogProgress(String message) {
        super.showDialogProgress(message);
        // The dialog always shows its own fixed text; message is passed only to the base class.
        dialogProgressHelper.showProgress("登录中~");
    }

    @Override
    public void hideDialogProgress() {
        super.hideDialogProgress();
        dialogProgressHelper.cancelProgress();
    }
}
