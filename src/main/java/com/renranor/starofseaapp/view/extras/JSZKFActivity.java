/*
 * Looks up driving-licence penalty points from a file number and a licence number. search_btn
 * checks both inputs, then either calls securedRequest directly when price is zero or less, or
 * first sends a charge request through mServerDao. In the charge case the query runs only when
 * mHandler receives code 1001 or onResult receives RESULT_OK. securedRequest fetches the JSON and
 * initdata parses it. The outcome ends in doSomethingWithResponse, which shows result_layout, or
 * in Code210, which shows emptyTv with a message. The views, price, sid, userInfo and the helpers
 * are assigned by JSZKFActivity_ before afterViews runs.
 */
package com.renranor.starofseaapp.view.extras;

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

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JSZKFActivity extends BaseActivity implements IServerDaoRequestListener {

    TextView title_tv;

    View left_btn;

    /**
     * Charge per query as a decimal string, taken from the price extra. search_btn parses it with
     * Double.parseDouble, so "0" queries at once and "0.5" goes through the charge step first.
     */
    String price;

    /**
     * Sent unchanged as m_sid in the charge request.
     */
    String sid;

    Toolbar toolbar;

    /**
     * Runs after every view field is bound and dereferences them without null checks. The price
     * label is filled and then hidden with GONE, so the price is never shown.
     */
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The layout adjustment is applied only on devices that report a navigation bar.
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("驾驶扣分查询");
        left_btn.setVisibility(View.VISIBLE);
        price_tv.setText(getString(R.string.meicishoufei, price));
        price_tv.setVisibility(View.GONE);
    }

    void left_btn() {
        finish();
    }

    TextView emptyTv;

    View result_layout;

    TextView licenseidTv;

    TextView licensenumberTv;

    TextView scoreTv;

    TextView price_tv;

    DialogProgressHelper dialogProgressHelper;

    ServerDao mServerDao;

    EditText name_edt;

    EditText cardno_edt;

    /**
     * licenseid and licensenumber hold the values read at tap time. A query that starts later,
     * after payment, reuses these values even if the fields have been edited since.
     */
    private String licenseid;

    private String licensenumber;

    void search_btn() {
        // name_edt feeds licenseid and cardno_edt feeds licensenumber; the toasts below say the
        // file number or the licence number must not be empty.
        licenseid = name_edt.getText().toString();
        licensenumber = cardno_edt.getText().toString();
        if (Utility.isEmptyOrNull(licenseid)) {
            Utility.ToastShowShort("档案编号不能为空");
            return;
        }
        if (Utility.isEmptyOrNull(licensenumber)) {
            Utility.ToastShowShort("驾驶证号不能为空");
            return;
        }
        // Both branches open the same progress dialog. It stays up until Code210,
        // doSomethingWithResponse or the failure case in mHandler cancels it.
        if (Double.parseDouble(price) > 0) {
            dialogProgressHelper.showProgress("加载中...");
            UsingToolsPay();
        } else {
            dialogProgressHelper.showProgress("加载中...");
            securedRequest();
        }
    }

    /**
     * JSZKFActivity_ calls this only for request code 1. Any result other than RESULT_OK leaves
     * the screen as it is.
     */
    void onResult(int result){
        if(result == RESULT_OK){
            dialogProgressHelper.showProgress("加载中...");
            securedRequest();
        }
    }

    /**
     * Blocking network call; the subclass runs it on a background thread. Any failure is printed
     * and shown through Code210, which also dismisses the progress dialog.
     */
    public void securedRequest() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("licenseid", licenseid);
        params.put("licensenumber", licensenumber);

        String method = "GET";
        try {
            HttpResponse response = HttpUtils.doGet("https://jisujszkf.market.alicloudapi.com", "/driverlicense/query", method, AliConstants.getInstance().headers, params);
            // The HTTP status is not checked here. Any body goes to initdata, and a non-JSON body
            // ends in initdata's catch and the retry message.
            initdata(EntityUtils.toString(response.getEntity()));
        } catch (Exception e) {
            e.printStackTrace();
            Code210("查询失败，请稍后重试");
        }
    }


    /**
     * A status of "0" as a string means success; anything else shows the service's msg. A missing
     * key throws, is printed and is shown through Code210.
     */
    public void initdata(String ret) {
        try {
            JSONObject json = new JSONObject(ret);

            if ("0".equals(json.getString("status"))) {
                JSONObject result = json.getJSONObject("result");
                // For example,
                // {"status":"0","result":{"licenseid":"A1","licensenumber":"B2","score":"3"}}
                // fills the three labels. A result missing any of these keys throws and falls
                // through to the catch.
                doSomethingWithResponse(result.getString("licenseid"), result.getString("licensenumber"), result.getString("score"));
            } else {
                Code210(json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Code210("查询失败，请稍后重试");
        }
    }

    /**
     * Formats each value into its string resource and then swaps emptyTv for result_layout. It
     * touches views, so JSZKFActivity_ posts it to the UI thread.
     */
    public void doSomethingWithResponse(String licenseid, String licensenumber, String score) {
        licenseidTv.setText(getString(R.string.licenseid, licenseid));
        licensenumberTv.setText(getString(R.string.licensenumber, licensenumber));
        scoreTv.setText(getString(R.string.deductscore, score));

        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.GONE);
        result_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Shared failure path: it cancels progress and hides result_layout, so an earlier successful
     * result is cleared before the message shows.
     */
    public void Code210(String msg) {
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.VISIBLE);
        emptyTv.setText(msg);
        result_layout.setVisibility(View.GONE);
    }

    /**
     * Builds the charge request for the current user and sends it with this activity as listener.
     * The reply returns through serverDaoRequestListener.
     */
    void UsingToolsPay() {
        Map<String, Object> params = new HashMap<>();
        params.put("JUDGEMETHOD", "USINGTOOLSPAY");//判断调用方法
        params.put("m_uid", userInfo.userid);
        params.put("m_session", userInfo.session);
        params.put("m_price", price);//价格
        params.put("m_sid", sid);//功能id
        mServerDao.ServerRequestCallback(params, this);
    }

    UserInfoEntity userInfo;

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String method, final int state) {
        if ("USINGTOOLSPAY".equals(method)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001)
                    .build(1);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            @SuppressWarnings("unchecked")
            Map<String, Object> response = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:// 请求失败
                    if (response != null) {
                        dialogProgressHelper.cancelProgress();
                        // The toast text is read from the ERRORDESTRIPTION key of the reply map.
                        Utility.ToastShowShort((String) response.get("ERRORDESTRIPTION"));
                    }
                    break;
                case 1001:// 支付完成
                    // The query reuses the inputs captured by search_btn while the progress dialog
                    // opened there is still showing.
                    securedRequest();
                    break;
                default:
                    break;
            }
        }

        ;
    };
}
