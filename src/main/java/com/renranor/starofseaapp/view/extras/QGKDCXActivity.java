/*
 * Looks up parcel tracking events for a waybill number and lists them. search_btn checks the
 * number and either queries at once or, when price is above zero, first sends a charge request.
 * mHandler's 1001 code or onResult's RESULT_OK starts the query afterwards. securedRequest calls
 * the express query with type auto, and initdata turns result.list into QGKDBean rows in mDatas.
 * doSomethingWithResponse hands those rows to mAdapter; Code210 shows a message instead.
 */
package com.renranor.starofseaapp.view.extras;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.QGKDAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.QGKDBean;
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
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QGKDCXActivity extends BaseActivity implements  IServerDaoRequestListener{

    TextView title_tv;

    View left_btn;

    NoScrollListView noscrolllistiew;

    private QGKDAdapter mAdapter;

    /**
     * Replaced by a new list on each successful parse and handed to mAdapter.
     */
    private ArrayList<QGKDBean> mDatas;

    String price;

    String sid;

    Toolbar toolbar;

    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        // The title reads "express query". The price label is filled but hidden, as on the sibling
        // screen.
        title_tv.setText("快递查询");
        price_tv.setText(getString(R.string.meicishoufei, price));
        price_tv.setVisibility(View.GONE);
        left_btn.setVisibility(View.VISIBLE);
        // mDatas is still unassigned at this point; the rows arrive later through setmDatas.
        mAdapter = new QGKDAdapter(this, mDatas, R.layout.item_qgkdcx);
        noscrolllistiew.setAdapter(mAdapter);
    }

    void left_btn() {
        finish();
    }

    TextView emptyTv;

    View result_layout;

    TextView price_tv;

    DialogProgressHelper dialogProgressHelper;

    ServerDao mServerDao;

    EditText name_edt;

    private String number;
    //input 快递单号

    void search_btn() {
        number = name_edt.getText().toString();
        if (Utility.isEmptyOrNull(number)) {
            // The toast says the input must not be empty.
            Utility.ToastShowShort("不能为空");
            return;
        }
        // For example, price "1" sends the charge request first, and "0" queries directly. Both
        // branches show the progress dialog that the result paths cancel.
        if (Double.parseDouble(price) > 0) {
            dialogProgressHelper.showProgress("加载中...");
            UsingToolsPay();
        } else {
            dialogProgressHelper.showProgress("加载中...");
            securedRequest();
        }
    }

    /**
     * Only RESULT_OK starts the query; other results leave the screen unchanged.
     */
    void onResult(int result){
        if(result == RESULT_OK){
            dialogProgressHelper.showProgress("加载中...");
            securedRequest();
        }
    }

    public void securedRequest() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("number", number);
        params.put("type", "auto");

        String method = "GET";
        try {
            HttpResponse response = HttpUtils.doGet("https://jisukdcx.market.alicloudapi.com", "/express/query", method, AliConstants.getInstance().headers, params);
            // A 404 body is parsed like a 200 one, so its status and msg pick the message. Any
            // other code shows the networkerror text with the code appended, for example 500.
            int stat = response.getStatusLine().getStatusCode();
            if (stat == 200) {
                initdata(EntityUtils.toString(response.getEntity()));
            } else if(stat==404){
                initdata(EntityUtils.toString(response.getEntity()));
            } else {
                Code210(getString(R.string.networkerror) + stat);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions show the networkerror text without a status code.
            Code210(getString(R.string.networkerror));
        }
    }

    public void initdata(String ret) {
        try {
            JSONObject jsonObject = new JSONObject(ret);
            // Status "0" as a string means success; anything else shows the service's msg.
            if ("0".equals(jsonObject.getString("status"))) {
                JSONObject result = jsonObject.getJSONObject("result");
                // A missing list key and an empty list both show the "no information" message.
                if (!result.has("list")) {
                    Code210("暂无信息");
                    return;
                }
                JSONArray jsonArray = result.getJSONArray("list");
                if (jsonArray == null || jsonArray.length() <= 0) {
                    Code210("暂无信息");
                    return;
                }
                // A fresh list each time, so a new query replaces earlier rows rather than
                // appending to them.
                mDatas = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                    QGKDBean qgkdBean=new QGKDBean();
                    // Each row takes its content from the entry's status key and its time from the
                    // time key.
                    qgkdBean.setContent(DataUtils.getInstance().getJsonString(jsonObject1, "status"));
                    qgkdBean.setTime(DataUtils.getInstance().getJsonString(jsonObject1, "time"));
                    mDatas.add(qgkdBean);
                }
                doSomethingWithResponse();
            } else {
                Code210(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * setmDatas followed by notifyDataSetChanged makes the list redraw with the new rows before
     * the results are shown.
     */
    public void doSomethingWithResponse() {
        mAdapter.setmDatas(mDatas);
        mAdapter.notifyDataSetChanged();
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.GONE);
        result_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels progress and hides result_layout, so earlier rows are hidden behind the message.
     */
    public void Code210(String msg) {
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.VISIBLE);
        emptyTv.setText(msg);
        result_layout.setVisibility(View.GONE);
    }

    /**
     * Builds the charge request for the current user and sends it with this activity as listener;
     * the reply arrives in serverDaoRequestListener.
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
        // Only USINGTOOLSPAY replies are handled. The 1 and 1001 passed to the builder are the
        // codes mHandler switches on.
        if ("USINGTOOLSPAY".equals(method)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001)
                    .build(1);
        }
    }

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
                    // The query reuses the number captured by search_btn while its progress dialog
                    // is still showing.
                    securedRequest();
                    break;
                default:
                    break;
            }
        }

        ;
    };
}
