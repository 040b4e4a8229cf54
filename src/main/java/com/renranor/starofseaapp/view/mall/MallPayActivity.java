/*
 * Shows a mall order's number, formatted total and seller, and starts payment. Tapping pay shows a
 * progress dialog and asks the server whether a payment password is set. The reply reaches
 * serverDaoRequestListener, which passes it to SCallBackUtil with mHandler. The handler then opens
 * the confirmation screen, offers to set a password, or shows the server's error text. Success
 * arrives either as RESULT_OK through onResult or as a WXPayEventType event on EventBus, and both
 * close this page with RESULT_OK; registering in afterViews is paired with unregistering in
 * onDestroy.
 */
package com.renranor.starofseaapp.view.mall;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.MallPayGoodsAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.BigDecimalUtils;
import com.renranor.starofseaapp.utils.DialogHintHelper;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.view.order.MyOrderFragActivity_;
import com.renranor.starofseaapp.view.security.PayPwdActivity_;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城订单支付
 */
public class MallPayActivity extends BaseActivity implements IServerDaoRequestListener {
    TextView title_tv;
    View left_btn;
    FrameLayout mainLayout;
    TextView total_tv;
    TextView seller_tv;
    TextView order_tv;
    Toolbar toolbar;
    View pay_btn;


    BigDecimalUtils mBigDecimalUtils;
    ServerDao mServerDao;
    UserInfoEntity userInfo;

    DialogProgressHelper dialogProgressHelper;
    DialogHintHelper dialogHintHelper;
    private MallPayGoodsAdapter mAdapter;
    String orderno;
    double totalPrice;
    /**
     * When this is "0", a successful payment also opens the order list (see onResult).
     */
    String payType;

    private String seller;

    /**
     * Runs once the views are bound, so orderno, totalPrice and the helper objects must already be
     * set; the EventBus registration here is what lets onEvent receive payment events.
     */
    void afterViews() {
        EventBus.getDefault().register(this);
        seller = getString(R.string.app_name);
        inflater = getLayoutInflater();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this))
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        title_tv.setText("支付");
        left_btn.setVisibility(View.VISIBLE);
        total_tv.setText("￥" + mBigDecimalUtils.formatCommaAnd2Point(totalPrice));
        order_tv.setText(orderno);
        seller_tv.setText(seller);
    }

    void pay_btn() {
        // The dialog stays up until mHandler dismisses it, which it does for every message it
        // handles.
        dialogProgressHelper.showProgress("支付中...");
        JudgePayPwd();
    }

    /**
     * Handles the confirmation screen started with request code 1; any result other than RESULT_OK
     * leaves this page open for another try. With payType "0" the order list opens at tab position
     * 2 before this page finishes.
     */
    void onResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            if ("0".equals(payType)) {
                MyOrderFragActivity_.intent(this).position(2).start();
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The subclass runs this on a background task named "JudgePayPwd"; serverDaoRequestListener
     * acts on the reply only when its key equals JUDGEPAYPWD.
     */
    void JudgePayPwd() {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "JUDGEPAYPWD");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        mServerDao.ServerRequestCallback(map, MallPayActivity.this);
    }

    /**
     * Delivered on the main thread; an unsuccessful event is ignored and the page stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MEventIndex.WXPayEventType event) {
        if (event.isSuccess()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    void left_btn() {
        finish();
    }

    /**
     * msg.obj is cast to the response map; the progress dialog is dismissed before the switch so
     * it closes whatever the outcome.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            @SuppressWarnings("unchecked")
            Map<String, Object> obj = (Map<String, Object>) msg.obj;
            dialogProgressHelper.dismissProgress();
            switch (msg.what) {
                case 1:
                    if (obj != null)
                        Utility.ToastShowShort((String) obj.get("ERRORDESTRIPTION"));
                    break;
                case 1001:
                    // Request code 1 comes back through MallPayActivity_.onActivityResult to
                    // onResult; the price is passed as text, e.g. 12.5 becomes "12.5".
                    ConfirmPayPasswordActivity_.intent(MallPayActivity.this).payType(payType).orderno(orderno).totalPrice(totalPrice + "").startForResult(1);
                    break;
                case 1002:
                    // "好的" opens PayPwdActivity_ with flag "1"; cancel does nothing and leaves
                    // this page as it was.
                    dialogHintHelper.init(260, 180)
                            .setTitle("提示")
                            .setContentMsg("您还未设置支付密码，是否设置？")
                            .setOkBtnText_Color("好的", R.color.biaoti)
                            .setCancleBtnText_Color("我再想想", R.color.biaoti)
                            .setmIDialogCallBack(new DialogHintHelper.IDialogCallBack() {
                                @Override
                                public void sure() {
                                    PayPwdActivity_.intent(MallPayActivity.this).flag("1").start();
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                    break;
            }
        }
    };


    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String ServerJSONKey, int state) {
        // Codes "0000" and "0001" are paired with 1001 and 1002, exactly the cases mHandler
        // handles, and 1 matches its error case.
        if ("JUDGEPAYPWD".equals(ServerJSONKey))//判断是否设置了支付密码
            SCallBackUtil.getInstance()
                    .builder(mapsub, state, mHandler, 1)
                    .addArguments("0000", 1001)
                    .addArguments("0001", 1002)
                    .build(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels, with interruption, any task under the id the subclass uses, so a queued check
        // does not start after the page is gone.
        BackgroundExecutor.cancelAll("JudgePayPwd", true);
        EventBus.getDefault().unregister(this);
    }
}
