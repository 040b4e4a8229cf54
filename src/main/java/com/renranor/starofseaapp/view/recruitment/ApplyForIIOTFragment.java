/*
 * Drives a form for applying to open an IoT shop: it prefills the applicant's details from the
 * user profile, loads the selectable opening prices from the server, lets the user choose one, and
 * submits the form. Server requests run off the main thread, and their replies come back through
 * serverDaoRequestListener, which forwards them to mHandler. The handler always cancels the
 * progress dialog first, then fills the price grid, shows an error, or reacts to the submit
 * result. The shared selection state is selectPosition plus the checked flags on moneyDatas;
 * submit_btn reads it to set selectmoney, which the submit reply later uses.
 */
package com.renranor.starofseaapp.view.recruitment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.ZNWLMoneyAdapter;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.MoneyBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;
import com.zhl.library.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(resName = "fragment_applyforiiot")
public class ApplyForIIOTFragment extends BaseFragment implements IServerDaoRequestListener {
    /**
     * Handles results forwarded from serverDaoRequestListener: what 1 and 2 carry an error
     * description (1 for the price load, shown via showErrorMessage; 2 for the submit, shown via
     * showMessage), 1001 carries the price list and 1002 the submit outcome.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The payload may be null, so every case checks it before reading keys.
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            //取消进度动画
            dialogProgressHelper.cancelProgress();
            switch (msg.what) {
                case 1: {
                    if (map != null) {
                        String errorMsg = (String) map.get("ERRORDESTRIPTION");
                        showErrorMessage(errorMsg);
                    }
                    break;
                }
                case 1001: {
                    if (map != null) {
                        // If the list is missing or empty, "暂无数据" is shown and endProgress is
                        // never reached, so the grid stays unfilled.
                        List<Map<String, Object>> priceList = (List<Map<String, Object>>) map.get("m_pricelist");
                        if (priceList != null && priceList.size() > 0) {
                            initMoneyDatas(priceList);
                            endProgress();
                        } else {
                            showErrorMessage("暂无数据");
                        }
                    } else {
                        showErrorMessage("暂无数据");
                    }
                    break;
                }
                case 2: {
                    if (map != null) {
                        String errorMsg = (String) map.get("ERRORDESTRIPTION");
                        showMessage(errorMsg);
                    }
                    break;
                }
                case 1002:{
                    if (map != null) {
                        // "W" opens the payment screen for the chosen price with request code 101;
                        // any other value, including a missing flag, refreshes the host, which
                        // must be an IIOTActivity or the cast throws.
                        if ("W".equals(DataUtils.getInstance().Obj2String(map.get("m_checkflag")))) {
                            IIOTOrderPayActivity_.intent(activity).money(selectmoney).startForResult(101);
                        } else {
                            ((IIOTActivity) activity).onRefresh();
                        }
                    }
                    break;
                }
            }
        }
    };
    /**
     * "N" makes the price grid ignore taps, so only a price preselected from money can be
     * submitted.
     */
    @FragmentArg
    String checkflag;
    /**
     * Price to preselect; initMoneyDatas compares it numerically with each server price.
     */
    @FragmentArg
    String money;
    @ViewById
    TextView idcardTv;

    @ViewById
    EditText nameEdt;

    @ViewById
    EditText phoneEdt;

    @ViewById
    EditText addressEdt;

    @ViewById
    EditText banknameEdt;

    @ViewById
    EditText bankcardEdt;

    @ViewById
    View check_layout;

    @ViewById
    ScrollView pullToRefreshScrollView;

    @ViewById
    CheckBox checkbox4;

    @ViewById
    TextView agreement_tv;
    @ViewById
    NoScrollGridView noScrollgridview;

    //获取服务器数据
    @Bean
    ServerDao serverDao;

    @Bean
    UserInfoEntity userInfo;
    @Bean
    DialogProgressHelper dialogProgressHelper;
    private ZNWLMoneyAdapter znwlMoneyAdapter;
    private ArrayList<MoneyBean> moneyDatas;
    /**
     * Index into moneyDatas of the chosen price, or -1 when nothing is chosen; submit_btn refuses
     * to send while it is -1.
     */
    private int selectPosition = -1;
    /**
     * Set by submit_btn and read later when the submit reply (1002) opens the payment screen.
     */
    private String selectmoney;

    @AfterViews
    void afterViews(){
        inflater = activity.getLayoutInflater();
        setProgrssLayout( pullToRefreshScrollView);
        // The span covers the whole title, but taps reach it only because LinkMovementMethod is
        // set on the TextView below.
        SpannableString spannableString = new SpannableString("《智能物联网申请协议书》");
        spannableString.setSpan(new TextViewSpan("《智能物联网申请协议书》",activity), 0, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreement_tv.setText("已阅读并同意");
        agreement_tv.append(spannableString);//添加详细只需再append一个可点击的SpannableString即可
        agreement_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // moneyDatas is still null at this point; the real list is supplied later by
        // initMoneyDatas.
        znwlMoneyAdapter = new ZNWLMoneyAdapter(activity,moneyDatas,R.layout.item_znjjmoney);
        noScrollgridview.setAdapter(znwlMoneyAdapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("N".equals(checkflag)) {
                    return;
                }
                // Taps toggle a single selection: with 2 selected, tapping 4 unchecks 2 and checks
                // 4; tapping 2 again instead unchecks it and resets to -1.
                if (selectPosition != -1) {
                    moneyDatas.get(selectPosition).setChecked(false);
                }
                if (selectPosition != position) {
                    selectPosition = position;
                    moneyDatas.get(selectPosition).setChecked(true);
                } else {
                    selectPosition = -1;
                }
                znwlMoneyAdapter.setmDatas(moneyDatas);
                znwlMoneyAdapter.notifyDataSetChanged();
            }
        });
        // Fields are prefilled first, then the progress view starts, and then the price request is
        // sent; the handler cancels the progress when the reply arrives.
        initViews();
        startProgress();
        znwl_openshopmoney();
    }

    private void initViews() {
        nameEdt.setText(userInfo.getUsername());
        phoneEdt.setText(userInfo.getPhone());
        idcardTv.setText(userInfo.getCardno());
        addressEdt.setText(userInfo.getHouseaddr());
        banknameEdt.setText(userInfo.getBankname());
        bankcardEdt.setText(userInfo.getBankno());
        checkbox4.setChecked(true);
    }

    /**
     * Rebuilds the price list from the server rows and marks any row whose price equals the money
     * argument. If several rows match, the last one becomes selectPosition; if none match,
     * selectPosition keeps its earlier value.
     */
    private void initMoneyDatas(List<Map<String, Object>> priceList) {
        this.moneyDatas = new ArrayList<MoneyBean>();
        for (int i = 0; i < priceList.size(); i++) {
            Map<String, Object> map = priceList.get(i);
            MoneyBean moneyBean = new MoneyBean();
            moneyBean.setMoney(DataUtils.getInstance().Obj2String(map.get("m_price")));
            boolean b = DataUtils.getInstance().Obj2Double(moneyBean.getMoney()) == DataUtils.getInstance().Obj2Double(money);
            moneyBean.setChecked(b);
            if (moneyBean.isChecked()) {
                selectPosition = i;
            }
            moneyDatas.add(moneyBean);
        }
        znwlMoneyAdapter.setmDatas(moneyDatas);
        znwlMoneyAdapter.notifyDataSetChanged();
    }

    /**
     * Lets a tap anywhere on the agreement row flip the checkbox.
     */
    @Click
    void check_layout() {
        checkbox4.setChecked(!checkbox4.isChecked());
    }

    /**
     * Checks run in order: a price must be chosen, then the agreement must be ticked. selectmoney
     * is captured before the agreement check, so it is updated even when that check fails. The ID
     * number is read from a TextView, so it is always the prefilled value.
     */
    @Click
    void submit_btn() {
        String name = nameEdt.getText().toString();
        String phone = phoneEdt.getText().toString();
        String cardno = idcardTv.getText().toString();
        String address = addressEdt.getText().toString();
        String bankname = banknameEdt.getText().toString();
        String bankno = bankcardEdt.getText().toString();
        if (selectPosition == -1) {
            Utility.ToastShowShort("请选择开店标准");
            return;
        }
        selectmoney = moneyDatas.get(selectPosition).getMoney();
        if (!checkbox4.isChecked()) {
            Utility.ToastShowShort("请阅读并同意协议");
            return;
        }
        dialogProgressHelper.showProgress("提交中...");
        znwl_openshopSubmit(name,phone,cardno,address,selectmoney,bankname,bankno);
    }

    /**
     * Runs on a background thread under an id that onDestroy cancels; the reply arrives as
     * "ZNWL-OPENSHOPMONEY".
     */
    @Background(id = "znwl_openshopmoney")
    void znwl_openshopmoney(){
        Map<String, Object> params = new HashMap<>();
        params.put("JUDGEMETHOD", "ZNWL-OPENSHOPMONEY");
        serverDao.ServerRequestCallback(params, ApplyForIIOTFragment.this);
    }

    @Background(id = "znwl_openshopSubmit")
    void znwl_openshopSubmit(String name,String phone,String cardno,String address,String money,String bankname,String bankno) {
        Map<String, Object> params = new HashMap<>();
        params.put("JUDGEMETHOD", "ZNWL-OPENSHOPSUBMIT");
        params.put("m_uid", userInfo.getUserid());
        params.put("m_session", userInfo.getSession());
        params.put("m_name",name);
        params.put("m_phone", phone);
        params.put("m_cardno",cardno);
        params.put("m_address",address);
        params.put("m_money",money);
        params.put("m_bankname",bankname);
        params.put("m_bankno", bankno);
        serverDao.ServerRequestCallback(params, ApplyForIIOTFragment.this);
    }


    /**
     * Routes each reply by method name: price-load replies use codes 1 and 1001, and submit
     * replies use 2 and 1002, matching the handler's cases. Other method names are ignored.
     */
    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        if ("ZNWL-OPENSHOPMONEY".equals(methodName)) {
            SCallBackUtil.getInstance()
                    .builder(mapsub, state, mHandler, 1)
                    .addArguments(1001)
                    .build(1);
        } else if ("ZNWL-OPENSHOPSUBMIT".equals(methodName)) {
            SCallBackUtil.getInstance()
                    .builder(mapsub, state, mHandler, 2)
                    .addArguments(1002)
                    .build(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending or running request under these ids so no reply arrives after the
        // fragment is destroyed.
        BackgroundExecutor.cancelAll("znwl_openshopmoney",true);
        BackgroundExecutor.cancelAll("znwl_openshopSubmit",true);
    }

    /**
     * Draws the agreement title in the blue colour resource without an underline and shows a toast
     * with the title when it is tapped.
     */
    public class TextViewSpan<T> extends ClickableSpan {
        private Context mContext;

        public TextViewSpan(String string, Context context) {
            this.mContext = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Utility.ToastShowShort("智能物联网申请协议书");
        }
    }
}
