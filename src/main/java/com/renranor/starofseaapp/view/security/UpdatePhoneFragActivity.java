/*
 * Runs a two-page phone-number change: phone verification (VerificationPhoneFragment2, type 0) on
 * page 0, then BindPhoneFragment on page 1. curPosition tracks the shown page and changes only
 * through the public navigation methods. The back button steps back a page, or finishes the
 * activity on page 0.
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

@EActivity(R.layout.activty_paypwd)
public class UpdatePhoneFragActivity extends BaseActivity {

    @ViewById(R.id.customviewpager)
    CustomViewPager mPager;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;

    /**
     * Starts at 0 and moves only together with mPager.
     */
    private int curPosition;
    protected List<Fragment> fragmentList;
    private VerificationPhoneFragment2 verificationPhoneFragment;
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
        // The order of adding sets the page indexes, so verification is page 0 and binding is page
        // 1.
        verificationPhoneFragment = VerificationPhoneFragment2_.builder().type(0).build();
        bindPhoneFragment = BindPhoneFragment_.builder().build();

        fragmentList = new ArrayList<>();
        fragmentList.add(verificationPhoneFragment);
        fragmentList.add(bindPhoneFragment);
        setViewPager(fragmentList);
    }

    public void setViewPager(List<Fragment> fragmentList) {
        mPager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit of 2 keeps both pages alive, so stepping back keeps what was entered on page 0.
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
        // Back from page 1 returns to page 0; from page 0 it closes the screen.
        if (curPosition > 0) {
            curPosition--;
            mPager.setCurrentItem(curPosition, false);
        } else {
            finish();
        }
    }

    public void setCurrentPager(int pager){
        // When the requested page is already shown, the pager is not touched.
        if(curPosition != pager){
            curPosition = pager;
            mPager.setCurrentItem(pager, false);
        }
    }
}
