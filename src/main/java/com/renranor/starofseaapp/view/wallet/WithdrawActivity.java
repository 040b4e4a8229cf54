/*
 * Lets the user withdraw money from the balance passed in as an extra. On start it fetches the
 * withdrawal commission in the background, and each edit of the amount field recomputes the amount
 * and the fee shown under it. Submitting checks the amount against a minimum of 100 and against
 * the balance, then asks for the password in ConfirmPasswordActivity. Only an OK result from that
 * screen sends the CASHMONEY request. Both server replies come back through
 * serverDaoRequestListener to mHandler, which stores the commission or closes the screen on
 * success.
 */
package com.renranor.starofseaapp.view.wallet;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.BigDecimalUtils;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.view.accounts.ConfirmPasswordActivity_;
import com.zhl.library.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_withdraw)
public class WithdrawActivity extends BaseActivity implements IServerDaoRequestListener {


    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.title_tv)
    TextView title_tv;

    @ViewById(R.id.moneyTv)
    TextView moneyTv;

    @ViewById(R.id.money_edt)
    EditText money_edt;

    @ViewById(R.id.serviceChargeTv)
    TextView serviceChargeTv;


    @ViewById(R.id.maincontain)
    LinearLayout maincontain;


    /**
     * Text shown in moneyTv, which submitBtn also parses as a number to cap the amount.
     */
    @Extra("balance")
    String balance;


    @Bean
    UserInfoEntity userInfoEntity;

    @Bean
    BigDecimalUtils bigDecimalUtils;

    @Bean
    DialogProgressHelper dialogProgressHelper;

    @Bean
    ServerDao serverDao;

    /**
     * -1 marks that the commission reply has not arrived yet; it is set in mHandler and read as
     * the fee in money_edt.
     */
    private double chargeRate = -1;
    /**
     * Last amount read from money_edt; it is 0 when the field holds nothing parseable.
     */
    private double money;
    /**
     * Flat fee for the current amount, subtracted from money to give m_smoney.
     */
    private double serviceCharge;

    @AfterViews
    void afterViews(){
        inflater = getLayoutInflater();
        setProgrssLayout(maincontain);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("提现");
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            //通过这个bug修复方法的侵入,来矫正我们的视图高度
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        moneyTv.setText(balance);
        dialogProgressHelper.setCanceledOnTouchOutside(false);
        // Either the commission reply or an error reply in mHandler ends this progress state.
        startProgress();
        CashCommission();
    }

    @AfterTextChange(R.id.money_edt)
    void money_edt(Editable s){
        // Runs on every edit; an entry that Double.parseDouble cannot read, such as a lone ".",
        // counts as 0.
        try {
            money = Double.parseDouble(DataUtils.getInstance().Obj2NString(s.toString()));
        } catch (NumberFormatException e) {
            money = 0;
        }

        // The shown fee is the server's commission for any non-empty amount (2 until it has
        // arrived) and 0 when empty.
        if (Utility.isEmptyOrNull(s.toString())) {
            serviceCharge = 0;
        } else {
            // Example: once the commission reply of 3 has arrived, entering 250 or 1000 gives a
            // fee of 3 either way. Before the reply, the same entries give 2.
            serviceCharge = chargeRate < 0 ? 2 : chargeRate;
        }
        serviceChargeTv.setText(bigDecimalUtils.formatCommaAnd2Point(serviceCharge));
    }

    @Click(R.id.left_btn)
    void left_btn(){
        finish();
    }

    @Click(R.id.recordbtn)
    void recordbtn(){
        WithdrawRecordActivity_.intent(this).start();
    }


    @Background(id="CashCommission")
    void CashCommission(){
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "CASHCOMMISSION");
        serverDao.ServerRequestCallback(map, this);
    }

    @Background(id="CashMoney")
    void CashMoney(){
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "CASHMONEY");
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        // String concatenation writes doubles with a decimal point, so 150 is sent as "150.0".
        // With a fee of 2, m_smoney is then "148.0".
        map.put("m_money", ""+ money);
        map.put("m_smoney", "" + (money - serviceCharge));

        serverDao.ServerRequestCallback(map, this);
    }

    @Click(R.id.submitBtn)
    void submitBtn(){
        // Checks the money value from the last text change, which is the same amount the fee was
        // computed from.
        if (money < 100) {
            Utility.ToastShowShort("不能少于100元");
            return;
        }
        if(money > Double.parseDouble(balance)){
            Utility.ToastShowShort("余额不足");
            return;
        }

        // Request code 100 must match @OnActivityResult(100); operaType 2 is passed through to the
        // password screen.
        ConfirmPasswordActivity_.intent(this).operaType(2).startForResult(100);
    }

    @OnActivityResult(100)
    void onResult(int result){
        // Any other result, such as leaving the password screen without confirming, leaves the
        // form unchanged.
        if (result==RESULT_OK) {
            CashMoney();
        }
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("CASHCOMMISSION".equals(methodName)) {
            // SCallBackUtil builds a message for mHandler, which treats what 1 as an error
            // carrying ERRORDESTRIPTION, 1001 as the commission and 1002 as a completed
            // withdrawal.
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1)
                    .addArguments(1001).build(1);
        }else if ("CASHMONEY".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1)
                    .addArguments(1002).build(1);
        }
    }


    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every reply, so the dialog is dismissed on errors as well as on success.
            dialogProgressHelper.cancelProgress();

            Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    endProgress();
                    if (map != null) {
                        String error = (String) map
                                .get("ERRORDESTRIPTION");
                        Utility.ToastShowShort(error);
                    }
                    break;
                case 1001:
                    endProgress();
                    if (map != null) {
                        String amountString = (String) map.get("m_content");
                        // m_content is parsed as the flat fee. The fee already shown is not
                        // recomputed until the amount is edited again.
                        chargeRate = Double.parseDouble(amountString);
                    }
                    break;
                case 1002:
                    Utility.ToastShowShort("提交成功");
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //若还有其他后台放上执行的方法 必须要执行 才能停掉背景程序
        BackgroundExecutor.cancelAll("CashMoney", true);
        // These ids match the @Background ids, so both tasks are cancelled, and the true flag
        // interrupts any that are still running.
        BackgroundExecutor.cancelAll("CashCommission", true);
    }
}
