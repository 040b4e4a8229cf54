/*
 * UI tests of the security settings screens: pay password, login password, phone number and
 * security questions. All run against a fresh stub server with a logged-in user, 10001 by default
 * or 10002 after logging in with 13800000002. Multi-step screens keep their steps as fragments.
 * page finds a step by class, and tap clicks a view in it and then awaits once. verifyPhone walks
 * a verification step through an empty code, a wrong code and the right code, using the SMS the
 * server recorded. Results are checked in the server's user rows, and for phone and questions also
 * in the local userinfo preferences.
 */
package com.renranor.starofseaapp.view.security;

import static com.renranor.starofseaapp.ScreenDriver.awaitToast;
import static com.renranor.starofseaapp.ScreenDriver.click;
import static com.renranor.starofseaapp.ScreenDriver.clickInDialog;
import static com.renranor.starofseaapp.ScreenDriver.rows;
import static com.renranor.starofseaapp.ScreenDriver.smsCode;
import static com.renranor.starofseaapp.ScreenDriver.start;
import static com.renranor.starofseaapp.ScreenDriver.text;
import static com.renranor.starofseaapp.ScreenDriver.toast;
import static com.renranor.starofseaapp.ScreenDriver.type;
import static com.renranor.starofseaapp.ScreenDriver.user;
import static com.renranor.starofseaapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.login.RegisterFragActivity_;
import com.renranor.starofseaapp.view.login.RegisterPhoneFragment;
import com.renranor.starofseaapp.view.login.RegisterPwdFragment;
import com.zhl.library.handler.Handler_SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Security settings: pay password, login password, phone number and security questions. */
@RunWith(AppTestRunner.class)
public class SecurityTest {

    /** The page of a paged screen that is a fragment of the given class. */
    private static Fragment page(Activity a, Class<?> cls) {
        // Only top-level fragments are searched and the first of the class wins. A step not yet
        // added fails here with its class name.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f;
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    /**
     * Throws NullPointerException if the fragment has no view yet.
     */
    private static View in(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static void tap(Fragment f, int id) {
        in(f, id).performClick();
        // The always-true await gives the wait helper one pass after each click, before the next
        // check reads a toast or view.
        await(() -> true);
    }

    private static void fill(Fragment f, int id, String value) {
        ((EditText) in(f, id)).setText(value);
    }

    /** Asks for the code on a verification page and types what the SMS to phone carried. */
    private static void verifyPhone(ShopService shop, Fragment f, String phone) {
        // The first press with no code must be refused with 请输入验证码, so the helper checks that too.
        tap(f, R.id.btn_next);
        assertEquals("请输入验证码", toast());
        tap(f, R.id.verification_btn);
        // Waits until the stub server has recorded an SMS to this phone, which smsCode then reads.
        await(() -> rows(shop, "sms").stream().anyMatch(r -> phone.equals(r.get("m_phoneno"))));
        long sent = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - sent > 300); // lets the reply's own message show first
        // Appending "9" gives a code that differs from the one sent, so the server must reject it
        // before the right code is typed.
        fill(f, R.id.edt_code, smsCode(shop, phone) + "9");
        tap(f, R.id.btn_next);
        assertEquals("验证码错误！", toast());
        fill(f, R.id.edt_code, smsCode(shop, phone));
        // The press with the right code moves on, and callers then look up the next step.
        tap(f, R.id.btn_next);
    }

    /**
     * Consumes the next started intent, checks it targets cls, and builds that activity from it.
     */
    private static Activity started(Activity from, Class<? extends Activity> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    @Test
    public void securitySettingsOfferToChangeOrToSetThePayPassword() {
        TestSupport.freshShop();
        TestSupport.login();
        Activity security = start(SecuritySettingActivity_.class);
        // User 10001 already has a pay password, so the screen offers a change and shows addedTv;
        // user 10002 has none.
        await(() -> "修改支付密码".equals(text(security, R.id.paypassword_tv)));
        assertEquals(View.VISIBLE, security.findViewById(R.id.addedTv).getVisibility());
        click(security, R.id.settingPayPwd);
        // Flag "0" is the change mode, the same flag payPasswordIsChanged opens the screen with.
        assertEquals("0", shadowOf(security).getNextStartedActivity().getStringExtra("flag"));

        // Switches user without resetting the server.
        TestSupport.login("13800000002", "123456");
        Activity other = start(SecuritySettingActivity_.class);
        await(() -> "设置支付密码".equals(text(other, R.id.paypassword_tv)));
        assertEquals(View.GONE, other.findViewById(R.id.addedTv).getVisibility());
    }

    @Test
    public void payPasswordIsSetAfterThePhoneCodeAndMustBeSixDigits() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login("13800000002", "123456");
        Activity security = start(SecuritySettingActivity_.class);
        await(() -> "设置支付密码".equals(text(security, R.id.paypassword_tv)));
        click(security, R.id.settingPayPwd);
        Activity pay = started(security, PayPwdActivity_.class);
        assertEquals("设置支付密码", text(pay, R.id.title_tv));

        Fragment phone = page(pay, VerificationPhoneFragment.class);
        assertEquals("13800000002", ((TextView) in(phone, R.id.edt_phone)).getText().toString());
        verifyPhone(shop, phone, "13800000002");

        Fragment pwd = page(pay, VerificationPwdFragment.class);
        tap(pwd, R.id.btn_done);
        assertEquals("请输入六位密码", toast());
        // Four digits get past the local empty check, but the server refuses them, so paypwd stays
        // empty.
        fill(pwd, R.id.passwordInputView, "1357");
        tap(pwd, R.id.btn_done);
        awaitToast("支付密码须为6位数字");
        // A dialog must have been shown during the request, or this throws on null; after the
        // failure it must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", user(shop, "10002", "paypwd"));
        fill(pwd, R.id.passwordInputView, "135790");
        tap(pwd, R.id.btn_done);
        await(pay::isFinishing);
        assertEquals("135790", user(shop, "10002", "paypwd"));
    }

    @Test
    public void payPasswordIsChanged() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        // The intent with flag "0" opens the change mode directly, skipping the settings screen.
        Activity pay = start(PayPwdActivity_.class, PayPwdActivity_.intent(RuntimeEnvironment.getApplication()).flag("0").get());
        assertEquals("修改支付密码", text(pay, R.id.title_tv));
        verifyPhone(shop, page(pay, VerificationPhoneFragment.class), "13800000001");
        Fragment pwd = page(pay, VerificationPwdFragment.class);
        fill(pwd, R.id.passwordInputView, "864200");
        tap(pwd, R.id.btn_done);
        await(pay::isFinishing);
        assertEquals("864200", user(shop, "10001", "paypwd"));
    }

    @Test
    public void loginPasswordIsChangedAfterThePhoneCode() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        Activity security = start(SecuritySettingActivity_.class);
        click(security, R.id.settingloginPwd);
        Activity change = started(security, RegisterFragActivity_.class);
        assertEquals("修改密码", text(change, R.id.title_tv));
        Fragment phone = page(change, RegisterPhoneFragment.class);
        verifyPhone(shop, phone, "13800000001");

        Fragment pwd = page(change, RegisterPwdFragment.class);
        // Five characters are refused for length, then a mismatched repeat is refused, and only
        // matching six-character entries pass.
        fill(pwd, R.id.edt_pwd, "abc12");
        fill(pwd, R.id.edt_rePwd, "abc12");
        tap(pwd, R.id.btn_done);
        assertEquals("密码不能少于6位数", toast());
        fill(pwd, R.id.edt_pwd, "abc123");
        fill(pwd, R.id.edt_rePwd, "abc124");
        tap(pwd, R.id.btn_done);
        assertEquals("两次密码不一致！", toast());
        fill(pwd, R.id.edt_rePwd, "abc123");
        tap(pwd, R.id.btn_done);
        await(change::isFinishing);
        assertEquals("abc123", user(shop, "10001", "pwd"));

        // Clearing the login flag makes login run again, proving the new password against the
        // server.
        App.isLogin = false;
        TestSupport.login("13800000001", "abc123");
    }

    @Test
    public void loginPasswordIsChangedAfterTheSecurityQuestion() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        Activity change = start(RegisterFragActivity_.class, RegisterFragActivity_.intent(RuntimeEnvironment.getApplication()).type(2).get());
        Fragment phone = page(change, RegisterPhoneFragment.class);
        tap(phone, R.id.mibaoTv);
        Activity byQuestion = started(change, UpdateLoginPwdFragActivity_.class);

        Fragment question = page(byQuestion, VerifySecurityQuestionFragment.class);
        // The question is fetched for the user, so it is awaited. A wrong answer must be refused
        // before the right one moves on.
        await(() -> "您母亲的名字是？".equals(((TextView) in(question, R.id.questionTv)).getText().toString()));
        fill(question, R.id.answerEdt, "李梅");
        tap(question, R.id.btn_next);
        awaitToast("答案错误");
        fill(question, R.id.answerEdt, "王芳");
        tap(question, R.id.btn_next);

        Fragment pwd = page(byQuestion, RegisterPwdFragment.class);
        // The password step exists before it is shown, so the wait is on visibility.
        await(() -> pwd.getView().isShown());
        fill(pwd, R.id.edt_pwd, "xyz789");
        fill(pwd, R.id.edt_rePwd, "xyz789");
        tap(pwd, R.id.btn_done);
        await(byQuestion::isFinishing);
        assertEquals("xyz789", user(shop, "10001", "pwd"));
    }

    @Test
    public void phoneIsChangedAfterCodesToTheOldAndTheNewNumber() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        Activity security = start(SecuritySettingActivity_.class);
        click(security, R.id.updatePhone);
        Activity update = started(security, UpdatePhoneFragActivity_.class);
        verifyPhone(shop, page(update, VerificationPhoneFragment2.class), "13800000001");

        Fragment bind = page(update, BindPhoneFragment.class);
        // Seven digits are refused locally before any SMS is sent.
        fill(bind, R.id.edt_phone, "1380000");
        tap(bind, R.id.verification_btn);
        assertEquals("请输入有效手机号码！", toast());
        fill(bind, R.id.edt_phone, "13800000003");
        tap(bind, R.id.verification_btn);
        await(() -> rows(shop, "sms").stream().anyMatch(r -> "13800000003".equals(r.get("m_phoneno"))));
        fill(bind, R.id.edt_code, smsCode(shop, "13800000003"));
        tap(bind, R.id.btn_next);
        // The server refuses a number already held by another account.
        awaitToast("该手机号已被使用");

        fill(bind, R.id.edt_phone, "13900000009");
        // Clearing the code lets verifyPhone start from its empty-code check.
        fill(bind, R.id.edt_code, "");
        verifyPhone(shop, bind, "13900000009");
        await(update::isFinishing);
        assertEquals("13900000009", user(shop, "10001", "m_phone"));
        // The new number is also written to the local userinfo preferences.
        assertEquals("13900000009", Handler_SharedPreferences.getValueByName("userinfo", "m_phone", 0));
    }

    @Test
    public void phoneChangeCanBeVerifiedByTheSecurityQuestion() {
        TestSupport.freshShop();
        TestSupport.login();
        Activity update = start(UpdatePhoneFragActivity_.class);
        tap(page(update, VerificationPhoneFragment2.class), R.id.mibaoTv);
        Activity byQuestion = started(update, UpdatePhoneFragActivity2_.class);
        Fragment question = page(byQuestion, VerifySecurityQuestionFragment.class);
        await(() -> "您母亲的名字是？".equals(((TextView) in(question, R.id.questionTv)).getText().toString()));
        fill(question, R.id.answerEdt, "王芳");
        tap(question, R.id.btn_next);
        // Page index 1 is where BindPhoneFragment sits; the right answer moves the pager there.
        await(() -> ((ViewPager) byQuestion.findViewById(R.id.customviewpager)).getCurrentItem() == 1);
        assertTrue(page(byQuestion, BindPhoneFragment.class).getView().isShown());
    }

    @Test
    public void securityQuestionsAreSavedWhenAllAreAnswered() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login("13800000002", "123456");
        Activity security = start(SecuritySettingActivity_.class);
        click(security, R.id.addQuestion);
        Activity add = started(security, AddSecurityQuestionActivity_.class);
        // The question views appear only after loading, so their visibility is awaited.
        await(() -> add.findViewById(R.id.questionTV1).isShown());

        click(add, R.id.saveBtn);
        assertEquals("请选择问题一", toast());
        int[] questions = {R.id.questionTV1, R.id.questionTV2, R.id.questionTV3};
        for (int q : questions) {
            click(add, q);
            // Confirming each picker unchanged keeps its default question; the first must be
            // 您母亲的名字是？
            clickInDialog("确定");
        }
        assertEquals("您母亲的名字是？", text(add, R.id.questionTV1));
        type(add, R.id.answerEdt1, "李娟");
        click(add, R.id.saveBtn);
        // Answers are checked in order, so the missing second answer is reported before anything
        // else.
        assertEquals("请输入问题二答案", toast());
        type(add, R.id.answerEdt2, "面条");
        type(add, R.id.answerEdt3, "功夫");
        click(add, R.id.saveBtn);
        await(add::isFinishing);
        // After saving, m_quesanswer is "1" on the server and in local preferences, and the server
        // holds one answers row per question for user 10002.
        assertEquals("1", user(shop, "10002", "m_quesanswer"));
        assertEquals(3, rows(shop, "answers").stream().filter(r -> "10002".equals(r.get("m_uid"))).count());
        assertEquals("1", Handler_SharedPreferences.getValueByName("userinfo", "m_quesanswer", 0));
    }
}
