/*
 * Lets the user edit the bank name and card number stored on the account. As the card number is
 * typed, bankcardno_edt looks up the bank from its leading characters and shows or hides the bank
 * row. The save button checks both fields, shows a progress dialog and calls UpdateUserinfo, which
 * sends both values in one UPDATEUSERINFO request. mHandler then either shows the server's error
 * text, or stores the values in userInfoEntity, returns RESULT_OK and closes the screen.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.BankInfo;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class UpdateBankCardActivity extends BaseActivity implements IServerDaoRequestListener{
    Toolbar toolbar;
    TextView title_tv;
    LinearLayout bank_layout;
    TextView bankCardTypeTv;
    TextView bankNameTv;
    View right_btn;
    EditText bank_edt;//银行名
    EditText bankcardno_edt;//银行卡号
    TextView right_tv;

    ServerDao serverDao;
    UserInfoEntity userInfoEntity;

    DialogProgressHelper dialogProgressHelper;

    /**
     * Holds at most the first seven characters of the card number, the part passed to the bank
     * lookup.
     */
    private char[] cardNumber = new char[7];
    private String curStr;
    private String bankno = "";// 银行卡账户号
    private String bankname = "";//银行名称
    /**
     * Type code sent as m_type; right_btn sets it again before every save.
     */
    private String updateType = "14";//修改银行信息


    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        title_tv.setText("修改银行卡");
        right_btn.setVisibility(View.VISIBLE);
        right_tv.setText("保存");
    }

    /************************************************logic******************************************************/


    void left_btn() {
        finish();
    }

    /**
     * Runs after each edit of the card field. Only the first min(length, 7) slots are overwritten;
     * for example, typing "62" copies two characters into positions 0 and 1.
     */
    void bankcardno_edt(Editable s){
        //银行卡账号
        int len = 7;
        if (s.length() <= len)
            len = s.length();
        for (int i = 0; i < len; i++)
            cardNumber[i] = s.charAt(i);

        if (Utility.isEmptyOrNull(curStr) || !curStr.equals(cardNumber.toString())) {
            curStr = Arrays.toString(cardNumber);
            // An empty or null name hides the bank row. Otherwise the name is split on '.' into
            // bank name and card type, and a name without a dot leaves the row visible with its
            // earlier texts.
            String name = BankInfo.getNameOfBank(cardNumber, 0);
            if (Utility.isEmptyOrNull(name)) {
                bank_layout.setVisibility(View.GONE);
            } else {
                bank_layout.setVisibility(View.VISIBLE);
                String[] arry = name.split("\\.");
                if (arry != null && arry.length > 1) {
                    bankNameTv.setText(arry[0]);
                    bankCardTypeTv.setText(arry[1]);
                }
            }
        }
    }

    void right_btn(){
        // The values are read once here and kept in fields, so the answer handler stores exactly
        // what was sent even if the inputs change while the request runs.
        bankno=bankcardno_edt.getText().toString();
        bankname=bank_edt.getText().toString();
        // The card number is checked first, so with both inputs empty only that toast appears and
        // nothing is sent.
        if (Utility.isEmptyOrNull(bankno)) {
            Utility.ToastShowShort("卡号不能为空");
            return;
        }
        if (Utility.isEmptyOrNull(bankname)) {
            Utility.ToastShowShort("开户行不能为空");
            return;
        }
        updateType = "14";// 银行卡信息
        // The dialog opens before the request starts and is dismissed in both handler cases.
        dialogProgressHelper.showProgress("修改中");
        UpdateUserinfo();

    }

    /**
     * updateType 修改银行信息
     */
    void UpdateUserinfo(){
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("JUDGEMETHOD", "UPDATEUSERINFO");
        // User id and session come from the shared userInfoEntity.
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        map.put("m_type", updateType);
        // Both values travel as one comma-joined string, bank name first; for example, "Bank A"
        // and "6222001234" become "Bank A,6222001234".
        map.put("m_value", bankname + "," + bankno);
        serverDao.ServerRequestCallback(map,this);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("UPDATEUSERINFO".equals(methodName)) {
            SCallBackUtil.getInstance().builder(mapsub, state,
                    mHandler, 1).addArguments(1001).build(1);
        }
    }

    private  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> obj = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                // Code 1 closes the dialog and shows the answer's ERRORDESTRIPTION text when a map
                // is present; the screen stays open for another try.
                case 1:
                    dialogProgressHelper.dismissProgress();
                    if(obj != null){
                        Utility.ToastShowShort((String) obj.get("ERRORDESTRIPTION"));
                    }
                    break;
                case 1001:
                    // Code 1001 copies the sent values into the shared userInfoEntity before
                    // setResult and finish, so the caller gets RESULT_OK with the entity already
                    // updated.
                    dialogProgressHelper.dismissProgress();
                    userInfoEntity.setBankno(bankno);
                    userInfoEntity.setBankname(bankname);
                    setResult(RESULT_OK);
                    finish();
                    break;

            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels background tasks with the id "UpdateUserinfo", interrupting one that is already
        // running.
        BackgroundExecutor.cancelAll("UpdateUserinfo", true);
    }
}
