/*
 * Shows one news page in a WebView. afterViews sets the toolbar title from titleStr and configures
 * the WebView; it then either shows an empty notice when url is blank, or starts the progress view
 * and loads url. The progress view is ended from both the page-progress and the page-finished
 * callbacks. Back navigation from the toolbar button or the system key walks the WebView history
 * before leaving, and the WebView is resumed, paused and destroyed along with the activity.
 */
package com.renranor.starofseaapp.view.extras;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.zhl.library.util.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 新闻详情：在页面内打开新闻链接
 */
@EActivity(R.layout.activity_topnewsdetial)
public class TopNewsDetialActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;
    @ViewById
    LinearLayout maincontain;
    @ViewById
    WebView webview;

    /**
     * 标题，为空时显示“新闻详情”
     */
    @Extra
    String titleStr;

    /**
     * 新闻链接
     */
    @Extra
    String url;

    @AfterViews
    void afterViews() {
        // inflater and the progress layout are set up before startProgress, endProgress or
        // showEmpty is called anywhere below.
        inflater = getLayoutInflater();
        setProgrssLayout(maincontain);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText(Utility.isEmptyOrNull(titleStr) ? "新闻详情" : titleStr);
        left_btn.setVisibility(View.VISIBLE);

        initWebView();
        // With a null or empty url nothing is loaded and startProgress is never called; the
        // WebView is still configured above.
        if (Utility.isEmptyOrNull(url)) {
            showEmpty("暂无内容");
            return;
        }
        // The loading view stays until the page is half loaded.
        startProgress();
        webview.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //缩放至屏幕的大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links inside the article open in this page rather than in an outside browser.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                // Returning false lets the WebView itself load each url the page navigates to.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                super.onPageFinished(view, finishedUrl);
                // endProgress is reached from this callback and from onProgressChanged, so it can
                // run several times for one page.
                endProgress();
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The check is strictly above 50: a report of 50 leaves the loading view up, while
                // 51 or more ends it, and every later report calls endProgress again.
                if (newProgress > 50) {
                    endProgress();
                }
            }
        });
    }

    /**
     * 返回：网页能后退时先后退，否则关闭页面
     */
    @Click
    void left_btn() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as left_btn, except that with no history left it falls back to the
        // default back handling.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own onPause, just as onDestroy below
        // destroys it before calling super.
        if (webview != null) {
            webview.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}
