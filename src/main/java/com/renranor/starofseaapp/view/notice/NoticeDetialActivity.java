/*
 * Shows one notice whose id arrives as the sid extra: a background request asks the server for its
 * title and HTML body, and the reply is routed through a Handler. The title goes into the text
 * view and the body is rendered by the web view. A progress overlay on the main container starts
 * before the request and is hidden on success or once page load passes half way. On failure it is
 * replaced by an empty view with a message. The web view is kept in step with the activity's
 * resume, pause, destroy, result and back events.
 */
package com.renranor.starofseaapp.view.notice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;

import im.delight.android.webview.AdvancedWebView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

//公告详情
@EActivity(R.layout.activity_noticedetial)
public class NoticeDetialActivity extends BaseActivity implements IServerDaoRequestListener, AdvancedWebView.Listener {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.title_tv)
    TextView title_tv;

    @ViewById(R.id.noticedetial_tv)
    TextView noticedetial_tv;
    @ViewById(R.id.notice_webview)
    AdvancedWebView notice_webview;
    @ViewById(R.id.maincontain)
    LinearLayout maincontain;
    @Bean
    ServerDao mServerDao;
    @Extra
    String sid;

    @AfterViews
    void afterViews() {
        inflater = getLayoutInflater();
        // The progress and empty views used below need this container to be set before
        // startProgress or showEmpty is called.
        setProgrssLayout(maincontain);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);//不显示左上角的返回图标
            getSupportActionBar().setDisplayShowTitleEnabled(false);//去掉标题名称
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("公告详情");

        noticedetial_tv.setVisibility(View.VISIBLE);
        notice_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100, so the overlay is dropped once more than half the
                // page has loaded rather than waiting for the finish callback.
                if (newProgress > 50) {
                    endProgress();
                }
            }
        });
        // The overlay is shown before the request starts so it covers the wait for the server
        // reply.
        startProgress();
        getinfo();

    }

    private void initWebView() {
        WebSettings settings = notice_webview.getSettings();
        //缩放至屏幕的大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);//支持缩放

    }

    @Click(R.id.left_btn)
    void left_btn() {
        finish();
    }


    /**
     * Runs off the UI thread under the task id NOTICEDETAIL; the map names the server method and
     * carries the notice id from the extra, which stays null if the caller set none.
     */
    @Background(id = "NOTICEDETAIL")
    void getinfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "NOTICEDETAIL");
        map.put("m_id", sid);
        mServerDao.ServerRequestCallback(map, this);

    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("NOTICEDETAIL".equals(methodName)) {
            // Only NOTICEDETAIL replies are handled; SCallBackUtil is given the reply, its state,
            // mHandler, the failure code 1 and the success code 1001 that handleMessage switches
            // on.
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Map<String, Object> obj = (Map<String, Object>) msg.obj;
            switch (msg.what) {

                case 1:  //失败
                    if (obj != null) {
                        // String.valueOf turns a missing key into the text "null" rather than
                        // failing, so the empty view may show that word.
                        String er = String.valueOf(obj.get("ERRORDESTRIPTION"));
                        showEmpty(er);
                    }
                    break;

                case 1001:
                    endProgress();
                    if (obj != null) {
                        String m_content = String.valueOf(obj.get("m_content"));
                        notice_webview.loadHtml(m_content);
                        String m_title = String.valueOf(obj.get("m_title"));
                        noticedetial_tv.setText(m_title);

                    } else {
                        // A success with no payload is shown as an empty state with a fixed
                        // no-content message.
                        showEmpty("暂无内容");
                    }
                    break;

            }
        }
    };

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Every new page load, including a link followed inside the notice, brings the overlay
        // back until the progress callback passes 50.
        startProgress();
    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        showEmpty(description);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        notice_webview.onResume();
    }

    @Override
    protected void onPause() {
        notice_webview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        notice_webview.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        notice_webview.onActivityResult(requestCode, resultCode, intent);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // AdvancedWebView.onBackPressed returns false when it has stepped back in its own history,
        // and then the activity stays open; only a true result lets the activity handle back as
        // usual.
        if (!notice_webview.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

}
