/*
 * A phone-number change flow whose first page is the security-question check, built with flag 0,
 * with BindPhoneFragment as page 1. curPosition and mPager move together through toNextPager,
 * toPrePager and setCurrentPager. The back button steps back a page, or finishes the activity on
 * page 0.
 */
package com.renranor.starofseaapp.view.security;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.zhl.library.adapter.FragPagerAdapter;
import com.zhl.library.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 要先进行身份验证
 */
@EActivity(R.layout.activty_paypwd)
public class UpdatePhoneFragActivity2 extends BaseActivity {

    @ViewById(R.id.customviewpager)
    CustomViewPager mPager;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;

    /**
     * Index of the page on screen, starting at 0.
     */
    private int curPosition;
    protected List<Fragment> fragmentList;
    private VerifySecurityQuestionFragment verifySecurityQuestionFragment;
    private BindPhoneFragment bindPhoneFragment;

    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("更换手机号");
        // flag 0 is what sets this question page apart from the login-password screen's flag 1.
        // Added first, it becomes page 0.
        verifySecurityQuestionFragment = VerifySecurityQuestionFragment_.builder().flag(0).build();
        bindPhoneFragment = BindPhoneFragment_.builder().build();

        fragmentList = new ArrayList<>();
        fragmentList.add(verifySecurityQuestionFragment);
        fragmentList.add(bindPhoneFragment);
        setViewPager(fragmentList);
    }

    public void setViewPager(List<Fragment> fragmentList) {
        mPager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), fragmentList));
        // With two pages and a limit of 2, neither fragment is destroyed when the user moves
        // between them.
        mPager.setOffscreenPageLimit(2);
    }

    @Click
    void left_btn() {
        toPrePager();
    }

    public void toNextPager() {
        // Moves one page forward, for example from 0 to 1.
        mPager.setCurrentItem(++curPosition, false);
    }

    public void toPrePager() {
        // Back from page 1 returns to the question page; from page 0 it closes the screen.
        if (curPosition > 0) {
            curPosition--;
            mPager.setCurrentItem(curPosition, false);
        } else {
            finish();
        }
    }

    public void setCurrentPager(int pager){
        // A request for the page already shown is ignored.
        if(curPosition != pager){
            curPosition = pager;
            mPager.setCurrentItem(pager, false);
        }
    }
}
