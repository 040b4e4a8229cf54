/*
 * Looks up listed entries for a person by name and optional ID number, can charge for each search
 * first, and lists the matches. search_btn checks the name. When the price extra is above zero it
 * sends a USINGTOOLSPAY request whose reply reaches mHandler through serverDaoRequestListener and
 * SCallBackUtil. Code 1001 there, a zero price, or an OK result for request code 1 each lead to
 * securedRequest. The background query maps HTTP and body statuses 201, 202 and 210 to their own
 * messages, and initdata fills mDatas before doSomethingWithResponse passes it to CreditAdapter on
 * the UI thread.
 */
package com.renranor.starofseaapp.view.extras;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.CreditAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.CreditBean;
import com.renranor.starofseaapp.config.AliConstants;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.httputils.util.HttpUtils;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;
import com.zhl.library.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

@EActivity(R.layout.activity_check_credit)
public class CheckCreditActivity extends BaseActivity implements IServerDaoRequestListener{

    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView emptyTv;
    @ViewById
    TextView price_tv;
    @ViewById
    EditText name_edt;
    @ViewById
    EditText cardno_edt;
    @ViewById
    NoScrollListView listview;

    /**
     * Per-search charge as a decimal string; it must parse as a double, and only a value above
     * zero goes through the payment step.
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
     * Replaced by initdata on each parse and handed to mAdapter only on success.
     */
    private List<CreditBean> mDatas;
    private CreditAdapter mAdapter;
    private String realName;
    /**
     * Optional; securedRequest sends it only when it is not empty.
     */
    private String idcard;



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
        title_tv.setText("失信人查询");
        // Formats the price into the meicishoufei string, then hides the view, so the text is set
        // but not displayed.
        price_tv.setText(getString(R.string.meicishoufei, price));
        price_tv.setVisibility(View.GONE);

        left_btn.setVisibility(View.VISIBLE);


        // The adapter is built while mDatas is still unassigned; rows arrive later through
        // setmDatas in doSomethingWithResponse.
        mAdapter = new CreditAdapter(this, mDatas, R.layout.item_checkcredit);
        listview.setAdapter(mAdapter);


    }

    @Click
    void left_btn() {
        finish();
    }

    @Click
    void search_btn() {
        realName=name_edt.getText().toString();
        idcard =cardno_edt.getText().toString();
        // Only the name is required; an empty ID number is simply left out of the query.
        if (Utility.isEmptyOrNull(realName)) {
            Utility.ToastShowShort("名称不能为空");
            return;
        }
        // A price of "0" queries at once; "2" first sends the charge request, and the query waits
        // for mHandler code 1001.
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
    @Background
    public void securedRequest(){
        String path="/creditblacklist/query";
        String method="GET";
        Map<String, String> querys = new HashMap<String, String>();
        // The idcard parameter is added only when present, while realname is always sent, even as
        // the last typed value.
        if(!Utility.isEmptyOrNull(idcard)) {
            querys.put("idcard", idcard);
        }
        querys.put("realname", realName);
        try {
            HttpResponse response = HttpUtils.doGet("https://shixin.market.alicloudapi.com", path, method, AliConstants.getInstance().headers, querys);
            // HTTP 200 is parsed. 201, 202 and 210 use the same handlers as the matching body
            // statuses in initdata. Any other code shows the network error text with the code
            // appended, for example 500.
            if(response.getStatusLine().getStatusCode()==200){
                initdata(EntityUtils.toString(response.getEntity()));
            }else if(response.getStatusLine().getStatusCode() == 201){
                Code201();
            }else if(response.getStatusLine().getStatusCode() == 202){
                Code202();
            }else if(response.getStatusLine().getStatusCode() == 210){
                Code210("没有信息");
            } else{
                Code210(getString(R.string.networkerror)+response.getStatusLine().getStatusCode());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Code210(getString(R.string.networkerror));
        }
    }
    public void  initdata(String result){
        // Reset before parsing so earlier rows never mix with new ones.
        mDatas=new ArrayList<>();
        try {
            JSONObject jsonobject2 = new JSONObject(result);
            if("0".equals(jsonobject2.getString("status"))){
                // On status "0" the rows are in result.list. A missing list key or an empty array
                // shows the no-info text.
                JSONObject jsonResults = jsonobject2.getJSONObject("result");
                if(jsonResults.has("list")) {
                    JSONArray jsonarray = jsonResults.getJSONArray("list");
                    if (jsonarray != null && jsonarray.length() > 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject =(JSONObject) jsonarray.get(i);
                            CreditBean entity = new CreditBean();
                            // The name comes from the typed input, not the response. Every other
                            // field is read with getString, which throws JSONException when a key
                            // is absent.
                            entity.setRealname(realName);
                            entity.setAge(jsonobject.getString("age"));
                            entity.setSex(jsonobject.getString("sex"));
                            entity.setIdcard(jsonobject.getString("idcard"));
                            entity.setFilingdate(jsonobject.getString("filingdate"));
                            entity.setCaseno(jsonobject.getString("caseno"));
                            entity.setBaseonno(jsonobject.getString("baseonno"));
                            entity.setBaseonorg(jsonobject.getString("baseonorg"));
                            entity.setCourt(jsonobject.getString("court"));
                            entity.setProvince(jsonobject.getString("province"));
                            entity.setDuty(jsonobject.getString("duty"));
                            entity.setPerformance(jsonobject.getString("performance"));
                            entity.setDescription(jsonobject.getString("description"));
                            entity.setPubdate(jsonobject.getString("pubdate"));
                            mDatas.add(entity);
                        }
                        // Called once after all rows are added.
                        doSomethingWithResponse();
                    } else {
                        Code210("没有信息");
                    }
                }else{
                    Code210("没有信息");
                }

            }else if("201".equals(jsonobject2.getString("status"))) {
                Code201();
            }else if("202".equals(jsonobject2.getString("status"))){
                Code202();
            }else if("210".equals(jsonobject2.getString("status"))){
                Code210("没有信息");
            } else{
                Code210(jsonobject2.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Closes the dialog, shows the list and swaps the fresh rows into the adapter;
     * notifyDataSetChanged makes the list redraw them.
     */
    @UiThread
    public void doSomethingWithResponse() {
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        mAdapter.setmDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only closes the dialog and toasts; unlike Code210 it leaves the list and the empty text as
     * they were.
     */
    @UiThread
    public void Code201(){
        dialogProgressHelper.cancelProgress();
        Utility.ToastShowShort("姓名为空");
    }
    /**
     * Same as Code201, with the message for an ID number that is not accepted.
     */
    @UiThread
    public void Code202(){
        dialogProgressHelper.cancelProgress();
        Utility.ToastShowShort("身份证号码不正确");
    }
    /**
     * Closes the dialog, shows the message in emptyTv and hides the list; used for no data,
     * unknown statuses and exceptions.
     */
    @UiThread
    public void Code210(String content) {
        dialogProgressHelper.cancelProgress();
        emptyTv.setVisibility(View.VISIBLE);
        emptyTv.setText(content);
        listview.setVisibility(View.GONE);
    }
    /**
     * Sends the charge request with the user's id and session plus price and sid, and passes this
     * activity as the listener for the reply.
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
     * Acts only on replies named USINGTOOLSPAY, handing them with mHandler and the codes 1 and
     * 1001 to SCallBackUtil.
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
