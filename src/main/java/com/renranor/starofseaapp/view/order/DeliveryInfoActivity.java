/*
 * Shows the shipping trail for an order. The carrier name and tracking number arrive as extras,
 * and the number is queried against a web express-lookup service on a background thread.
 * afterViews fills the header and attaches an adapter, then either shows an empty state when there
 * is no number or starts progress and calls securedRequest. initdata parses the reply on that
 * thread into QGKDBean rows, which doSomethingWithResponse hands to the adapter on the main
 * thread. Every failure path ends in Code210, which shows a message in the empty state.
 */
package com.renranor.starofseaapp.view.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.QGKDAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.QGKDBean;
import com.renranor.starofseaapp.config.AliConstants;
import com.renranor.starofseaapp.httputils.util.HttpUtils;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.zhl.library.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流信息：按订单的快递单号查询物流轨迹（与全国快递查询同一接口）
 */
@EActivity(R.layout.activity_deliveryinfo)
public class DeliveryInfoActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;
    @ViewById
    LinearLayout maincontain;
    @ViewById
    TextView expressname_tv;
    @ViewById
    TextView expressnumber_tv;
    @ViewById
    ListView listview;

    /**
     * 快递公司名称
     */
    @Extra
    String expressname;

    /**
     * 快递单号
     */
    @Extra
    String expressnumber;

    private QGKDAdapter mAdapter;
    private ArrayList<QGKDBean> mDatas;

    @AfterViews
    void afterViews() {
        inflater = getLayoutInflater();
        // The content container is handed to the base class before startProgress or showEmpty is
        // called below.
        setProgrssLayout(maincontain);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("物流信息");
        left_btn.setVisibility(View.VISIBLE);
        expressname_tv.setText(Utility.isEmptyOrNull(expressname) ? "" : expressname);
        expressnumber_tv.setText(Utility.isEmptyOrNull(expressnumber) ? "" : expressnumber);

        // The adapter is created before any request and is refilled only through setmDatas once
        // rows arrive.
        mAdapter = new QGKDAdapter(this, mDatas, R.layout.item_qgkdcx);
        listview.setAdapter(mAdapter);

        // An order that has not been shipped has no number to look up.
        if (Utility.isEmptyOrNull(expressnumber)) {
            showEmpty("暂无物流信息");
            return;
        }
        startProgress();
        securedRequest(expressnumber);
    }

    @Click
    void left_btn() {
        finish();
    }

    /**
     * Blocking web call; the company is left to the service ("auto"), as the express query screen
     * does.
     */
    @Background(id = "securedRequest")
    void securedRequest(String number) {
        // The query sends the number with type auto, so the service picks the carrier; expressname
        // is only displayed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("number", number);
        params.put("type", "auto");
        try {
            HttpResponse response = HttpUtils.doGet("https://jisukdcx.market.alicloudapi.com", "/express/query",
                    "GET", AliConstants.getInstance().headers, params);
            int stat = response.getStatusLine().getStatusCode();
            // The service answers an unknown number with 404 and a JSON body carrying the message.
            if (stat == 200 || stat == 404) {
                initdata(EntityUtils.toString(response.getEntity()));
            } else {
                Code210(getString(R.string.networkerror) + stat);
            }
        } catch (Exception e) {
            // Network or IO failures land here and show the network-error text without a code.
            e.printStackTrace();
            Code210(getString(R.string.networkerror));
        }
    }

    /**
     * This runs on the background thread that called it, so it only builds a list and passes
     * results to the UiThread methods.
     */
    void initdata(String ret) {
        try {
            JSONObject jsonObject = new JSONObject(ret);
            // Success is the string "0". A missing status reads as an empty string and takes this
            // branch, showing msg or the default text.
            if (!"0".equals(jsonObject.optString("status"))) {
                Code210(jsonObject.optString("msg", "暂无物流信息"));
                return;
            }
            // getJSONObject throws when result is absent, and the catch below turns that into the
            // default empty message.
            JSONObject result = jsonObject.getJSONObject("result");
            JSONArray jsonArray = result.optJSONArray("list");
            if (jsonArray == null || jsonArray.length() <= 0) {
                Code210("暂无物流信息");
                return;
            }
            ArrayList<QGKDBean> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                QGKDBean bean = new QGKDBean();
                // Each entry's status field becomes the row text and its time field the timestamp;
                // for example, {"time":"t1","status":"s1"} yields a bean with content s1 and time
                // t1.
                bean.setContent(DataUtils.getInstance().getJsonString(item, "status"));
                bean.setTime(DataUtils.getInstance().getJsonString(item, "time"));
                list.add(bean);
            }
            doSomethingWithResponse(list);
        } catch (JSONException e) {
            // A body that is not JSON also throws JSONException from the constructor and ends
            // here.
            e.printStackTrace();
            Code210("暂无物流信息");
        }
    }

    @UiThread
    void doSomethingWithResponse(ArrayList<QGKDBean> list) {
        // The new list replaces any earlier one, and progress ends before the adapter redraws.
        mDatas = list;
        endProgress();
        mAdapter.setmDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    @UiThread
    void Code210(String msg) {
        showEmpty(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This id matches the @Background id on securedRequest, and true interrupts a running
        // request as well as dropping a queued one.
        BackgroundExecutor.cancelAll("securedRequest", true);
    }
}
