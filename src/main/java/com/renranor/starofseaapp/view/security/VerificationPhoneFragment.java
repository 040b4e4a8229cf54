/*
 * Phone-verification step that shows the user's stored phone number read-only and asks
 * VerificationPhonePresenter to send a code. It passes the number and the typed code on to the
 * next step. The presenter drives the resend countdown through onTimerTick and onTimerFinish.
 */
package com.renranor.starofseaapp.view.security;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.entities.UserInfoEntity;

public class VerificationPhoneFragment extends BaseFragment implements VerificationPhoneContract.View{

    int type;
    private String phoneNumPre;//记录发送验证码之前填写的手机号
    VerificationPhonePresenter verificationPhonePresenter;

    UserInfoEntity userInfoEntity;

    Button btn_next;
    TextView verification_btn;
    EditText edt_phone;
    EditText edt_code;
    TextView tv_01;
    /**
     * Needs the presenter, userInfoEntity and views already set; setKeyListener(null) blocks
     * keyboard edits of the phone field.
     */
    void afterViews() {
        verificationPhonePresenter.attachView(this);
        verificationPhonePresenter.initData(activity);
        edt_phone.setText(userInfoEntity.phone);
        edt_phone.setKeyListener(null);
        tv_01.setVisibility(android.view.View.VISIBLE);
    }

    void verification_btn() {
        String phone = edt_phone.getText().toString();
        // Saved before the request so btn_next can send the number the code went to; if btn_next
        // runs first, it is still null.
        phoneNumPre=phone;
        verificationPhonePresenter.getCode(phone);
    }
    @Override
    public void onTimerTick(long secondsUntilFinished) {
        verification_btn.setClickable(false);
        // For example, 45 shows "45秒后重新发送", and the button ignores taps until onTimerFinish.
        verification_btn.setText(secondsUntilFinished + "秒后重新发送");
        verification_btn.setTextColor(activity.getResources().getColor(R.color.content));
    }

    @Override
    public void onTimerFinish() {
        verification_btn.setText("重新获取验证码");
        verification_btn.setClickable(true);
        verification_btn.setTextColor(activity.getResources().getColor(R.color.red));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in afterViews.
        verificationPhonePresenter.detachView();
    }

    void btn_next() {
        String phone = edt_phone.getText().toString();
        String code = edt_code.getText().toString();
        verificationPhonePresenter.toNextPager(phoneNumPre,phone,code);
    }

}
