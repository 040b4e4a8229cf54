/*
 * Builds the two registration pages, phone verification followed by password entry, and hands them
 * to the view to show in a pager. attachView must come first, because initData calls the view
 * directly.
 */
package com.renranor.starofseaapp.view.login;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class RegisterPresenter implements RegisterContract.Presenter {
    protected List<Fragment> fragmentList;
    private RegisterPhoneFragment registerPhoneFragment;
    private RegisterPwdFragment registerPwdFragment;
    RegisterContract.View mView;

    @Override
    public void attachView(RegisterContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void initData(int type) {
        registerPhoneFragment = RegisterPhoneFragment_.builder().type(type).build();
        // Both pages receive the same type, and flag 0 makes the password page read the phone from
        // the registration activity.
        registerPwdFragment = RegisterPwdFragment_.builder().type(type).flag(0).build();

        fragmentList = new ArrayList<>();
        fragmentList.add(registerPhoneFragment);
        fragmentList.add(registerPwdFragment);
        mView.setViewPager(fragmentList);
    }
}
