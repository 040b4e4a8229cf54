/*
 * Fragment for the phone and verification-code step. afterViews attaches registerPhonePresenter,
 * passes it the activity and type, and sets which views show: for any type other than 0 or 1, the
 * stored phone is filled in and locked, and the security-question link appears. The code button
 * records the phone as it was when the code was requested, and the next button sends that number,
 * the current phone and the code to the presenter. Countdown callbacks lock and relabel the code
 * button, then unlock it when it ends.
 */
package com.renranor.starofseaapp.view.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.view.security.UpdateLoginPwdFragActivity_;
import com.zhl.library.util.Utility;

public class RegisterPhoneFragment extends BaseFragment implements RegisterPhoneContract.View {

    int type;
    EditText edt_phone;
    EditText edt_code;
    TextView verification_btn;
    Button btn_next;
    TextView tv_01;

    TextView mibaoTv;
    RegisterPhonePresenter registerPhonePresenter;
    UserInfoEntity userInfoEntity;

    /**
     * Null until the code button is pressed; btn_next passes it as it stands, so pressing next
     * without requesting a code sends null.
     */
    private String phoneNumPre;//点击获取验证码之前的手机号资源

    void afterViews() {

        registerPhonePresenter.attachView(this);
        registerPhonePresenter.initData(activity, type);
        if (type == 0) {
            tv_01.setVisibility(View.GONE);
        } else if (type == 1) {
            tv_01.setVisibility(View.GONE);
        } else {
            mibaoTv.setVisibility(View.VISIBLE);
            edt_phone.setText(userInfoEntity.phone);
            // A null key listener stops the field from being edited by typing.
            edt_phone.setKeyListener(null);
            tv_01.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 找回已设置的安全问题
     */

    void mibaoTv() {
        // Only the value "1" counts as set; any other value, including null, shows the toast.
        if ("1".equals(userInfoEntity.getQuesanswer())) {
            UpdateLoginPwdFragActivity_.intent(this).start();
        } else {
            Utility.ToastShowShort("暂未设置安全问题");
        }

    }

    void verification_btn() {
        phoneNumPre = edt_phone.getText().toString();
        registerPhonePresenter.getCode(phoneNumPre);
    }


    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Clicks stay off for the whole countdown, and the label is rewritten on every tick.
        verification_btn.setClickable(false);
        verification_btn.setText(millisUntilFinished + "秒后重新发送");
        verification_btn.setTextColor(activity.getResources().getColor(R.color.content));

    }

    @Override
    public void onTimerFinish() {
        verification_btn.setText("重新获取验证码");
        // The end of the countdown restores clicks and switches the colour from content to red.
        verification_btn.setClickable(true);
        verification_btn.setTextColor(activity.getResources().getColor(R.color.red));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerPhonePresenter.detachView();
    }

    void btn_next() {
        String phone = edt_phone.getText().toString();
        String code = edt_code.getText().toString();
        registerPhonePresenter.toNextPager(phoneNumPre, phone, code);
    }


}
