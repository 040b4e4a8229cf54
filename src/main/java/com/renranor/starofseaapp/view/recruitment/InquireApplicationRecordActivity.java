/*
 * Looks up an application record by phone number. right_btn shows a progress dialog and calls
 * GetShopInfo, and the server reply reaches serverDaoRequestListener, which passes the GETSHOPINFO
 * result through SCallBackUtil to mHandler. The handler closes the dialog, then shows a toast with
 * the error text for what 1 or fills the merchant fields for what 1001. When a record is awaiting
 * payment, pay_btn opens the card-fee payment screen with the record's bid and price, and a
 * successful return runs the same lookup again.
 */
package com.renranor.starofseaapp.view.recruitment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.view.usercenter.CardFeePayActivity_;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 申请记录
 */
public class InquireApplicationRecordActivity extends BaseActivity implements IServerDaoRequestListener {
    DialogProgressHelper dialogProgressHelper;
    ServerDao mServerDao;
    TextView reason_tv,
            result_tv,
            shopname_tv,
            idcard_tv,
            phone_tv,
            name_tv;
    Toolbar toolbar;
    EditText search_edt;
    View right_btn;
    TextView pay_btn,
            shopType_tv;
    View reason_layout;
    private String content,
            bid,
            price;
    /**
     * Built while the activity is being created, so it handles messages on the main thread and
     * initViews can touch views even though the request went out from a background task.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Map<String, Object> data = (Map<String, Object>) message.obj;
            // Closed before the null check, so the progress dialog goes away even when no data
            // came back.
            dialogProgressHelper.dismissProgress();
            if (data == null)
                return;
            switch (message.what) {
                case 1:
                    Utility.ToastShowShort(data.get("ERRORDESTRIPTION") + "");
                    break;
                case 1001:
                    initViews(data);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Runs once the subclass has bound the views; it hides the action bar's up arrow and title.
     */
    void afterViews() {
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));//防偏移
        }
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * 3 初始化界面
     *
     * @param mapsub 商户信息
     */
    private void initViews(Map<String, Object> mapsub) {
        String m_shopname = (String) mapsub.get("m_shopname");
        String m_phone = (String) mapsub.get("m_phone");
        String m_cardno = (String) mapsub.get("m_cardno");
        String m_checkflag = (String) mapsub.get("m_checkflag");//Y：审核通过  N：审核不通过  W：待支付
        String m_reason = (String) mapsub.get("m_reson");
        String m_name = (String) mapsub.get("m_name");
        String m_gbcname = (String) mapsub.get("m_gbcname");
        bid = (String) mapsub.get("m_bid");//服务费编号
        price = (String) mapsub.get("m_price");//金额
        //格式化身份证
        String card = (m_cardno == null || m_cardno.length() < 8) ? m_cardno
                : m_cardno.substring(0, m_cardno.length() - 8) + "********";

        // The masking above replaces the last eight characters with asterisks: an 18-character
        // number keeps its first 10 characters, an 8-character value becomes all asterisks, and
        // shorter or null values show unchanged. The status flag then decides whether the pay
        // button and the reason row appear.
        if ("W".equals(m_checkflag)) {
            pay_btn.setVisibility(View.VISIBLE);
            reason_layout.setVisibility(View.GONE);
            result_tv.setText("待支付");
        } else if ("Y".equals(m_checkflag)) {
            pay_btn.setVisibility(View.GONE);
            reason_layout.setVisibility(View.GONE);
            result_tv.setText("审核通过");
        } else if ("N".equals(m_checkflag)) {
            pay_btn.setVisibility(View.GONE);
            reason_layout.setVisibility(View.GONE);
            reason_layout.setVisibility(View.VISIBLE);
            reason_tv.setText(m_reason);
            result_tv.setText("审核不通过");
        } else if ("O".equals(m_checkflag)) {
            pay_btn.setVisibility(View.GONE);
            reason_layout.setVisibility(View.GONE);
            result_tv.setText("待审核");
        }
        name_tv.setText(m_name);
        phone_tv.setText(m_phone);
        idcard_tv.setText(card);
        shopType_tv.setText(m_gbcname);
        shopname_tv.setText(m_shopname);
    }

    void pay_btn() {
        // Request code 100 is the one the subclass's onActivityResult sends back to onResult.
        CardFeePayActivity_.intent(this)
                .operationType(1)
                .bid(bid)
                .price(price)
                .startForResult(100);
    }

    void onResult(int resultCode) {
        // Looks up the content saved by the last right_btn search again, so the screen shows the
        // status after payment.
        if (resultCode == RESULT_OK) {
            dialogProgressHelper.showProgress("查询中...");
            GetShopInfo(content);
        }
    }

    void left_btn() {
        this.finish();
    }

    void right_btn() {
        // Kept in a field so onResult can repeat the same search after payment.
        content = search_edt.getText().toString();
        if (Utility.isEmptyOrNull(content)) {
            Utility.ToastShowShort("搜索内容不能为空！");
            return;
        }
        dialogProgressHelper.showProgress("查询中...");
        GetShopInfo(content);
    }

    /**
     * 2 请求商户信息
     *
     * @param phone 手机号
     */
    void GetShopInfo(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "GETSHOPINFO");
        map.put("m_phone", phone);
        // This activity is passed as the listener, so the reply comes back through
        // serverDaoRequestListener.
        mServerDao.ServerRequestCallback(map, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The id matches the task name under which the subclass runs GetShopInfo, so a pending
        // lookup is cancelled, and interrupted if it is running, when the screen closes.
        BackgroundExecutor.cancelAll("GetShopInfo", true);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> map, String method, int requestCode) {
        if ("GETSHOPINFO".equals(method)) {//查询商户信息
            // The 1 and 1001 passed here are the two what values that mHandler handles.
            SCallBackUtil.getInstance().builder(map, requestCode, mHandler, 1)
                    .addArguments(1001)
                    .build(1);
        }
    }
}
