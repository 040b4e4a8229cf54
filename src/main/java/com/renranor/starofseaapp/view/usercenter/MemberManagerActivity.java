/*
 * Shows the member's balance, bank card name and trading records, with withdraw and recharge
 * buttons. After the views are bound, afterViews sets up the toolbar and the list, attaches
 * MemberManagerPresenter and asks it to load. The presenter answers through setBalance,
 * setRecords, setTvTitle and showErrorMessage. The withdraw and recharge screens are opened for a
 * result, and the result handlers ask the presenter to load again so the balance and list are
 * refreshed. onDestroy detaches the presenter.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.TradingRecordAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.TradingRecordBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.view.wallet.WithdrawActivity_;
import com.zhl.library.widget.NoScrollListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * 会员管理
 */
@EActivity(R.layout.activity_membermanager)
public class MemberManagerActivity extends BaseActivity implements MemberManagerContract.View {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.title_tv)
    TextView title_tv;
    @ViewById(R.id.balance_tv)
    TextView balance_tv;
    @ViewById(R.id.left_btn)
    View left_btn;
    @ViewById(R.id.rightimg_btn)
    View rightimg_btn;
    @ViewById(R.id.rightimg)
    ImageView rightimg;
    @ViewById(R.id.mainLayout)
    FrameLayout mainLayout;
    @ViewById(R.id.listview)
    NoScrollListView listview;
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @ViewById(R.id.cardNameTv)
    TextView cardNameTv;
    @Bean
    UserInfoEntity userInfoEntity;
    private TradingRecordAdapter mAdapter;
    /**
     * Both request codes are 100, so a result from either the recharge or the withdraw screen
     * reaches both handlers declared with 100 below.
     */
    private final int REQUESTCODE_RECHARGE = 100;// 充值请求码
    private final int REQUESTCODE_WITHDRAW = 100;// 提现请求码

    @Bean
    MemberManagerPresenter memberManagerPresenter;

    @AfterViews
    void afterViews() {
        inflater = getLayoutInflater();
        // The main layout becomes the area where the base class shows progress and empty states;
        // showErrorMessage relies on it through showEmpty.
        setProgrssLayout(mainLayout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("会员管理");

        rightimg.setImageResource(R.mipmap.setting);
        // The settings button is hidden, so its click handler below is reachable only if this
        // visibility changes.
        rightimg_btn.setVisibility(View.GONE);

        // The adapter starts without data; setRecords later swaps in the list built by the
        // presenter.
        mAdapter = new TradingRecordAdapter(this, null, R.layout.item_trading_record);
        listview.setAdapter(mAdapter);
        cardNameTv.setText(userInfoEntity.bankcaretype);
        // attachView must come before initData, because initData calls showProgress on the
        // attached view straight away.
        memberManagerPresenter.attachView(this);
        memberManagerPresenter.initData();

    }

    /**
     * 右边设置按钮点击
     */
    @Click(R.id.rightimg_btn)
    void rightimg_btn() {
        MemberSettingActivity_.intent(MemberManagerActivity.this).start();
    }

    /**
     * 左边返回按钮点击
     */
    @Click(R.id.left_btn)
    void left_btn() {
        this.finish();
    }

    /**
     * 提现按钮点击
     */
    @Click(R.id.withdraw_btn)
    void withdraw_btn() {
        // The balance currently on screen is read back from balance_tv, passed through DataUtils
        // and handed to the withdraw screen as an extra.
        WithdrawActivity_.intent(this).balance(DataUtils.getInstance().Obj2NString(balance_tv.getText().toString())).startForResult(REQUESTCODE_WITHDRAW);
    }

    /**
     * 充值按钮点击
     */
    @Click(R.id.recharge_btn)
    void recharge_btn() {
        RechargeActivity_.intent(this).startForResult(REQUESTCODE_RECHARGE);
    }

    /**
     * Reloads only when the started screen reported RESULT_OK.
     */
    @OnActivityResult(100)
    void onResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            memberManagerPresenter.initData();
        }
    }

    /**
     * Reloads for every result code on request 100, including a cancelled screen.
     */
    @OnActivityResult(100)
    void onResult2(int resultCode) {
        memberManagerPresenter.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's view also cancels its pending background request.
        memberManagerPresenter.detachView();

    }

    @Override
    public void showErrorMessage(String content) {
        super.showErrorMessage(content);
        showEmpty(content);
    }

    @Override
    public void setRecords(List<TradingRecordBean> mDatas) {
        mAdapter.setmDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setBalance(String balance) {
        balance_tv.setText(balance);
    }

    @Override
    public void setTvTitle(String content) {
        tv_title.setText(content);
    }
}
