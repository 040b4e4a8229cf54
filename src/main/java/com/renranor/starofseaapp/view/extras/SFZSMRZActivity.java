/*
 * Checks a real name against an ID card number through a remote HTTP verification service and
 * shows the parsed result. A tap on the search button reads both inputs. When the per-query price
 * from the intent is above zero, it first asks ServerDao to charge for the tool, and the payment
 * reply is routed through mHandler, whose success case starts the query. securedRequest does a
 * blocking GET and initdata parses the JSON; then doSomethingWithResponse fills the result views,
 * or Code210 shows a message in their place. SFZSMRZActivity_ binds the fields, runs the request
 * and payment on background threads, and runs the two display methods on the UI thread.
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

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证实名认证
 */
public class SFZSMRZActivity extends BaseActivity implements IServerDaoRequestListener {
    /**
     * The view fields below are null in this class and are assigned by
     * SFZSMRZActivity_.onViewChanged from layout ids of the same names, so nothing may touch them
     * before that runs.
     */
    TextView title_tv;
    View left_btn;

    /**
     * Click handler for left_btn, attached in SFZSMRZActivity_; it closes the screen.
     */
    void left_btn(){
        finish();
    }

    Toolbar toolbar;
    //结果
    TextView emptyTv;
    View result_layout;
    TextView realnameTv;
    TextView idcardTv;
    TextView sexTv;
    TextView birthTv;
    TextView addressTv;
    TextView verifystatusTv;
    TextView verifymsgTv;
    /**
     * Per-query charge as a decimal string from the price intent extra; search_btn parses it, so
     * "0" or "0.00" takes the free path and "1.5" the payment path.
     */
    String price;
    /**
     * Tool id from the sid intent extra, sent with the payment request as m_sid.
     */
    String sid;
    EditText name_edt;
    EditText cardno_edt;
    TextView price_tv;

    /**
     * Both inputs are saved to fields because securedRequest reads them later, possibly only after
     * the payment round trip completes.
     */
    void search_btn(){
        realname=name_edt.getText().toString();
        idcard=cardno_edt.getText().toString();
        if(Utility.isEmptyOrNull(realname)){
            Utility.ToastShowShort("真实姓名不能为空");
            return;
        }
        if(Utility.isEmptyOrNull(idcard)){
            Utility.ToastShowShort("身份证号码不能为空");
            return;
        }

        // 收费时先支付，再查询
        if(Double.parseDouble(price)>0){
            // The progress dialog shown here stays up until doSomethingWithResponse, Code210 or
            // the handler's failure case cancels it.
            dialogProgressHelper.showProgress("加载中...");
            UsingToolsPay();
        }else {
            dialogProgressHelper.showProgress("加载中...");
            securedRequest(); // 查询
        }
    }
    private String idcard;
    private String realname;

    /**
     * Called at the end of SFZSMRZActivity_.onViewChanged, after every view field and the price
     * extra have been assigned.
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
        if(AndroidWorkaround.checkDeviceHasNavigationBar(SFZSMRZActivity.this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("身份证实名认证");
        left_btn.setVisibility(View.VISIBLE);

        // The label is formatted with the price extra and then hidden straight away, so the charge
        // is not displayed.
        price_tv.setText(getString(R.string.meicishoufei,price));

        price_tv.setVisibility(View.GONE);

    }

    /**
     * SFZSMRZActivity_.onActivityResult calls this for request code 1; only RESULT_OK restarts the
     * query with the realname and idcard saved by the last search.
     */
    void onResult(int resultCode){
        if(resultCode== Activity.RESULT_OK){
            dialogProgressHelper.showProgress("加载中...");
            //返回成功，继续查询
            securedRequest();
        }
    }

    /**
     * Assigned in SFZSMRZActivity_.init_ before onCreate, together with userInfo and mServerDao.
     */
    DialogProgressHelper dialogProgressHelper;

    UserInfoEntity userInfo;
    //使用工具支付
    void UsingToolsPay(){
        // JUDGEMETHOD names the server operation, and the user id and session from userInfo
        // identify who pays price for tool sid; the reply comes back through
        // serverDaoRequestListener on this object.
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
        // Only the payment call is handled; codes 1 and 1001 handed to SCallBackUtil match the
        // failure and success cases of mHandler.
        if("USINGTOOLSPAY".equals(methodName)){
            SCallBackUtil.getInstance().builder(mapsub,state,mHandler,1)
                    .addArguments(1001)
                    .build(1);
        }
    }

    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the
     * activity; what 1 carries a map with the failure text under ERRORDESTRIPTION, and what 1001
     * means the charge went through.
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
                    // SFZSMRZActivity_ overrides securedRequest to run on a background executor,
                    // so the handler only schedules the query.
                    securedRequest();
                    break;
            }
        }

    };

    //查询
    public void securedRequest() {
        Map<String, String> querys = new HashMap<String, String>();
        querys.put("idcard", idcard);
        querys.put("realname", realname);
        try {
            // The query keys carry the values saved by search_btn, and AliConstants supplies the
            // headers; any exception, including a failed connection, ends in Code210 with the
            // generic network error text.
            HttpResponse response = HttpUtils.doGet("https://jisusfzsm.market.alicloudapi.com", "/idcardverify/verify"
                    , "GET", AliConstants.getInstance().headers, querys);
            //获取response的body
            if (response.getStatusLine().getStatusCode() == 200) {
                initdata(EntityUtils.toString(response.getEntity()));
            } else {
                // A non-200 status appends the code to the error text, e.g. a 403 shows the
                // networkerror string followed by 403.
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
            // status "0" marks a completed lookup; any other status shows the service's msg
            // through Code210.
            if("0".equals(jsonObject.getString("status"))){
                JSONObject jsonObjectMsg = jsonObject.getJSONObject("result");
                String idcard=jsonObjectMsg.getString("idcard");
                String realname=jsonObjectMsg.getString("realname");
                String province=jsonObjectMsg.getString("province");
                String city=jsonObjectMsg.getString("city");
                String town=jsonObjectMsg.getString("town");
                String sex=jsonObjectMsg.getString("sex");
                String birth=jsonObjectMsg.getString("birth");
                String verifystatus=jsonObjectMsg.getString("verifystatus");
                String verifymsg=jsonObjectMsg.getString("verifymsg");
                final String verifystatusStr;
                // Only verifystatus "0" counts as a match; every other value is shown as a
                // mismatch.
                if("0".equals(verifystatus)){
                    verifystatusStr="认证一致";
                }else {
                    verifystatusStr="不一致";
                }
                // The region parts are joined with no separator, e.g. 浙江省, 杭州市 and 西湖区 give
                // 浙江省杭州市西湖区.
                doSomethingWithResponse(idcard,realname,province+city+town,sex,birth,verifystatusStr,verifymsg);
            }else
                Code210(jsonObject.getString("msg"));
        } catch (JSONException e) {
            // A malformed body or missing key is only logged here; no view is changed.
            e.printStackTrace();
        }
    }

    /**
     * Labels come from resource format strings; showing result_layout and hiding emptyTv leaves
     * exactly one of them visible, the reverse of Code210.
     */
    public void doSomethingWithResponse(String idcard, String realname, String address, String sex, String birth, String verifystus, String verifymsg) {
        idcardTv.setText(getString(R.string.idcard,idcard));
        realnameTv.setText(getString(R.string.realname,realname));
        addressTv.setText(getString(R.string.address,address));
        sexTv.setText(getString(R.string.sex,sex));
        birthTv.setText(getString(R.string.birth,birth));
        verifystatusTv.setText(getString(R.string.verifystatus,verifystus));
        verifymsgTv.setText(getString(R.string.verifymsg,verifymsg));
        dialogProgressHelper.cancelProgress();

        emptyTv.setVisibility(View.GONE);
        result_layout.setVisibility(View.VISIBLE);


    }

    /**
     * Shared by HTTP, network and service-level failures; it is called from the background
     * request, so SFZSMRZActivity_ posts it to the UI thread.
     */
    public void Code210(String result) {
        dialogProgressHelper.cancelProgress();

        emptyTv.setVisibility(View.VISIBLE);

        emptyTv.setText(result);

        result_layout.setVisibility(View.GONE);
    }
}
