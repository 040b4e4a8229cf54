/*
 * Searches a remote HTTP endpoint for entries that match a keyword typed by the user and shows
 * them as one block of text. A search tap stores the input in word. When price is positive it
 * first sends a charge request through mServerDao, and the reply reaches mHandler, whose 1001 case
 * starts securedRequest. Otherwise securedRequest is called at once. securedRequest runs in the
 * background and passes a 200 body to initdata. Success ends in doSomethingWithResponse on the UI
 * thread and every failure in Code210. The screen inflates the activity_xhzd layout and binds
 * contentTv from it.
 */
package com.renranor.starofseaapp.view.extras;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_xhzd)
public class ZGJMActivity extends BaseActivity implements IServerDaoRequestListener {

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
    TextView contentTv;
    @ViewById
    EditText name_edt;
    @ViewById
    TextView price_tv;
    /**
     * Must parse as a double in search_btn. Positive values go through the charge request first;
     * zero and negative values do not.
     */
    @Extra
    String price;
    @Extra
    String sid;
    @Bean
    DialogProgressHelper dialogProgressHelper;
    @Bean
    ServerDao mServerDao;
    @Bean
    UserInfoEntity userInfo;
    /**
     * Set on each search tap and read later by securedRequest on its background thread.
     */
    private String word;

    /**
     * Hides the action bar's title and up arrow, with title_tv and left_btn taking their place.
     * price_tv is formatted but stays hidden.
     */
    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("周公解梦");
        left_btn.setVisibility(View.VISIBLE);
        price_tv.setText(getString(R.string.meicishoufei, price));
        price_tv.setVisibility(View.GONE);
    }

    @Click
    void left_btn() {
        finish();
    }

    @Click
    void search_btn() {
        word = name_edt.getText().toString();
        // Empty or null input only shows a toast.
        if (Utility.isEmptyOrNull(word)) {
            Utility.ToastShowShort("不能为空");
            return;
        }
        if (Double.parseDouble(price) > 0) {
            dialogProgressHelper.showProgress("加载中...");
            UsingToolsPay();
        } else {
            dialogProgressHelper.showProgress("加载中...");
            securedRequest();
        }
    }

    /**
     * Request code 1 with RESULT_OK runs the search; other results are ignored.
     */
    @OnActivityResult(1)
    void onResult(int result) {
        if (result == Activity.RESULT_OK) {
            dialogProgressHelper.showProgress("加载中...");
            securedRequest();
        }
    }

    /**
     * Sends the input under the keyword parameter with the shared headers. A non-200 status
     * appends the code to the network error text, and an exception shows the text alone.
     */
    @Background
    public void securedRequest() {
        Map<String, String> querys = new HashMap<>();
        querys.put("keyword", word);
        try {
            HttpResponse response = HttpUtils.doGet("http://jisudream.market.alicloudapi.com", "/dream/search", "GET", AliConstants.getInstance().headers, querys);
            //获取response的body
            if (response.getStatusLine().getStatusCode() == 200) {
                initdata(EntityUtils.toString(response.getEntity()));
            } else {
                Code210(getString(R.string.networkerror) + response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Code210(getString(R.string.networkerror));
        }

    }

    /**
     * Only status "0" counts as success; otherwise the service's msg is shown. Each result entry
     * adds its name and content on separate lines, with one newline between entries. For example,
     * two entries give "n1\nc1\nn2\nc2". An empty array gives an empty string, which is still
     * shown as a successful result.
     */
    public void initdata(String jsonResult) {
        String name;
        String content;
        JSONArray jsonArray;
        JSONObject jsonObject2;
        StringBuilder stringBuilder;
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            if ("0".equals(jsonObject.getString("status"))) {
                jsonArray = jsonObject.getJSONArray("result");
                stringBuilder = new StringBuilder();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject2 = jsonArray.getJSONObject(i);
                        name = jsonObject2.getString("name");
                        stringBuilder.append(name);
                        stringBuilder.append("\n");
                        content = jsonObject2.getString("content");
                        stringBuilder.append(content);
                        if (i < jsonArray.length() - 1) {
                            stringBuilder.append("\n");
                        }
                    }
                }
                doSomethingWithResponse(stringBuilder.toString());
            } else {
                Code210(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The joined text is parsed as HTML before display. Showing result_layout and hiding emptyTv
     * marks success and closes the progress started by the search.
     */
    @UiThread
    public void doSomethingWithResponse(String explain) {
        contentTv.setText(Html.fromHtml(explain));
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.GONE);
        result_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the progress and replaces the result with errorMsg.
     */
    @UiThread
    public void Code210(String errorMsg) {
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.VISIBLE);
        emptyTv.setText(errorMsg);
        result_layout.setVisibility(View.GONE);
    }

    /**
     * Runs on a background thread. It builds the charge request from the stored user id and
     * session with price and sid. The USINGTOOLSPAY tag is what serverDaoRequestListener matches.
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
     * Case 1 toasts the server's error description when a map is attached. Case 1001 starts the
     * search.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    if (map != null) {
                        dialogProgressHelper.cancelProgress();
                        Utility.ToastShowShort((String) map.get("ERRORDESTRIPTION"));
                    }
                    break;
                case 1001:
                    securedRequest();
                    break;
            }
        }
    };

    /**
     * Only USINGTOOLSPAY replies are handled. The codes 1 and 1001 given to the builder match
     * mHandler's two cases.
     */
    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String JudgeMethod, int connectState) {
        if ("USINGTOOLSPAY".equals(JudgeMethod)) {
            SCallBackUtil.getInstance().builder(mapsub, connectState, mHandler, 1).addArguments(1001).build(1);
        }
    }
}
