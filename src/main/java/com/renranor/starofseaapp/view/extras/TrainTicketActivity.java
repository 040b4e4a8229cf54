/*
 * Looks up trains between two stations typed by the user and shows them in a list that grows one
 * page at a time as the user pulls up at the bottom. A search first checks both inputs. When the
 * price extra is above zero, it sends a pay request through mServerDao, and the query runs when
 * the handler later receives what 1001; otherwise the query starts at once. securedRequest fetches
 * JSON, initdata turns it into TrainTicketBean rows held in mDatas, and doSomethingWithResponse
 * copies the first page into mDatas2, the list the adapter shows. Code210 puts a message in place
 * of the list whenever no rows can be shown.
 */
package com.renranor.starofseaapp.view.extras;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.TrainTicketAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.TrainTicketBean;
import com.renranor.starofseaapp.config.AliConstants;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.httputils.util.HttpUtils;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;
import com.zhl.library.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets pull-to-refresh events for paging and pay-request replies from ServerDao through its two
 * interfaces. The view fields stay null until TrainTicketActivity_ binds them, so views are first
 * touched in afterViews.
 */
public class TrainTicketActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener,
        IServerDaoRequestListener {
    TextView title_tv;

    View left_btn;

    Toolbar toolbar;

    /**
     * Per-query charge read from the launching intent's extras; search_btn parses it as a double,
     * so it must be a numeric string by the time the search button is pressed.
     */
    String price;

    /**
     * Read from the extras and sent as m_sid with the pay request.
     */
    String sid;

    TextView emptyTv;
    NoScrollListView listview;
    /**
     * Holds the departure station, sent as the start parameter.
     */
    EditText name_edt;
    /**
     * Holds the arrival station, sent as the end parameter.
     */
    EditText cardno_edt;
    TextView price_tv;
    CheckBox checkbox;
    UserInfoEntity userInfo;
    /**
     * Mirrors the checkbox as "1" or "0" and is sent as the ishigh query parameter; starts at "0".
     */
    private String ishigh = "0";
    PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * Every row of the last response; initdata replaces it with a new list at the start of each
     * call, so it is null only before the first response.
     */
    private List<TrainTicketBean> mDatas;
    /**
     * The rows currently shown, a prefix of mDatas that grows one page at a time; the adapter is
     * built on this same list, so it is cleared and appended to in place.
     */
    private List<TrainTicketBean> mDatas2;
    private String startName;
    private String endName;

    private TrainTicketAdapter mAdapter;
    /**
     * Pages shown so far; starting at 1 makes the first response show one page.
     */
    private int pagerNum = 1;
    /**
     * Rows per page.
     */
    private int pagerCount = 15;


    /**
     * Created with the activity on the UI thread, so messages posted to it from the pay callback
     * may touch the dialog and show toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> results_map = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                // Pay request failed: close the progress dialog and toast the ERRORDESTRIPTION
                // entry of the result map.
                case 1:
                    if (results_map != null) {
                        dialogProgressHelper.cancelProgress();
                        Utility.ToastShowShort(((String) results_map.get("ERRORDESTRIPTION")));
                    }
                    break;
                // Pay request accepted: run the train query, which the subclass moves to a
                // background thread.
                case 1001:
                    securedRequest();
                    break;
            }
        }
    };

    DialogProgressHelper dialogProgressHelper;
    ServerDao mServerDao;

    /**
     * Runs after TrainTicketActivity_ has looked up the view fields and attached the click
     * listeners.
     */
    void afterViews(){
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(TrainTicketActivity.this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("火车票查询");
        // The price line is filled in and then hidden, so the charge is not shown on screen.
        price_tv.setText(getString(R.string.meicishoufei, price));
        price_tv.setVisibility(View.GONE);
        left_btn.setVisibility(View.VISIBLE);
        // Only pulling from the end is enabled, so onRefresh fires when the user pulls up at the
        // bottom of the list, and that loads the next page.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshScrollView.setOnRefreshListener(this);
        pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
        // Created empty and handed to the adapter; later updates clear it or append to it rather
        // than assigning a new list.
        mDatas2 = new ArrayList<>();
        mAdapter = new TrainTicketAdapter(this, mDatas2, R.layout.item_trainticket);
        listview.setAdapter(mAdapter);
    }

    void left_btn() {
        finish();
    }

    /**
     * Checks both station names, then either charges first or queries directly. Both paths open
     * the progress dialog, which doSomethingWithResponse, Code210 or the handler's case 1 closes.
     */
    void search_btn(){
        startName = name_edt.getText().toString();
        endName = cardno_edt.getText().toString();
        if (Utility.isEmptyOrNull(startName)) {
            Utility.ToastShowShort("始发站不能为空");
            return;
        }
        if (Utility.isEmptyOrNull(endName)) {
            Utility.ToastShowShort("到达站不能为空");
            return;
        }
        // Example: price "2.00" parses to 2.0, which is above zero, so the pay request goes out
        // and the query waits for the 1001 message; with "0" payment is skipped.
        if (Double.parseDouble(price) > 0) {
            dialogProgressHelper.showProgress("加载中...");
            UsingToolsPay();
        } else {
            dialogProgressHelper.showProgress("加载中...");
            securedRequest();
        }
    }

    /**
     * Flips the checkbox in code because the click listener sits on the surrounding layout, and
     * keeps ishigh in step for the next query.
     */
    void check_layout() {
        checkbox.setChecked(!checkbox.isChecked());
        if (checkbox.isChecked()) {
            ishigh = "1";
        } else {
            ishigh = "0";
        }
    }

    /**
     * Receives results for request code 1, passed on by the subclass; only RESULT_OK reruns the
     * query, using the fields from the last search.
     */
    void onResult(int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                dialogProgressHelper.showProgress("加载中...");
                securedRequest();
                break;
            default:
                break;
        }
    }

    /**
     * Does blocking network I/O, so it must run off the UI thread (the subclass does this).
     * Exceptions are printed and shown as the network-error text, which also closes the dialog.
     */
    public void securedRequest() {
        // The station names come from the last search_btn call, so a rerun from onResult or the
        // handler repeats that same search.
        Map<String, String> params = new HashMap<>();
        params.put("start", startName);
        params.put("end", endName);
        params.put("ishigh", ishigh);
        try {
            HttpResponse resp1 = HttpUtils.doGet("https://jisutrain.market.alicloudapi.com", "/train/station2s", "GET", AliConstants.getInstance().headers, params);
            HttpEntity httpentity1 = resp1.getEntity();
            // Only HTTP 200 is parsed; any other status is shown with its code appended, e.g. 404
            // gives the network-error text followed by 404.
            if (resp1.getStatusLine().getStatusCode() == 200) {
                String result1 = EntityUtils.toString(httpentity1);
                initdata(result1);
            } else {
                Code210(getString(R.string.networkerror) + resp1.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Code210(getString(R.string.networkerror));
        }
    }

    /**
     * Runs on the same thread as securedRequest, which is a background one, and reaches the views
     * only through doSomethingWithResponse and Code210, which the subclass posts to the UI thread.
     */
    public void initdata(String response) {
        mDatas = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            // The status field must be the string "0"; any other value shows the response's msg,
            // and a missing or empty result array shows a fixed no-information message.
            if ("0".equals(json.getString("status"))) {
                if (json.has("result")) {
                    JSONArray jsonArray = json.getJSONArray("result");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject listobj = (JSONObject) jsonArray.get(i);
                            TrainTicketBean vo = new TrainTicketBean();
                            vo.setTrainno(DataUtils.getInstance().getJsonString(listobj, "trainno"));
                            vo.setType(DataUtils.getInstance().getJsonString(listobj, "type"));
                            vo.setStation(DataUtils.getInstance().getJsonString(listobj, "station"));
                            vo.setEndstation(DataUtils.getInstance().getJsonString(listobj, "endstation"));
                            vo.setDeparturetime(DataUtils.getInstance().getJsonString(listobj, "departuretime"));
                            vo.setArrivaltime(DataUtils.getInstance().getJsonString(listobj, "arrivaltime"));
                            vo.setSequenceno(DataUtils.getInstance().getJsonString(listobj, "sequenceno"));
                            vo.setCosttime(DataUtils.getInstance().getJsonString(listobj, "costtime"));
                            vo.setDistance(DataUtils.getInstance().getJsonString(listobj, "distance"));
                            vo.setIsend(DataUtils.getInstance().getJsonString(listobj, "isend"));
                            vo.setPricesw(DataUtils.getInstance().getJsonString(listobj, "pricesw"));
                            vo.setPricetd(DataUtils.getInstance().getJsonString(listobj, "pricetd"));
                            vo.setPricegr1(DataUtils.getInstance().getJsonString(listobj, "pricegr1"));
                            vo.setPricegr2(DataUtils.getInstance().getJsonString(listobj, "pricegr2"));
                            vo.setPricerw1(DataUtils.getInstance().getJsonString(listobj, "pricerw1"));
                            vo.setPricerw2(DataUtils.getInstance().getJsonString(listobj, "pricerw2"));
                            vo.setPriceyw1(DataUtils.getInstance().getJsonString(listobj, "priceyw1"));
                            vo.setPriceyw2(DataUtils.getInstance().getJsonString(listobj, "priceyw2"));
                            vo.setPriceyw3(DataUtils.getInstance().getJsonString(listobj, "priceyw3"));
                            vo.setPriceyd(DataUtils.getInstance().getJsonString(listobj, "priceyd"));
                            vo.setPriceed(DataUtils.getInstance().getJsonString(listobj, "priceed"));
                            vo.setPricerz(DataUtils.getInstance().getJsonString(listobj, "pricerz"));
                            vo.setPriceyz(DataUtils.getInstance().getJsonString(listobj, "priceyz"));
                            mDatas.add(vo);
                        }
                        doSomethingWithResponse();
                    } else {
                        Code210("没有信息");
                    }
                } else {
                    Code210("没有信息");
                }
            } else {
                Code210(json.getString("msg"));
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is printed here and no other method is called.
            e.printStackTrace();
        }
    }

    /**
     * Shows the first pagerCount * pagerNum rows. Example: 40 rows with pagerNum 1 shows rows 0 to
     * 14, and 10 rows shows all 10. pagerNum is not reset here, so after paging, a new search
     * shows as many pages as were last reached.
     */
    public void doSomethingWithResponse() {
        emptyTv.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        // a new search replaces the results of the previous one
        mDatas2.clear();
        if (pagerCount * pagerNum < mDatas.size()) {
            mDatas2.addAll(mDatas.subList(0, pagerCount * pagerNum));
        } else {
            mDatas2.addAll(mDatas.subList(0, mDatas.size()));
        }
        mAdapter.setmDatas(mDatas2);
        mAdapter.notifyDataSetChanged();
        dialogProgressHelper.cancelProgress();
    }

    /**
     * Shows content in place of the list and closes the dialog; used for empty results, server
     * messages and network errors.
     */
    public void Code210(String content) {
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.VISIBLE);
        emptyTv.setText(content);
        listview.setVisibility(View.GONE);
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        dealData();
    }

    /**
     * Appends the next page of mDatas to mDatas2 and advances pagerNum. Example with 40 rows:
     * pagerNum 1 adds rows 15 to 29 and becomes 2; pagerNum 2 hits the clamp, adds rows 30 to 39
     * and becomes 3; after that 45 < 40 fails and nothing is added.
     */
    void dealData() {
        // nothing to page through before the first search
        if (mDatas != null && pagerCount * pagerNum < mDatas.size()) {
            if (pagerCount * (pagerNum + 1) < mDatas.size()) {
                mDatas2.addAll(mDatas.subList(pagerCount * pagerNum, pagerCount * (pagerNum + 1)));
            } else {
                mDatas2.addAll(mDatas.subList(pagerCount * pagerNum, mDatas.size()));
            }
            pagerNum++;
        }
        // Called even when nothing was added, so the pull indicator is always released.
        refreshData();
    }

    void refreshData() {
        mAdapter.setmDatas(mDatas2);
        mAdapter.notifyDataSetChanged();
        pullToRefreshScrollView.onRefreshComplete();
    }

    /**
     * Sends the charge for this query with the user's id and session, the price and sid; the reply
     * arrives in serverDaoRequestListener.
     */
    void UsingToolsPay() {
        Map<String, Object> params = new HashMap<>();
        params.put("JUDGEMETHOD", "USINGTOOLSPAY");
        params.put("m_uid", userInfo.userid);
        params.put("m_session", userInfo.session);
        params.put("m_price", price);
        params.put("m_sid", sid);
        mServerDao.ServerRequestCallback(params, this);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("USINGTOOLSPAY".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
        }
    }
}
