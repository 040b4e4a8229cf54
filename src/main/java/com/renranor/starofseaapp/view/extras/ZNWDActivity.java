/*
 * Screen that takes a typed question, may charge for it first, and shows the answer returned by an
 * HTTP query. A click on the search button saves the question; when price is above zero,
 * UsingToolsPay sends a paid-tool request through ServerDao, and the reply comes back through
 * serverDaoRequestListener and mHandler; otherwise securedRequest runs at once. securedRequest
 * fetches on a background thread and hands the body to initdata, which fills the result views
 * through doSomethingWithResponse or shows an error through Code210; both of these clear the
 * progress dialog. The question field is shared state: it is written on click and read by the
 * later background query.
 */
package com.renranor.starofseaapp.view.extras;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.config.AliConstants;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.httputils.util.HttpUtils;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_znwd)
public class ZNWDActivity extends BaseActivity implements IServerDaoRequestListener {

    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView emptyTv;
    @ViewById
    View result_layout;
    @ViewById
    TextView typeTv;
    @ViewById
    TextView contentTv;
    @ViewById
    TextView relquestionTv;
    @ViewById
    EditText name_edt;
    @ViewById
    TextView price_tv;
    @Extra
    String price;
    @Extra
    String sid;
    @Bean
    UserInfoEntity userInfo;

    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this))
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));

        title_tv.setText("智能问答");
        left_btn.setVisibility(View.VISIBLE);
        // The price extra is formatted into the meicishoufei string, but the label is hidden right
        // after.
        price_tv.setText(getString(R.string.meicishoufei, price));
        price_tv.setVisibility(View.GONE);
    }

    @Click
    void left_btn() {
        finish();
    }

    @Click
    void search_btn() {
        // Kept in a field because the query runs later on another thread, possibly after a payment
        // round-trip, and reads question from there.
        question = name_edt.getText().toString();
        if (Utility.isEmptyOrNull(question)) {
            Utility.ToastShowShort("不能为空");
        } else {
            // price must be a numeric string, because it is parsed on every non-empty search; a
            // value above zero such as "0.5" goes through UsingToolsPay first, while "0" queries
            // directly. Both branches show the progress dialog before starting.
            if (Double.parseDouble(price) > 0) {
                dialogProgressHelper.showProgress("加载中...");
                UsingToolsPay();
            } else {
                dialogProgressHelper.showProgress("加载中...");
                securedRequest();
            }
        }
    }

    /**
     * Only RESULT_OK starts the query; any other result code leaves the screen as it was.
     */
    @OnActivityResult(REQUEST_SHOUFEI)
    void onResult(int result) {
        if (result == Activity.RESULT_OK) {
            dialogProgressHelper.showProgress("加载中...");
            securedRequest();
        }
    }

    private String question;

    /**
     * Runs on a background thread through the subclass. On an exception the stack trace prints
     * and the error text replaces the spinner.
     */
    @Background
    public void securedRequest() {
        // A new map is built on each call and only the question key is sent; the URL, method and
        // headers come from the AliConstants singleton.
        String path = "/iqa/query";
        Map<String, String> querys = new HashMap<String, String>();
        querys.put("question", question);//问题
        HttpResponse response;
        try {
            // Only status 200 counts as success, and its body is passed to initdata on this same
            // background thread; any other status, such as 500, is shown as the networkerror text
            // followed by 500.
            response = HttpUtils.doGet(AliConstants.getInstance().url, path, AliConstants.getInstance().method, AliConstants.getInstance().headers, querys);
            //获取response的body
            if (response.getStatusLine().getStatusCode() == 200)
                initdata(EntityUtils.toString(response.getEntity()));
            else Code210(getString(R.string.networkerror) + response.getStatusLine().getStatusCode());
        } catch (Exception e) {
            // A thrown exception is reported through Code210, which also clears the spinner.
            e.printStackTrace();
            Code210(getString(R.string.networkerror));
        }
    }

    /**
     * Expects a JSON body whose status is the string "0" on success; the result object must then
     * hold type, content and relquestion, each read as a string. Any other status shows the body's
     * msg through Code210. This method runs off the UI thread, so it relies on both view methods
     * switching threads themselves.
     */
    public void initdata(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
            if ("0".equals(json.getString("status"))) {
                JSONObject jsonobj = json.getJSONObject("result");
                doSomethingWithResponse(jsonobj.getString("type"), jsonobj.getString("content"), jsonobj.getString("relquestion"));
            } else {
                Code210(json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps type in the replytype format, sets the three answer texts and then swaps the empty
     * message for the result panel; views may be touched here only because the call is moved to
     * the UI thread.
     */
    @UiThread
    public void doSomethingWithResponse(String type, String content, String relquestion) {
        typeTv.setText(getString(R.string.replytype, type));
        contentTv.setText(content);
        relquestionTv.setText(relquestion);
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.GONE);
        result_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Shared error path for HTTP failures, exceptions and non-zero statuses; hiding result_layout
     * means a failed later search does not leave an earlier answer on screen.
     */
    @UiThread
    public void Code210(String content) {
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.VISIBLE);
        emptyTv.setText(content);
        result_layout.setVisibility(View.GONE);
    }

    @Bean
    DialogProgressHelper dialogProgressHelper;
    @Bean
    ServerDao mServerDao;

    /**
     * Sends the user's id and session together with this screen's price and sid extras, with this
     * activity as the listener for the asynchronous reply. The progress dialog shown by search_btn
     * stays up until mHandler or a query result clears it.
     */
    @Background
    void UsingToolsPay() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "USINGTOOLSPAY");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_price", price);
        map.put("m_sid", sid);
        mServerDao.ServerRequestCallback(map, this);
    }

    /**
     * Serves both as a what code in mHandler and as an argument to SCallBackUtil; it has the same
     * value as REQUEST_SHOUFEI, but that constant is used only for activity result codes.
     */
    private static final int USINGTOOLSPAY = 1;

    /**
     * Created during construction, so it is bound to the creating thread's Looper, which for an
     * activity is the main thread where views may be touched.
     */
    private Handler mHandler = new Handler() {//handler机制，与子线程通信
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> mapsub = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case USINGTOOLSPAY:
                    // A USINGTOOLSPAY message that carries a map clears the progress dialog and
                    // toasts the map's ERRORDESTRIPTION text.
                    if (mapsub != null) {
                        dialogProgressHelper.cancelProgress();
                        Utility.ToastShowShort((String) mapsub.get("ERRORDESTRIPTION"));
                    }
                    break;
                case 1001:
                    // 1001 is the argument passed to SCallBackUtil below; securedRequest itself
                    // moves the work onto a background thread.
                    securedRequest();
                    break;
            }
        }
    };

    private static final int REQUEST_SHOUFEI = 1;

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Only replies for the USINGTOOLSPAY method are handled; they are passed with the state,
        // mHandler, USINGTOOLSPAY and 1001, the two what codes that mHandler handles.
        if ("USINGTOOLSPAY".equals(methodName))
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, USINGTOOLSPAY).addArguments(1001).build(1);
    }

}
