/*
 * Builds the two pay-password pages, phone verification followed by password entry, and hands them
 * to the attached view. attachView must be called before initData, since initData calls mView
 * directly.
 */
package com.renranor.starofseaapp.view.security;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PayPwdPresenter implements PayPwdContract.Presenter {
    protected List<Fragment> fragmentList;

    private VerificationPhoneFragment verificationPhoneFragment;
    private VerificationPwdFragment verificationPwdFragment;
    private PayPwdContract.View mView;

    @Override
    public void attachView(PayPwdContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void initData(int type, String flag) {
        verificationPhoneFragment = VerificationPhoneFragment_.builder().type(type).build();
        verificationPwdFragment = VerificationPwdFragment_.builder().type(type).flag(flag).build();
        fragmentList = new ArrayList<>();
        // The order of adding sets the page order: index 0 is phone verification, index 1 is
        // password entry.
        fragmentList.add(verificationPhoneFragment);
        fragmentList.add(verificationPwdFragment);
        mView.setViewPager(fragmentList);
    }
}
