/*
 * Feedback screen: the user types text, sees a running character count, and submits it to the
 * server. submit checks that the text is not empty, shows a progress dialog and sends a
 * FEEDBACKCOMMIT request through ServerDao with this activity as the listener.
 * serverDaoRequestListener hands the response to SCallBackUtil along with mHandler, which closes
 * the dialog and shows either the error text or a success toast before finishing.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class FeedBackActivity extends BaseActivity  implements IServerDaoRequestListener{

    Toolbar toolbar;
    TextView title_tv;
    EditText content_edt;
    TextView txt_count;

    ServerDao serverDao;
    UserInfoEntity userInfoEntity;
    DialogProgressHelper dialogProgressHelper;

    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false); // show or hide the default home button
            getSupportActionBar().setDisplayShowTitleEnabled(false); // disable the default title element here (for centered title)
        }
        title_tv.setText("意见反馈");
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)){
            View rootView = findViewById(android.R.id.content);
            AndroidWorkaround.assistActivity(rootView);
        }
    }

    /**
     * Created when the activity is built, so it runs messages on the thread that built it; every
     * message closes the progress dialog before it is handled.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dialogProgressHelper.cancelProgress();
            @SuppressWarnings("unchecked")
            Map<String,String> map = (Map<String, String>) msg.obj;
            switch(msg.what)
            {
                // Error case: shows the server's description when a map is present and keeps the
                // screen open so the text can be sent again.
                case 1: /*接口出错*/
                    if (map != null) {
                        Utility.ToastShowShort(map.get("ERRORDESTRIPTION"));
                    }
                    break;
                case 1001: //意见提交
                    Utility.ToastShowShort("提交成功");
                    finish();
                    break;
            }
        }
    };

    /**
     * Shows the current length through a format string: after typing "hello" the count argument is
     * 5; a null text counts as 0.
     */
    void content_edt(CharSequence text) {
        int len = 0;
        if(text!=null)
            len =text.length();
        txt_count.setText(getString(R.string.label_remark_limit_count,len));
    }

    void left_btn(){
        this.finish();
    }

    void FeedBackCommit(String content){
        Map<String,Object> map = new HashMap<>();
        map.put("JUDGEMETHOD","FEEDBACKCOMMIT");
        map.put("m_content",content);
        // Reads userid from userInfoEntity, so that field must be set before a submission.
        map.put("m_uid",userInfoEntity.userid);
        serverDao.ServerRequestCallback(map,this);
    }

    void submit(){
        String str = content_edt.getText().toString();
        // An empty entry is rejected with a toast before any dialog is shown or request sent.
        if(Utility.isEmptyOrNull(str)){
            Utility.ToastShowShort("不能为空！");
            return;
        }
        dialogProgressHelper.showProgress("提交中");
        FeedBackCommit(str);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub,
                                         String methodname, int flag_Exception) {
        if ("FEEDBACKCOMMIT".equals(methodname)) {
            // Passes mHandler with message code 1 and argument 1001; these match the handler's
            // error and success cases.
            SCallBackUtil.getInstance().builder(mapsub, flag_Exception, mHandler, 1).addArguments(1001).build(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any background task tagged "FeedBackCommit", interrupting it if it is running,
        // so no result is delivered after the screen closes.
        BackgroundExecutor.cancelAll("FeedBackCommit", true);
    }
}
