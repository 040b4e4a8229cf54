/*
 * Drives the registration screen through Robolectric against a fresh stub shop server. The first
 * page takes a phone number and the SMS code that the stub shop recorded; an accepted code moves
 * the ViewPager to page 1. The second page takes the password twice and a referral code. Every
 * click clears the toast shadow first, so each assertion reads only the toast raised by that
 * click. Results that come back from the server are awaited by polling the latest toast. The
 * success test then logs in with the new account to prove it was stored.
 */
package com.renranor.starofseaapp.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.stubserver.ShopService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class RegisterTest {

    /**
     * A number the fresh shop does not yet hold, so registering it is expected to succeed.
     */
    private static final String NEW_PHONE = "13900000009";

    @Test
    public void registerWithCodePasswordAndReferralThenLogIn() {
        // The returned stub is what `passCodePage` asks for the code it sent.
        ShopService shop = TestSupport.freshShop();
        Activity reg = registerScreen();
        assertEquals("注册", text(reg, R.id.title_tv));
        passCodePage(reg, shop, NEW_PHONE);
        // Page index 1 is the password page, reached only after the code was accepted.
        assertEquals(1, ((ViewPager) reg.findViewById(R.id.customviewpager)).getCurrentItem());
        // The referral is an existing user's phone, and it is checked below as the stored
        // `recomCode`.
        done(reg, "abc123", "abc123", TestSupport.PHONE);
        awaitToast("注册成功");
        // The result code is only meaningful once the screen has finished, so this waits for that
        // first.
        TestSupport.await(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());

        // A successful login with the new phone and password shows that the account was stored
        // with that password.
        TestSupport.login(NEW_PHONE, "abc123");
        UserInfoEntity_ user = UserInfoEntity_.getInstance_(reg);
        assertTrue(App.isLogin);
        assertEquals(NEW_PHONE, user.phone);
        assertEquals(TestSupport.PHONE, user.recomCode);
    }

    @Test
    public void registerRefusesBadPhoneWrongCodeBadPasswordsUnknownReferralAndATakenPhone() {
        ShopService shop = TestSupport.freshShop();
        Activity reg = registerScreen();
        set(reg, R.id.edt_phone, "1234");
        click(reg, R.id.verification_btn);
        assertEquals("请输入有效手机号码！", ShadowToast.getTextOfLatestToast());
        set(reg, R.id.edt_phone, NEW_PHONE);
        // An empty code is caught locally, so the toast is read at once rather than awaited.
        click(reg, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Sending the code is asynchronous, so the success toast is awaited.
        click(reg, R.id.verification_btn);
        awaitToast("发送成功");
        set(reg, R.id.edt_code, shop.sentCode(NEW_PHONE) + "1");
        click(reg, R.id.btn_next);
        assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) reg.findViewById(R.id.customviewpager)).getCurrentItem());
        set(reg, R.id.edt_code, shop.sentCode(NEW_PHONE));
        click(reg, R.id.btn_next);

        // Checks run in this order: empty fields, then length (the five characters of "abc12" are
        // under 6), then mismatch. Each of these is local and shows its toast at once.
        done(reg, "", "", "");
        assertEquals("不能为空！", ShadowToast.getTextOfLatestToast());
        done(reg, "abc12", "abc12", "");
        assertEquals("密码不能少于6位数", ShadowToast.getTextOfLatestToast());
        done(reg, "abc123", "abc124", "");
        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
        // The referral lookup is answered by the server, so its refusal is awaited; 13899999999
        // belongs to no user.
        done(reg, "abc123", "abc123", "13899999999");
        awaitToast("推荐人不存在");

        // A second screen, because the first one is now on its password page; the shop already
        // holds 13800000002.
        Activity taken = registerScreen();
        passCodePage(taken, shop, "13800000002");
        done(taken, "abc123", "abc123", "");
        awaitToast("该手机号已注册");
        // None of the failures may close either screen.
        assertFalse(reg.isFinishing() || taken.isFinishing());
    }

    private static Activity registerScreen() {
        // Uses the generated intent builder with `type(0)`; `setup()` takes the activity through
        // create, start and resume.
        Intent intent = RegisterFragActivity_.intent(App.app).type(0).get();
        return Robolectric.buildActivity(RegisterFragActivity_.class, intent).setup().get();
    }

    /** Asks for a code, reads it from the text message and moves on to the password page. */
    private static void passCodePage(Activity reg, ShopService shop, String phone) {
        set(reg, R.id.edt_phone, phone);
        click(reg, R.id.verification_btn);
        awaitToast("发送成功");
        set(reg, R.id.edt_code, shop.sentCode(phone));
        click(reg, R.id.btn_next);
    }

    /**
     * Empty strings clear a field, so leftovers from an earlier attempt never carry over.
     */
    private static void done(Activity reg, String pwd, String again, String referral) {
        set(reg, R.id.edt_pwd, pwd);
        set(reg, R.id.edt_rePwd, again);
        set(reg, R.id.edt_referralCode, referral);
        click(reg, R.id.btn_done);
    }

    private static void set(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static void click(Activity screen, int id) {
        // Without this reset, an identical toast from an earlier step would satisfy the next
        // assertion or `awaitToast`.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        // Polls until the latest toast has exactly this text; it relies on `click` having reset
        // the shadow.
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
