package com.renranor.starofseaapp.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.HomeFragmentActivityTest;
import com.zhl.library.handler.Handler_SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, and hands the cleanup of home screens to
        // HomeFragmentActivityTest.closeHomes before the next test starts.
        HomeFragmentActivityTest.closeHomes();
    }

    @Test
    public void loginWithPhoneAndPasswordSavesTheUserAndSignsInTheMainScreen() {
        TestSupport.freshShop();
        // The home screen is opened while signed out and kept open, so the test can watch the same
        // activity switch to its signed-in look.
        Activity home = HomeFragmentActivityTest.openHome(null);
        TextView nickname = home.findViewById(R.id.nickname_tv);
        // Signed-out baseline: the nickname shows the login/register prompt and the no-login
        // layout is visible.
        assertEquals("登录/注册", nickname.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.nologin_layout).getVisibility());

        // Returns only after the login screen is finishing, so the flag, preferences and entity
        // below are read after the sign-in completed.
        TestSupport.login();

        assertTrue(App.isLogin);
        // In these calls the third argument goes with the value's kind: 2 where a boolean is
        // expected, 0 where a string is. The stored password is expected to be empty.
        assertEquals(true, Handler_SharedPreferences.getValueByName("other", "login_flag", 2));
        assertEquals("10001", Handler_SharedPreferences.getValueByName("other", "m_uid", 0));
        assertEquals("", Handler_SharedPreferences.getValueByName("other", "password", 0));
        // The entity, read through the home activity's context, carries the server's user id, the
        // phone used and a non-empty session.
        UserInfoEntity_ user = UserInfoEntity_.getInstance_(home);
        assertEquals("10001", user.userid);
        assertEquals(TestSupport.PHONE, user.phone);
        assertFalse(user.session.isEmpty());
        // the main screen: the "mine" tab shows the user, the chat tab its chat area, connected
        TestSupport.await(() -> "海星".equals(nickname.getText().toString()));
        // These are checked directly because the awaited nickname change shows the mine tab has
        // already refreshed.
        assertEquals(TestSupport.PHONE, ((TextView) home.findViewById(R.id.phone_tv)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.nologin_layout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rong_content).getVisibility());
        // The chat connection is awaited on its own, with the same 10-second limit as every
        // TestSupport.await.
        TestSupport.await(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndUnknownPhone() {
        TestSupport.freshShop();
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // The empty-field checks run on the screen, so the latest toast is read right after the
        // click. Each submit resets toasts first, so only that click's toast can match.
        submit(login, "", "123456");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        submit(login, TestSupport.PHONE, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(login, TestSupport.PHONE, "000000");
        // A wrong password and an unknown phone need the server's answer, so their toasts are
        // awaited.
        awaitToast("密码错误");
        submit(login, "13899999999", "123456");
        awaitToast("该用户不存在");
        // After four refused attempts the app is still signed out and the login screen stays open.
        assertFalse(App.isLogin);
        assertFalse(login.isFinishing());
    }

    @Test
    public void thirdPartySignInIsRefusedAndReported() {
        TestSupport.freshShop();
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // Clears older toasts so the first awaitToast cannot match a leftover message.
        ShadowToast.reset();
        login.findViewById(R.id.qq_login).performClick();
        awaitToast("QQ账号登录失败");
        login.findViewById(R.id.wechat_login).performClick();
        awaitToast("Wechat账号登录失败");
        assertFalse(App.isLogin);
        assertFalse(login.isFinishing());
        // Only dialogs shown on the login screen are checked. Any dialog the sign-in attempt
        // raised must be closed once the failure is reported.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("a progress dialog is left up", HomeFragmentActivityTest.shownOn(d, login) && d.isShowing());
        }
    }

    @Test
    public void bindingAThirdPartyAccountToAnExistingOne() {
        ShopService shop = TestSupport.freshShop();
        // "qq-open-new" is an identity that the seed has not bound to any account.
        Activity bind = bindScreen("qq-open-new");
        submit(bind, "13800000002", "123456");
        // A successful bind finishes the screen with RESULT_OK, which the test checks next.
        TestSupport.await(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // the bound identity now signs in as that account
        Map<String, Object> req = new HashMap<>();
        // Calls ShopService.invokeService directly with a third-party sign-in request for the
        // bound identity. The answer's m_uid must be 10002, the account whose phone was entered.
        req.put("JUDGEMETHOD", "UserReg_qq_weixin");
        req.put("m_sign", "1");
        req.put("m_threeid", "qq-open-new");
        assertEquals("10002", shop.invokeService(req).get("m_uid"));
    }

    @Test
    public void bindingRefusesEmptyFieldsWrongPasswordUnknownPhoneAndABoundAccount() {
        TestSupport.freshShop();
        Activity bind = bindScreen("qq-open-new");
        submit(bind, "", "123456");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        submit(bind, "13800000002", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // From here the fields are filled, so each refusal comes from the server and is awaited.
        submit(bind, "13800000002", "000000");
        awaitToast("账号或密码错误");
        submit(bind, "13899999999", "123456");
        awaitToast("该账号不存在");
        // Correct credentials for TestSupport.PHONE are still refused, because in the seed that
        // account already has a third-party identity bound.
        submit(bind, TestSupport.PHONE, TestSupport.PASSWORD);
        awaitToast("该账号已绑定其他第三方账号");
        assertFalse(bind.isFinishing());
    }

    /** The bind screen as LoginActivity.toBindActivity starts it after a granted QQ sign-in. */
    private static Activity bindScreen(String threeId) {
        // userid carries the third-party identity. logintype is "1" and the head URL is left
        // empty.
        Intent intent = BindOnAccountActivity_.intent(App.app).userid(threeId).username("QQ用户")
                .headUrl("").logintype("1").get();
        return Robolectric.buildActivity(BindOnAccountActivity_.class, intent).setup().get();
    }

    private static void submit(Activity screen, String phone, String password) {
        // Resets toasts before filling both fields and clicking, so a following read or await sees
        // only this click's toast.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edt_pwd)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    private static void awaitToast(String text) {
        // Polls until the latest toast equals the text. Resetting afterwards stops the next wait
        // from matching this same toast.
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
