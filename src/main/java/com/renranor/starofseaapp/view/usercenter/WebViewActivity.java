/*
 * Shows one of two agreement texts in an AdvancedWebView, with the title chosen by the flag extra.
 * After the views are bound, afterViews starts the progress state and calls SettlementAgreement,
 * which sends a SETTLEMENTAGREEMENT request carrying the flag on a background thread. The reply
 * arrives in serverDaoRequestListener, is turned into a Message by SCallBackUtil and is handled on
 * mHandler. The handler loads the returned HTML or shows an empty state. Lifecycle calls are
 * passed on to the web view, and onDestroy cancels the background task by its id.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.zhl.library.widget.AdvancedWebView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity implements AdvancedWebView.Listener,IServerDaoRequestListener {
    @ViewById(R.id.title_tv)
    TextView title_tv;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.mainLayout)
    FrameLayout mainLayout;

    @ViewById(R.id.mWebView)
    AdvancedWebView mWebView;

    /**
     * Also sent to the server as m_flag. "1" picks the user agreement title, and any other value,
     * null included, picks the channel agreement title.
     */
    @Extra
    String flag;


    @Bean
    ServerDao mServerDao;


    @AfterViews
    void afterViews(){
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            //通过这个bug修复方法的侵入,来矫正我们的视图高度
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        // Registers this activity for the page callbacks below, which are all empty, so page
        // starts, finishes, errors and downloads from the web view are not acted on.
        mWebView.setListener(this, this);
        if ("1".equals(flag)) {
            title_tv.setText("用户协议");
        } else {
            title_tv.setText("渠道对接协议");
        }
        // Only the 1001 reply ends this progress state; an error reply goes to showEmpty instead.
        startProgress();
        // Returns at once, because the @Background annotation runs the request on the background
        // executor under the id that onDestroy cancels.
        SettlementAgreement();
    }

    @Background(id="SettlementAgreement")
    void SettlementAgreement(){
        Map<String, Object> map = new HashMap<>();
        // JUDGEMETHOD picks the server method, and serverDaoRequestListener matches the same
        // string to accept the reply.
        map.put("JUDGEMETHOD", "SETTLEMENTAGREEMENT");
        map.put("m_flag", flag);
        mServerDao.ServerRequestCallback(map, this);
    }

    @Click(R.id.left_btn)
    void left_btn(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before super.onDestroy, and the background request is
        // cancelled after it.
        mWebView.onDestroy();
        super.onDestroy();
        //若还有其他后台放上执行的方法 必须要执行 才能停掉背景程序
        BackgroundExecutor.cancelAll("SettlementAgreement", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }


    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Builds a message for mHandler, which treats what 1 as an error and 1001 as the agreement
        // reply.
        if ("SETTLEMENTAGREEMENT".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1)
                    .addArguments(1001).build(1);
        }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    if (map != null) {
                        // If the key is missing, String.valueOf yields the text "null", and that
                        // text is what gets shown.
                        String error = String.valueOf(map
                                .get("ERRORDESTRIPTION"));
                        showEmpty(error);
                    }
                    break;
                case 1001:
                    endProgress();
                    if (map != null) {
                        // m_content holds the agreement as HTML and is loaded straight into the
                        // web view; without a map, a placeholder text is shown instead.
                        String html = DataUtils.getInstance().Obj2String(map.get("m_content"));
                        mWebView.loadHtml(html);
                    } else {
                        showEmpty("暂无内容");
                    }
                    break;

            }
        }
    };
}
