/*
 * Collects a company name and a job title for the profile-completion flow and passes them to its
 * presenter. When the views are ready, the presenter fills the two fields from the shared user
 * bean. On the next-button click it validates both fields and stores them, and it is detached when
 * the fragment is destroyed.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.widget.EditText;

import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.UserBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.zhl.library.util.Utility;

public class ProfessionInfoFragment extends BaseFragment implements ProfessionInfoContract.View {

    EditText company_edt, job_edt;
    ProfessionInfoPresenter professionInfoPresenter;
    UserInfoEntity userInfo;

    /**
     * The view must be attached before initData, because initData immediately calls setDefault on
     * it to fill the two fields.
     */
    void afterViews() {
        professionInfoPresenter.attachView(this);
        professionInfoPresenter.initData(activity);
    }

    void btn_next() {
        professionInfoPresenter.toNextPager(company_edt.getText().toString(), job_edt.getText().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        professionInfoPresenter.detachView();
    }

    @Override
    public void setData(UserBean userBean) {

    }

    @Override
    public void setDefault(UserBean userBean) {
        company_edt.setText(userBean.KEY_COMPANY);
        job_edt.setText(userBean.KEY_POST);
    }

    @Override
    public void showError(String error) {
        Utility.ToastShowShort(error);
    }
}
