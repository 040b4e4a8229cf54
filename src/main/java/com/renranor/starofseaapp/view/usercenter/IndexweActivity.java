/*
 * About screen: shows the app version and fixed company details, and loads an agreement text from
 * the server into a scrolling view. afterViews prepares the progress layout, fills the static
 * fields, starts the progress display and sends a SETTLEMENTAGREEMENT request with m_flag "3". The
 * server answer returns through serverDaoRequestListener and SCallBackUtil to mHandler, which
 * either shows the text or replaces the content with an empty-state message.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class IndexweActivity extends BaseActivity implements IServerDaoRequestListener{

    Toolbar toolbar;
    TextView title_tv;
    TextView index_tv1;
    TextView index_tv2;
    TextView index_tv3;
    TextView index_tv4;
    RelativeLayout maincontain;

    ServerDao mServerDao;

    void afterViews() {

        // The inflater and progress layout must be set before startProgress and showEmpty use them
        // inside maincontain.
        inflater = getLayoutInflater();
        setProgrssLayout(maincontain);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false); // show or hide the default home button
            getSupportActionBar().setDisplayShowTitleEnabled(false); // disable the default title element here (for centered title)
        }
        title_tv.setText("关于我们");
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)){
            View rootView = findViewById(android.R.id.content);
            AndroidWorkaround.assistActivity(rootView);
        }
        init();

        // The progress display starts before the request is sent, and the handler's success case
        // ends it.
        startProgress();
        SettlementAgreement();
    }

    void SettlementAgreement(){
        Map<String,Object> map = new HashMap<>();
        map.put("JUDGEMETHOD","SETTLEMENTAGREEMENT");
        map.put("m_flag","3");
        mServerDao.ServerRequestCallback(map,this);
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            @SuppressWarnings("unchecked")
            Map<String,Object> map = (Map<String, Object>) msg.obj;
            switch(msg.what)
            {
                case 1: /*接口出错*/
                    if (map != null) {
                        // String.valueOf turns a missing description into the text "null" rather
                        // than throwing.
                        String msgg = String.valueOf(map.get("ERRORDESTRIPTION"));
                        showEmpty(msgg);
                    }
                    break;
                case 1001:
                    endProgress();
                    if (map != null) {
                        // Obj2String converts the m_content value before display; a null map shows
                        // the "no content" message instead.
                        String content = DataUtils.getInstance().Obj2String(map.get("m_content"));
                        index_tv2.setText(content);
                    } else {
                        showEmpty("暂无内容");
                    }
                    break;
            }
        }
    };

    private void init() {
        // Prefixes the installed version name with "V".
        index_tv1.setText("V"+ Utility.getAppVersionName(this));
        // Lets long agreement text scroll inside the TextView.
        index_tv2.setMovementMethod(ScrollingMovementMethod.getInstance());
        index_tv3.setText(R.string.companyname);
        index_tv4.setText(R.string.companyphone);
    }

    void left_btn(){
        this.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the background task tagged "SettlementAgreement" and interrupts it if running,
        // so no response is handled after the screen closes.
        BackgroundExecutor.cancelAll("SettlementAgreement", true);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub,
                                         String methodname, int flag_Exception) {
        if ("SETTLEMENTAGREEMENT".equals(methodname)) {
            // Sends success to handler case 1001 and failure to case 1.
            SCallBackUtil.getInstance().builder(mapsub, flag_Exception, mHandler, 1).addArguments(1001).build(1);
        }
    }
}
