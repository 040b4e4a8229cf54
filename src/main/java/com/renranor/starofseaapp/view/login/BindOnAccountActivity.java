/*
 * Screen for linking a QQ or WeChat sign-in to an existing phone-and-password account. A subclass
 * fills the view fields, the identity fields and the two helpers, wires the buttons and then calls
 * afterViews. btn_login checks both inputs, shows a progress dialog and calls Lock_qq_weixin,
 * which sends one request map through mServerDao with this activity as listener. The reply arrives
 * in serverDaoRequestListener and is passed on with mHandler. handleMessage then closes the dialog
 * and either finishes with RESULT_OK or shows a message.
 */
package com.renranor.starofseaapp.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

//第三方登录后绑定已有账号界面
public class BindOnAccountActivity extends BaseActivity implements IServerDaoRequestListener {
    TextView title_tv;
    Toolbar toolbar;
    EditText edt_phone;
    EditText edt_pwd;

    /**
     * Third-party identity read from the launching intent's extras; an absent one stays null and
     * is still put into the request map.
     */
    String userid,username,headUrl,logintype;

    /**
     * Both helpers are set by the subclass in its init step, before any view is bound or any click
     * handler can use them.
     */
    ServerDao mServerDao;

    DialogProgressHelper dialogProgressHelper;

    void afterViews(){
        inflater = getLayoutInflater();
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);//不显示左侧默认的返回图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        //全面屏适配，底部需要空出来虚拟导航按钮的位置
        if(AndroidWorkaround.checkDeviceHasNavigationBar(this)){
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        title_tv.setText("绑定账号");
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
        if(Utility.isEmptyOrNull(phone)){
            Utility.ToastShowShort("账号不能为空");
            return;
        }
        if(Utility.isEmptyOrNull(pwd)){
            Utility.ToastShowShort("密码不能为空");
            return;
        }
        // The dialog stays up until handleMessage cancels it, which it does first for every
        // message the handler receives.
        dialogProgressHelper.showProgress("正在绑定中");

        // The subclass runs this on a background thread, so the server call does not block the UI
        // thread.
        Lock_qq_weixin(phone,pwd);

    }

    //qq、微信账号绑定已有账号接口（子类中放到后台线程执行）
    void Lock_qq_weixin(String phone,String pwd) {

        // The keys are the field names the server request uses; m_filepix is always sent empty.
        Map<String,Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "Lock_qq_weixin");
        map.put("m_phone",phone);
        map.put("m_pwd",pwd);
        map.put("m_sign",logintype);
        map.put("m_threeid",userid);
        /**
         * 第三方昵称
         */
        map.put("m_nickname",username);
        /**
         * 第三方头像
         */
        map.put("m_headpic",headUrl);
        map.put("m_filepix","");
        // The reply is handled in serverDaoRequestListener, which acts only when methodName is
        // "Lock_qq_weixin".
        mServerDao.ServerRequestCallback(map,this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a bind task that is still pending or running, matched by the task id
        // "Lock_qq_weixin" the subclass uses; true allows interrupting it.
        BackgroundExecutor.cancelAll("Lock_qq_weixin",true);
    }

    //添加callback的意义是  接收返回值
    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName,int state) {
            if ("Lock_qq_weixin".equals(methodName)) {
                // The numbers given here are the what values handleMessage switches on: 1001 has
                // no code, 1002 to 1004 are paired with "0001" to "0003", and 1 is passed last;
                // SCallBackUtil decides which one a reply gets.
                SCallBackUtil.getInstance().builder(mapsub,state,mHandler,1).addArguments(1001).addArguments("0001",1002).addArguments("0002",1003).addArguments("0003",1004).build(1);
            }
    }

    /**
     * Empty, so returning from the register screen (request code 100, forwarded by the subclass)
     * changes nothing here.
     */
    void onResult(int resultCode){
    }

    /**
     * Created while the activity is built on the UI thread, so handleMessage may touch views and
     * finish the activity.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // A null obj passes the cast and is checked in each case that reads the map.
            Map map = (Map) msg.obj;
            dialogProgressHelper.cancelProgress();
            switch (msg.what) {

                case 1001://绑定成功
                    // RESULT_OK is what LoginActivity's onResult treats as a successful bind
                    // before reloading the user.
                    setResult(Activity.RESULT_OK);//返回登录界面
                    finish();
                    break;
                case 1002:
                    if(map != null){
                        Utility.ToastShowShort(String.valueOf(map.get("ERRORDESTRIPTION")));
                    }
                    break;
                case 1003:
                    if(map != null){
                        Utility.ToastShowShort(String.valueOf(map.get("ERRORDESTRIPTION")));
                    }
                    break;
                case 1004:
                    // Unlike the other failure cases, 1004 shows a fixed text instead of the
                    // server's ERRORDESTRIPTION.
                    Utility.ToastShowShort("账号或密码错误");
                    break;
                case 1:
                    if(map != null){
                        Utility.ToastShowShort(String.valueOf(map.get("ERRORDESTRIPTION")));
                    }
                    break;
            }
        }
    };
}
