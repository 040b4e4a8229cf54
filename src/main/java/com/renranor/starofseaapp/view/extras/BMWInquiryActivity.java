/*
 * Runs a paid or free route query from a start and an end text and switches between a result area
 * and an empty-state text. A search click reads both fields. When the price extra is above zero it
 * first sends a USINGTOOLSPAY request through ServerDao; the reply comes back in
 * serverDaoRequestListener and is passed with mHandler to SCallBackUtil, and mHandler then either
 * toasts an error or starts the query. With a zero price the query starts at once. The query runs
 * in the background, initdata parses the JSON, and the UI-thread methods doSomethingWithResponse
 * or Code210 report the outcome, each closing the progress dialog.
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
import com.renranor.starofseaapp.bean.LineBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.config.AliConstants;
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

@EActivity(R.layout.activity_bmwinquiry)
public class BMWInquiryActivity extends BaseActivity implements IServerDaoRequestListener{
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
    EditText start_edt;
    @ViewById
    EditText end_edt;
    @ViewById
    NoScrollListView noscrolllistiew;

    /**
     * Per-search charge as a decimal string; search_btn parses it with Double.parseDouble, so it
     * must hold a number, and only a value above zero goes through the payment step.
     */
    @Extra
    String price;
    /**
     * Sent as m_sid with the payment request; this screen uses it nowhere else.
     */
    @Extra
    String sid;
    @Bean
    DialogProgressHelper dialogProgressHelper;
    @Bean
    ServerDao mServerDao;
    @Bean
    UserInfoEntity userInfo;


    /**
     * Rebuilt by initdata for each non-empty result, one LineBean per entry of the result array.
     */
    private ArrayList<LineBean> mDatas;
    /**
     * securedRequest reads startname, so it must be refreshed from the field before each query;
     * search_btn and changeBtn both do this.
     */
    private String startname;
    private String endname;



    /**
     * Hides the action bar's home arrow and title because title_tv and left_btn carry them; the
     * navigation-bar workaround is applied only on devices that report a navigation bar.
     */
    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            //link to the content view and the parentView is the root element of the content
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("公交地铁查询");


        left_btn.setVisibility(View.VISIBLE);




    }

    @Click
    void left_btn() {
        finish();
    }

    @Click
    void changeBtn() {
        // Both fields are read before either is written so neither value is lost; start "A" and
        // end "B" become start "B" and end "A".
        startname=start_edt.getText().toString();
        endname=end_edt.getText().toString();
        start_edt.setText(endname);
        end_edt.setText(startname);
        // Re-reads the fields so startname and endname match the swapped texts.
        startname=start_edt.getText().toString();
        endname=end_edt.getText().toString();
    }

    @Click
    void search_btn() {
        startname=start_edt.getText().toString();
        endname=end_edt.getText().toString();
        // An empty start or end stops the search with a toast before any dialog or request.
        if (Utility.isEmptyOrNull(startname)) {
            Utility.ToastShowShort("起点不能为空");
            return;
        }
        if (Utility.isEmptyOrNull(endname)) {
            Utility.ToastShowShort("终点不能为空");
            return;
        }
        // A price of "0" goes straight to the query; "0.5" first asks the server to charge, and
        // the query starts only when mHandler receives code 1001.
        if(Double.parseDouble(price) > 0){
            dialogProgressHelper.showProgress("加载中...");
            UsingToolsPay();
        }else{
            dialogProgressHelper.showProgress("加载中...");
            securedRequest();
        }

    }

    /**
     * Runs the query when the activity started with request code 1 returns RESULT_OK.
     */
    @OnActivityResult(1)
    void onResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            dialogProgressHelper.showProgress("加载中...");
            securedRequest();
        }
    }
    /**
     * Runs off the UI thread; any exception is printed and shown as the network error text, which
     * also closes the progress dialog.
     */
    @Background
    public void securedRequest(){
        // The start text is sent as the number parameter, and type is fixed to auto.
        String path="/express/query";
        String method="GET";
        Map<String, String> querys = new HashMap<String, String>();
        querys.put("number", startname);
        querys.put("type", "auto");
        try {
            HttpResponse response = HttpUtils.doGet("https://jisukdcx.market.alicloudapi.com", path, method, AliConstants.getInstance().headers, querys);
            // Only an HTTP 200 body is parsed; any other status shows the network error text with
            // the numeric code appended, for example 404.
            if(response.getStatusLine().getStatusCode()==200){
                initdata(EntityUtils.toString(response.getEntity()));
            }else{
                Code210(getString(R.string.networkerror)+response.getStatusLine().getStatusCode());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Code210(getString(R.string.networkerror));
        }
    }
    /**
     * Runs on the background thread that called it. A body status of "0" with a non-empty result
     * array fills mDatas and shows the result area. Status "0" with no result key, or with an
     * empty array, shows the no-info text. Any other status shows the body's msg field.
     */
    public void  initdata(String result){
        try {
            JSONObject jsonobject2 = new JSONObject(result);
            if("0".equals(jsonobject2.getString("status"))){
                if(jsonobject2.has("result") ) {
                    JSONArray jsonarray2 =  jsonobject2.getJSONArray("result");
                    if (jsonarray2 != null && jsonarray2.length() > 0) {
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < jsonarray2.length(); i++) {
                            JSONObject jsonobject = jsonarray2.getJSONObject(i);
                            LineBean entity = new LineBean();
                            // Each field is read through DataUtils.getJsonString; totalstopnum is
                            // also converted with Obj2Integer before it is stored.
                            String totaldistance = DataUtils.getInstance().getJsonString(jsonobject,"totaldistance");
                            entity.setTotaldistance(totaldistance);
                            String totalduration = DataUtils.getInstance().getJsonString(jsonobject,"totalduration");
                            entity.setTotalduration(totalduration);
                            String totalprice = DataUtils.getInstance().getJsonString(jsonobject,"totalprice");
                            entity.setTotalprice(totalprice);
                            String arrivetime = DataUtils.getInstance().getJsonString(jsonobject,"arrivetime");
                            entity.setArrivetime(arrivetime);
                            String tiptype = DataUtils.getInstance().getJsonString(jsonobject,"tiptype");
                            entity.setTiptype(tiptype);
                            String totalstopnum = DataUtils.getInstance().getJsonString(jsonobject,"totalstopnum");
                            entity.setTotalstopnum(DataUtils.getInstance().Obj2Integer(totalstopnum));
                            String totalwalkdistance = DataUtils.getInstance().getJsonString(jsonobject,"totalwalkdistance");
                            entity.setTotalwalkdistance(totalwalkdistance);
                            if(jsonobject.has("vehicles")){
                                jsonobject.getJSONArray("vehicles");
                            }

                            mDatas.add(entity);
                        }
                        // Called once after every entry is added, not once per entry.
                        doSomethingWithResponse();
                    } else {
                        Code210("暂无信息");
                    }
                }else{
                    Code210("暂无信息");
                }

            }else{
                Code210(jsonobject2.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Closes the dialog, hides the empty text and shows result_layout.
     */
    @UiThread
    public void doSomethingWithResponse() {
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.GONE);
        result_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Shared failure path for no data, a non-200 status, a non-zero body status and exceptions:
     * closes the dialog, shows the message in emptyTv and hides the result area.
     */
    @UiThread
    public void Code210(String content) {
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.VISIBLE);
        emptyTv.setText(content);
        result_layout.setVisibility(View.GONE);
    }
    /**
     * Sends the charge request with the user's id and session plus price and sid, and passes this
     * activity as the listener; serverDaoRequestListener acts only on replies named USINGTOOLSPAY.
     */
    @Background
    void UsingToolsPay(){
        Map<String,Object>map=new HashMap<>();
        map.put("JUDGEMETHOD", "USINGTOOLSPAY");
        map.put("m_uid",userInfo.userid);
        map.put("m_session",userInfo.session);
        map.put("m_price",price);
        map.put("m_sid",sid);
        mServerDao.ServerRequestCallback(map,this);
    }
    /**
     * Created during construction on the main thread, so handleMessage runs there. Code 1 with a
     * map closes the dialog and toasts the map's ERRORDESTRIPTION value; code 1001 starts the
     * background query; other codes are ignored.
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
     * Hands the payment reply and its status to SCallBackUtil together with mHandler and the codes
     * 1 and 1001, the two codes that mHandler handles.
     */
    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String mtodheName, int staus) {
        if ("USINGTOOLSPAY".equals(mtodheName)) {
            SCallBackUtil.getInstance()
                    .builder(mapsub,staus,mHandler,1)
                    .addArguments(1001)
                    .build(1);
        }

    }

}
