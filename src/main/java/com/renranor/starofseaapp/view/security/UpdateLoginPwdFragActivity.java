/*
 * Runs a two-page login-password change: a security-question page built with flag 1, then a
 * new-password page built with type 2 and flag 1. curPosition tracks the shown page and is changed
 * only through toNextPager, toPrePager and setCurrentPager. The back button steps back one page,
 * or closes the screen from the first page.
 */
package com.renranor.starofseaapp.view.security;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.view.login.RegisterPwdFragment;
import com.renranor.starofseaapp.view.login.RegisterPwdFragment_;
import com.zhl.library.adapter.FragPagerAdapter;
import com.zhl.library.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activty_paypwd)
public class UpdateLoginPwdFragActivity extends BaseActivity {

    @ViewById(R.id.customviewpager)
    CustomViewPager mPager;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;

    /**
     * Index of the page on screen. It starts at 0 and is always moved together with mPager.
     */
    private int curPosition;
    protected List<Fragment> fragmentList;
    private VerifySecurityQuestionFragment verifySecurityQuestionFragment;
    private RegisterPwdFragment registerPwdFragment;

    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("修改密码");

        verifySecurityQuestionFragment = VerifySecurityQuestionFragment_.builder().flag(1).build();
        registerPwdFragment = RegisterPwdFragment_.builder().type(2).flag(1).build();

        fragmentList = new ArrayList<>();

        // The order of adding sets the page indexes: the question check is page 0 and the password
        // page is page 1.
        fragmentList.add(verifySecurityQuestionFragment);
        fragmentList.add(registerPwdFragment);
        setViewPager(fragmentList);
    }

    public void setViewPager(List<Fragment> fragmentList) {
        mPager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit of 2 keeps both pages alive, so stepping back does not rebuild the first page or
        // lose its state.
        mPager.setOffscreenPageLimit(2);
    }

    @Click
    void left_btn() {
        toPrePager();
    }

    public void toNextPager() {
        // The pre-increment moves the page index before the pager call, for example from 0 to 1.
        mPager.setCurrentItem(++curPosition, false);
    }

    public void toPrePager() {
        // On page 1, back returns to page 0; on page 0 it finishes the activity.
        if (curPosition > 0) {
            curPosition--;
            mPager.setCurrentItem(curPosition, false);
        } else {
            finish();
        }
    }

    public void setCurrentPager(int pager){
        // When the requested page is already shown, nothing happens.
        if(curPosition != pager){
            curPosition = pager;
            mPager.setCurrentItem(pager, false);
        }
    }
}
