/*
 * Password screen used for both registration and password change. afterViews attaches the
 * presenter, passes it type and flag, and decides which extra widgets are visible. btn_done
 * collects the three inputs and leaves validation and submission to the presenter, which calls
 * back here to show progress, set the agreement text and close the host activity.
 */
package com.renranor.starofseaapp.view.login;

import android.app.Activity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.view.usercenter.WebViewActivity_;

public class RegisterPwdFragment extends BaseFragment implements RegisterPwdContract.View {
    EditText edt_pwd;
    EditText edt_rePwd;
    EditText edt_referralCode;
    Button btn_done;
    TextView agreement_tv;
    LinearLayout layout_referralCode;
    RegisterPwdPresenter registerPwdPresenter;

    int type;  //0 为注册  其他为修改密码

    int flag; //0 取注册页填写的手机号，其他取用户信息中的手机号

    /**
     * Progress dialog helper driven by the presenter through showDialogProgress and
     * hideDialogProgress.
     */
    DialogProgressHelper dialogProgressHelper;


    void afterViews() {
        registerPwdPresenter.attachView(this);
        // attachView must come before initData, because initData calls setAgreementTv on the
        // attached view.
        registerPwdPresenter.initData(activity, type, flag);
        // The referral-code row is hidden in both branches; only the agreement text depends on
        // type and is shown for registration (0).
        if(type==0){
            layout_referralCode.setVisibility(View.GONE);
            agreement_tv.setVisibility(View.VISIBLE);
        }else {
            layout_referralCode.setVisibility(View.GONE);
            agreement_tv.setVisibility(View.GONE);
        }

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
    public void close() {
       super.close();
       // The result is set before finishing so the caller receives RESULT_OK once the operation
       // has completed.
       activity.setResult(Activity.RESULT_OK);
       activity.finish();
    }

    void btn_done() {
        String pwd = edt_pwd.getText().toString();
        String pwdRe = edt_rePwd.getText().toString();
        // The referral field is read even while its row is hidden; the presenter turns an empty
        // value into an empty string.
        String referralCode = edt_referralCode.getText().toString();
        registerPwdPresenter.register(pwd, pwdRe, referralCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching also cancels background tasks tagged MYCENTERREGISTER.
        registerPwdPresenter.detachView();

    }

    @Override
    public void setAgreementTv(SpannableString s) {
        // setText resets the prefix before the span is appended, so repeated calls don't stack
        // text; LinkMovementMethod is what lets the ClickableSpan receive taps.
        agreement_tv.setText("完成即表示已阅读并同意");

        agreement_tv.append(s);
        agreement_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void toAgreementActivity() {
        // Opens the web view screen with flag "1".
        WebViewActivity_.intent(this).flag("1").start();
    }
}
