/*
 * Looks up the location and type of an IP address the user types, and charges for the lookup first
 * when the price extra is above zero. search_btn either runs UsingToolsPay or calls securedRequest
 * directly. The payment reply goes through serverDaoRequestListener and mHandler, which starts
 * securedRequest on success. securedRequest sends an HTTP GET on a background thread, and initdata
 * parses the JSON. doSomethingWithResponse or Code210 then shows the result panel or the error
 * text on the main thread and closes the progress dialog.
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
import com.renranor.starofseaapp.utils.DataUtils;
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
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_ipcx)
public class IPCXActivity extends BaseActivity implements IServerDaoRequestListener{
    @ViewById(R.id.title_tv)
    TextView title_tv;
    @ViewById(R.id.left_btn)
    View left_btn;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.price_tv)
    TextView price_tv;
    @ViewById(R.id.name_edt)
    EditText name_edt;
    @ViewById(R.id.emptyTv)
    TextView emptyTv;
    @ViewById(R.id.addressTv)
    TextView addressTv;
    @ViewById(R.id.typeTv)
    TextView typeTv;
    @ViewById(R.id.result_layout)
    View result_layout;
    /**
     * search_btn parses this as a number; afterViews formats it into price_tv.
     */
    @Extra("price")
    String price;
    @Extra("sid")
    String sid;
    /**
     * Written by search_btn on the main thread and read by securedRequest on a background thread.
     */
    private String ip;

    @Bean
    UserInfoEntity userInfo;

    @Bean
    ServerDao mServerDao;

    @Bean
    DialogProgressHelper dialogProgressHelper;

    /**
     * Created with the activity, so messages are handled on the main thread; the codes 1001 and 1
     * match those given in serverDaoRequestListener.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> obj = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                // Payment succeeded: the progress dialog stays open, and the lookup closes it when
                // it shows a result or an error.
                case 1001:
                {
                    // 请求成功
                    securedRequest();
                }
                break;
                case 1:
                {
                    // 请求失败
                    if(obj != null){
                        dialogProgressHelper.cancelProgress();
                        // The server's error text is shown as a toast, and the result panel is
                        // left unchanged.
                        String response = (String) obj.get("ERRORDESTRIPTION");
                        Utility.ToastShowShort(response);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("IP地址查询");

        left_btn.setVisibility(View.VISIBLE);

        // The charge is formatted into price_tv and then hidden, so the user does not see it on
        // this screen.
        price_tv.setText(getString(R.string.meicishoufei,price));

        price_tv.setVisibility(View.GONE);
    }

    @Click(R.id.left_btn)
    void left_btn() {
        finish();
    }

    @Click(R.id.search_btn)
    void search_btn() {
        // Kept in a field so the background request can read it.
        ip = name_edt.getText().toString();
        if(Utility.isEmptyOrNull(ip)){
            Utility.ToastShowShort("不能为空");
            return;
        }
        // Example: "0.5" parses to 0.5 and goes through payment first, while "0" queries at once;
        // both paths show the same progress dialog.
        if(Double.parseDouble(price)>0){
            // 需要支付
            dialogProgressHelper.showProgress("加载中...");
            UsingToolsPay();
        }else{
            // 不需要支付
            dialogProgressHelper.showProgress("加载中...");
            securedRequest();
        }
    }

    /**
     * Handles the result of request code 1; only RESULT_OK reopens the dialog and runs the lookup,
     * and any other result does nothing.
     */
    @OnActivityResult(1)
    void onResult(int resultCode) {
        if(resultCode == Activity.RESULT_OK){
            // 支付成功
            dialogProgressHelper.showProgress("加载中...");
            securedRequest();
        }
    }

    /**
     * Runs on a background thread and does not touch views; results reach the screen through the
     * UI-thread methods that initdata and the error paths call.
     */
    @Background
    public void securedRequest() {
        try {
            Map<String, String> urlParams = new HashMap<>();
            urlParams.put("ip", ip);
            HttpResponse mResponse = HttpUtils.doGet("http://jisuip.market.alicloudapi.com", "/ip/location", "GET", AliConstants.getInstance().headers, urlParams);
            int stat = mResponse.getStatusLine().getStatusCode();
            // Any status other than 200 is reported with the code appended to the network error
            // text, so a 404 ends in 404.
            if (stat == 200) {
                String string_value = EntityUtils.toString(mResponse.getEntity());
                initdata(string_value);
            } else {
                Code210(getString(R.string.networkerror) + mResponse.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the request or from reading the body becomes the plain network
            // error text.
            Code210(getString(R.string.networkerror));
        }
    }

    public void initdata(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String status = json.getString("status");
            // A status of "0" marks success; any other value shows the reply's msg text through
            // Code210.
            if ("0".equals(status)) {
                JSONObject obj = json.getJSONObject("result");

                // Called from the background thread; the UI-thread method posts the view updates
                // to the main thread.
                doSomethingWithResponse(
                        DataUtils.getInstance().getJsonString(obj,"area"),
                        DataUtils.getInstance().getJsonString(obj,"type"));
            } else {
                Code210(json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills both result fields, closes the dialog and swaps the empty text for the result panel.
     */
    @UiThread
    public void doSomethingWithResponse(String area,String type) {
        typeTv.setText(type);
        addressTv.setText(area);
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.GONE);
        result_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Does the reverse of doSomethingWithResponse: hides the result panel and shows content in
     * emptyTv.
     */
    @UiThread
    public void Code210(String content) {
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.VISIBLE);
        emptyTv.setText(content);
        result_layout.setVisibility(View.GONE);
    }

    /**
     * Sends the user id, session, price and sid; the reply comes back through
     * serverDaoRequestListener.
     */
    @Background(id = "UsingToolsPay")
    void UsingToolsPay(){
        Map<String, Object> params = new HashMap<>();
        params.put("JUDGEMETHOD", "USINGTOOLSPAY");
        params.put("m_uid", userInfo.userid);
        params.put("m_session", userInfo.session);
        params.put("m_price", price);
        params.put("m_sid", sid);
        mServerDao.ServerRequestCallback(params,this);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub,
                                         String methodName, int state) {
        // Only USINGTOOLSPAY replies are handled; mHandler starts the lookup on 1001 and shows the
        // error on 1.
        if("USINGTOOLSPAY".equals(methodName)){
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
        }
    }
}
