/*
 * Hosts the pay-password steps as pages of a CustomViewPager and moves between them by index.
 * afterViews hides the action bar title and sets the heading from flag: "0" gives the change
 * title, any other value the set title. It then attaches this activity to payPwdPresenter and asks
 * it to build pages from type and flag, and the presenter calls back setViewPager. curPosition
 * tracks the current page; the back button steps back one page, or finishes the activity from page
 * 0.
 */
package com.renranor.starofseaapp.view.security;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.zhl.library.adapter.FragPagerAdapter;
import com.zhl.library.widget.CustomViewPager;

import java.util.List;

public class PayPwdActivity extends BaseActivity implements PayPwdContract.View {

    Toolbar toolbar;
    TextView title_tv;
    int type;
    String flag;
    CustomViewPager mPager;
    PayPwdPresenter payPwdPresenter;
    View left_btn;
    private int curPosition;//当前的页卡编号

    void left_btn() {
        toPrePager();
    }

    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        if ("0".equals(flag)) {
            title_tv.setText("修改支付密码");
        } else {
            title_tv.setText("设置支付密码");
        }
        payPwdPresenter.attachView(this);
        payPwdPresenter.initData(type, flag);
    }

    @Override
    public void setViewPager(List<Fragment> fragmentList) {
        mPager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Up to five pages on each side stay alive, so their input is kept when switching pages.
        mPager.setOffscreenPageLimit(5);
    }

    @Override
    public void toNextPager() {
        // Pre-increment updates curPosition before the pager is moved, so the two stay in step.
        mPager.setCurrentItem(++curPosition, false);
    }

    @Override
    public void toPrePager() {
        // On the first page there is nothing to go back to, so the activity closes.
        if (curPosition > 0) {
            --curPosition;
            mPager.setCurrentItem(curPosition, false);
        }else {
            finish();
        }
    }

    @Override
    public void setCurrentPager(int position) {
        // Nothing happens when the requested page is already current.
        if (curPosition != position) {
            curPosition = position;
            mPager.setCurrentItem(position, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling this finished activity.
        payPwdPresenter.detachView();
    }
}
