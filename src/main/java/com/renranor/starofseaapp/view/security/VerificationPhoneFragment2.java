/*
 * Same verification step as VerificationPhoneFragment, but driven by VerificationPhonePresenter2.
 * It adds a mibaoTv link that opens UpdatePhoneFragActivity2_ when the stored user's
 * getQuesanswer() is "1", and shows a toast otherwise.
 */
package com.renranor.starofseaapp.view.security;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.zhl.library.util.Utility;

public class VerificationPhoneFragment2 extends BaseFragment implements VerificationPhoneContract.View{

    int type;
    private String phoneNumPre;//记录发送验证码之前填写的手机号
    VerificationPhonePresenter2 verificationPhonePresenter;
    UserInfoEntity userInfoEntity;
    Button btn_next;
    TextView verification_btn;
    EditText edt_phone;
    EditText edt_code;
    TextView tv_01;
    TextView mibaoTv;

    void afterViews() {
        verificationPhonePresenter.attachView(this);
        verificationPhonePresenter.initData(activity);
        edt_phone.setText(userInfoEntity.phone);
        edt_phone.setKeyListener(null);
        tv_01.setVisibility(android.view.View.VISIBLE);
        // Unlike the first fragment, this one also shows the mibaoTv link.
        mibaoTv.setVisibility(android.view.View.VISIBLE);
    }
    void mibaoTv(){
        // "1".equals keeps a null flag from throwing; null or any other value falls to the toast.
        if("1".equals(userInfoEntity.getQuesanswer())){
            // intent(this) takes the fragment constructor, so the launch goes through this
            // fragment.
            UpdatePhoneFragActivity2_.intent(this).start();
        }else {
            Utility.ToastShowShort("暂未设置安全问题");
        }
    }
    void verification_btn() {
        String phone = edt_phone.getText().toString();
        // Records the number the code is requested for; btn_next sends it as phoneNumBefore, or
        // null if no code was requested.
        phoneNumPre=phone;
        verificationPhonePresenter.getCode(phone);
    }
    @Override
    public void onTimerTick(long secondsUntilFinished) {
        verification_btn.setClickable(false);
        // Counts down on the button: 30 shows "30秒后重新发送", and taps are ignored until onTimerFinish
        // re-enables it.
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
        verificationPhonePresenter.detachView();
    }

    void btn_next() {
        String phone = edt_phone.getText().toString();
        String code = edt_code.getText().toString();
        // phoneNumPre is the number at request time; phone is the field's current text.
        verificationPhonePresenter.toNextPager(phoneNumPre,phone,code);
    }

}
