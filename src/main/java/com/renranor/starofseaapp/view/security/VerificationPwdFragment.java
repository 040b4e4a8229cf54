/*
 * Lets the user enter a payment password and passes it to the presenter. Flag "0" selects the
 * update path and its label, and any other value selects the set path. VerificationPwdFragment_
 * binds the views and presenter and calls afterViews once views exist; onDestroy detaches the
 * presenter.
 */
package com.renranor.starofseaapp.view.security;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.widget.PasswordInputView;
import com.zhl.library.util.Utility;

public class VerificationPwdFragment extends BaseFragment implements VerificationPwdContract.View {
    DialogProgressHelper dialogProgressHelper;
    VerificationPwdPresenter verificationPwdPresenter;

    int type;

    /**
     * 0：修改支付密码  其他：设置支付密码
     */
    String flag;

    PasswordInputView passwordInputView;

    Button btn_done;

    TextView pass_tv;

    /**
     * Runs after views are bound. The view is attached before initData so the presenter has both
     * view and activity before any button press.
     */
    void afterViews() {
        verificationPwdPresenter.attachView(this);
        verificationPwdPresenter.initData(activity);

        if ("0".equals(flag)) {
            pass_tv.setText("修改六位支付密码：");
        } else {
            pass_tv.setText("设置六位支付密码：");
        }
    }

    @Override
    public void showDialogProgress(String content) {
        super.showDialogProgress(content);
        dialogProgressHelper.showProgress(content);
    }

    @Override
    public void hideDialogProgress() {
        super.hideDialogProgress();
        dialogProgressHelper.cancelProgress();
    }

    /**
     * RESULT_OK lets the starting activity see success before this one finishes.
     */
    @Override
    public void close() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Empty input shows a toast and sends nothing. Flag "0" calls update with an empty old
     * password; any other value, including a null flag, calls setPwd.
     */
    void btn_done() {


        inputpass = passwordInputView.getText().toString();
        if (Utility.isEmptyOrNull(inputpass)) {
            Utility.ToastShowShort("请输入六位密码");
        } else {
            if ("0".equals(flag)) {
                verificationPwdPresenter.update("", inputpass);
            } else {
                verificationPwdPresenter.setPwd(inputpass);
            }
        }
    }

    private String inputpass;

    @Override
    public void onDestroy() {
        super.onDestroy();
        verificationPwdPresenter.detachView();
    }

}
