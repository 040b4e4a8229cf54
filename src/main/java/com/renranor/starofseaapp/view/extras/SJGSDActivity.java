/*
 * Looks up the region, carrier and card type of a phone number through a remote HTTP service.
 * search_btn checks the input and, when the price extra is above zero, first charges through
 * ServerDao; mHandler's success case then calls securedRequest, which does a blocking GET and
 * hands the body to initdata. Parsed fields go to doSomethingWithResponse, while HTTP, network and
 * service errors go to Code210, and each shows one of the result block and emptyTv and hides the
 * other. The view fields, price, sid and the helpers must be assigned before afterViews or
 * search_btn run.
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

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号码归属地
 */
public class SJGSDActivity extends BaseActivity implements IServerDaoRequestListener{
    /**
     * Price as a decimal string; search_btn parses it, so "0" skips payment and "2" charges first.
     */
    String price;
    String sid;
    /**
     * Input for the phone number, read by search_btn.
     */
    EditText name_edt;
    TextView price_tv;
    TextView title_tv;
    View left_btn;

    void left_btn(){
        finish();
    }

    Toolbar toolbar;
    //结果
    TextView emptyTv;
    View result_layout;
    TextView typeTv;
    TextView companyTv;
    TextView addressTv;

    /**
     * Sets the title and back button; price_tv is formatted with price and then hidden.
     */
    void afterViews(){
        // 工具栏
        if (getSupportActionBar() != null) {
            // 不显示返回按钮和标题
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        /**
         * 适配底部虚拟导航栏
         */
        if(AndroidWorkaround.checkDeviceHasNavigationBar(SJGSDActivity.this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("手机号码归属地");
        left_btn.setVisibility(View.VISIBLE);
        price_tv.setText(getString(R.string.meicishoufei,price));

        price_tv.setVisibility(View.GONE);
    }

    private String phone;

    void search_btn(){
        // The number is kept in phone because securedRequest reads it later, possibly after the
        // payment round trip; only emptiness is checked, not the format.
        phone=name_edt.getText().toString();
        if(Utility.isEmptyOrNull(phone)){
            Utility.ToastShowShort("不能为空");
            return;
        }
        // 收费时先支付，再查询
        if(Double.parseDouble(price)>0){
            dialogProgressHelper.showProgress("加载中...");
            UsingToolsPay();
        }else {
            dialogProgressHelper.showProgress("加载中...");
            securedRequest(); // 查询
        }
    }

    /**
     * On RESULT_OK the query restarts with the number saved by the last search; other results do
     * nothing.
     */
    void onResult(int resultCode){
        if(resultCode== Activity.RESULT_OK){
            dialogProgressHelper.showProgress("加载中...");
            //返回成功，继续查询
             securedRequest();
        }
    }

    DialogProgressHelper dialogProgressHelper;

    //查询
    public void securedRequest() {
        Map<String, String> querys = new HashMap<String, String>();
        // The service takes the number under the key shouji.
        querys.put("shouji", phone);
        try {
            // Blocking call on the caller's thread; a non-200 status shows the error text followed
            // by the code, and any exception shows the error text alone.
            HttpResponse response = HttpUtils.doGet("https://jshmgsdmfb.market.alicloudapi.com", "/shouji/query"
                    , "GET", AliConstants.getInstance().headers, querys);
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
    //解析
    public void initdata(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // status "0" marks success; otherwise the service's msg goes to Code210.
            if("0".equals(jsonObject.getString("status"))){
                JSONObject jsonObjectMsg = jsonObject.getJSONObject("result");
                // Result fields are read through DataUtils.getJsonString rather than
                // JSONObject.getString.
                String province= DataUtils.getInstance().getJsonString(jsonObjectMsg,"province");
                String city= DataUtils.getInstance().getJsonString(jsonObjectMsg,"city");
                String company= DataUtils.getInstance().getJsonString(jsonObjectMsg,"company");
                String cardtype= DataUtils.getInstance().getJsonString(jsonObjectMsg,"cardtype");
                // Province and city are joined with no separator, e.g. 广东 and 深圳 give 广东深圳; the
                // argument order is address, company, cardtype.
                doSomethingWithResponse(province+city,company,cardtype);
            }else
                Code210(jsonObject.getString("msg"));
        } catch (JSONException e) {
            // A malformed body is only logged here; no view is changed.
            e.printStackTrace();
        }
    }

    /**
     * Only the card type goes through a resource format string; company and address are shown as
     * received.
     */
    public void doSomethingWithResponse(String address,String company,String cardtype) {
        typeTv.setText(getString(R.string.cardtype,cardtype));
        companyTv.setText(company);
        addressTv.setText(address);
        dialogProgressHelper.cancelProgress();

        emptyTv.setVisibility(View.GONE);
        result_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the result block and puts the message in emptyTv, the reverse of
     * doSomethingWithResponse.
     */
    public void Code210(String result) {

        dialogProgressHelper.cancelProgress();

        emptyTv.setVisibility(View.VISIBLE);

        emptyTv.setText(result);

        result_layout.setVisibility(View.GONE);
    }
    UserInfoEntity userInfo;
    //使用工具支付
    void UsingToolsPay(){
        // The request has the same shape as on the ID-card screen: operation name, user id and
        // session, price and tool sid; the reply arrives in serverDaoRequestListener.
        Map<String,Object> map=new HashMap<>();
        map.put("JUDGEMETHOD","USINGTOOLSPAY");//判断调用方法
        map.put("m_uid",userInfo.userid);
        map.put("m_session",userInfo.session);
        map.put("m_price",price);
        map.put("m_sid",sid);
        mServerDao.ServerRequestCallback(map,this);
    }
    ServerDao mServerDao;
    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if("USINGTOOLSPAY".equals(methodName)){
            // Codes 1 and 1001 handed to SCallBackUtil match the failure and success cases of
            // mHandler.
            SCallBackUtil.getInstance().builder(mapsub,state,mHandler,1)
                    .addArguments(1001)
                    .build(1);
        }
    }
    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the
     * activity; what 1 shows the server's failure text under ERRORDESTRIPTION, and what 1001 means
     * the payment succeeded and the query may start.
     */
    private Handler mHandler = new Handler( ) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //通过成功code判断继续
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what){
                case 1:
                    if(map!=null){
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

}
