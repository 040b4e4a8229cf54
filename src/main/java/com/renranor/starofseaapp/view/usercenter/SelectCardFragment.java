/*
 * Lets the user pick a membership card type from a grid, enter a bank card number, bank branch and
 * referral code, and submit them through SelectCardPresenter. afterViews attaches the presenter
 * and asks it to load the card types. The presenter answers with Refresh and then setDefault,
 * which preselects the user's saved card and fills the text fields. Typing the card number looks
 * up the bank from its first seven characters. After a submit the presenter calls toMainActivity,
 * which either opens the fee payment screen or goes straight to the home screen.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.CardAdapter;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.CardBean;
import com.renranor.starofseaapp.bean.UserBean;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.utils.BankInfo;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.view.HomeFragmentActivity_;
import com.zhl.library.util.Utility;
import com.zhl.library.widget.NoScrollGridView;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_selectcard)
public class SelectCardFragment extends BaseFragment implements SelectCardContract.View {

    EditText bank_edt, bankcardno_edt, edt_referralCode;

    NoScrollGridView gridview;

    private CardAdapter adapter;
    @Bean
    SelectCardPresenter selectCardPresenter;
    @Bean
    DialogProgressHelper dialogProgressHelper;
    @Bean
    UserInfoEntity userInfoEntity;
    private int curSelect = -1;
    LinearLayout bank_layout;
    TextView bankCardTypeTv;
    TextView bankNameTv;
    /**
     * Last looked-up card prefix, stored in Arrays.toString form.
     */
    private String curStr;
    /**
     * Fixed seven-character buffer reused on every edit; positions past the typed length are
     * filled with '\0'.
     */
    private char[] cardNumber = new char[7];

    @AfterViews
    void afterViews() {
        // Starts with no data; rows arrive later through Refresh once the card type request
        // returns.
        adapter = new CardAdapter(getActivity(), null, R.layout.i_card);
        gridview.setAdapter(adapter);
        selectCardPresenter.attachView(this);
        // initData expects the host activity to be a CompleteInformationActivity and starts the
        // card type request in the background.
        selectCardPresenter.initData(activity);
    }

    @Click
    void btn_submit() {
        // Reads id, name and price from the item at adapter.position, the index set by a grid tap
        // or by setDefault.
        selectCardPresenter.submit(bankcardno_edt.getText().toString(), bank_edt.getText().toString(), adapter.getmDatas().get(adapter.position).id, adapter.getmDatas().get(adapter.position).name,adapter.getmDatas().get(adapter.position).price, edt_referralCode.getText().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference so it no longer points at this fragment.
        selectCardPresenter.detachView();
    }

    @ItemClick
    void gridview(int pos) {
        // The adapter itself holds the selected index; notifyDataSetChanged redraws the rows so
        // they reflect it.
        adapter.position = pos;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDialogProgress(String msg) {
        super.showDialogProgress(msg);
        dialogProgressHelper.showProgress(msg);
    }

    @Override
    public void hideDialogProgress() {
        super.hideDialogProgress();
        dialogProgressHelper.cancelProgress();
    }

    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);
        Utility.ToastShowShort(msg);
    }

    @Override
    public void toMainActivity(String state,String price) {
        // A state of "W", in any letter case, opens the fee payment screen with the selected
        // card's price; its result comes back to onResult through request code 1002.
        if("W".equalsIgnoreCase(state)){
            CardFeePayActivity_.intent(this)
                    .price(price)
                    .operationType(0)
                    .startForResult(1002);
        }
        else{
            // Any other state ends the flow here: open home, post a completion event, and close
            // the hosting activity.
            HomeFragmentActivity_.intent(this).start();
            EventBus.getDefault().post(new MEventIndex.CompleteEventType(true));
            getActivity().finish();
        }

    }

    @OnActivityResult(1002)
    void onResult(int result) {
        // The result code is not checked, so any return from the payment screen ends the flow the
        // same way as the non-"W" branch.
        HomeFragmentActivity_.intent(this).start();
        EventBus.getDefault().post(new MEventIndex.CompleteEventType(true));
        getActivity().finish();
    }

    @AfterTextChange
    void bankcardno_edt(Editable s) {
        // The bank is identified from the card number's first 7 characters
        int count = 7;
        // Example: for "62220" count is 5, positions 0 to 4 get the digits and positions 5 and 6
        // become '\0'; for a ten-digit number only the first seven are copied.
        if (s.length() <= 7) {
            count = s.length();
        }
        for (int index = 0; index < count; index++) {
            cardNumber[index] = s.charAt(index);
        }
        Arrays.fill(cardNumber, count, cardNumber.length, '\0');
        if (Utility.isEmptyOrNull(curStr) || !curStr.equals(cardNumber.toString())) {
            // Records the prefix being looked up before the bank lookup runs.
            curStr = Arrays.toString(cardNumber);
            String type = BankInfo.getNameOfBank(cardNumber, 0);


            if (Utility.isEmptyOrNull(type)) {
                bank_layout.setVisibility(View.GONE);
            } else {
                bank_layout.setVisibility(View.VISIBLE);

                // The lookup text is split at dots, with the bank name first and the card type
                // second; if there is no dot the layout stays visible with the previous labels.
                String result[] = type.split("\\.");
                if (result != null && result.length > 1) {
                    bankNameTv.setText(result[0]);
                    bankCardTypeTv.setText(result[1]);
                }

            }

        }
    }

    @Override
    public void Refresh(List<CardBean> info) {
        adapter.setmDatas(info);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setDefault(UserBean userBean) {
        String kEY_BANKCARDID = userBean.KEY_BANKCARDID;
        // Scans every loaded card; if several share the saved id, the last match wins. It only
        // finds a match after Refresh has loaded the list.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (kEY_BANKCARDID.equals(adapter.getmDatas().get(i).id)) {

                adapter.position = i;

            }

        }
        adapter.notifyDataSetChanged();
        edt_referralCode.setText(userBean.recomCode);
        bank_edt.setText(userBean.KEY_BANKNAME);
        // Setting the card number fires the text watcher, so the bank labels also update for the
        // saved number.
        bankcardno_edt.setText(userBean.KEY_BANKCARDNO);
    }
}
