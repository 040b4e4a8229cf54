/*
 * Tests the mall payment screen for an unpaid order placed directly on the server. Tapping pay
 * opens the pay password screen, whose result the test hands back to the pay screen itself.
 * askPassword keeps the intent it checked in the asked field so receiveResult can answer that same
 * request. The cases cover a wallet payment, a short balance followed by a wrong password, and a
 * user with no pay password.
 */
package com.renranor.starofseaapp.view.mall;

import static com.renranor.starofseaapp.ScreenDriver.awaitToast;
import static com.renranor.starofseaapp.view.mall.ShopSteps.call;
import static com.renranor.starofseaapp.view.mall.ShopSteps.click;
import static com.renranor.starofseaapp.view.mall.ShopSteps.orders;
import static com.renranor.starofseaapp.view.mall.ShopSteps.start;
import static com.renranor.starofseaapp.view.mall.ShopSteps.started;
import static com.renranor.starofseaapp.view.mall.ShopSteps.text;
import static com.renranor.starofseaapp.view.mall.ShopSteps.typeOnPad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.ScreenDriver;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.order.MyOrderFragActivity_;
import com.renranor.starofseaapp.view.security.PayPwdActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class MallPayTest {

    @After
    public void closeScreens() {
        ShopSteps.closeAll();
    }

    /** Places an unpaid order on the server for the user: two packs of nuts and one of crackers, 110.80. */
    static String placeOrder(ShopService shop, String uid) {
        // Orders 2 of spec 30011 and 1 of spec 30021, which at the server's prices is 2 × 49.0 +
        // 12.80 = 110.80.
        List<Map<String, Object>> goods = new ArrayList<>();
        goods.add(goodsLine("3001", "30011", "2"));
        goods.add(goodsLine("3002", "30021", "1"));
        Map<String, Object> res = call(shop, "ORDERSUBMIT", "m_uid", uid, "m_psaddress", "张海星 13800000001 东华门街道::1号", "m_goods", goods);
        // Fails the test at once if the server refuses the order, rather than later on a null
        // order number.
        assertEquals("0000", res.get("ERRORCODE"));
        return (String) res.get("m_orderno");
    }

    private static Map<String, Object> goodsLine(String gid, String dgid, String num) {
        Map<String, Object> m = new HashMap<>();
        m.put("m_goodsid", gid);
        m.put("m_goodsguigeid", dgid);
        m.put("m_goodsnum", num);
        return m;
    }

    private static Activity payScreen(String orderno) {
        // The total is passed in rather than fetched, so it has to match the order's 110.80.
        Intent intent = MallPayActivity_.intent(RuntimeEnvironment.getApplication())
                .orderno(orderno).totalPrice(110.80).payType("0").get();
        return start(MallPayActivity_.class, intent);
    }

    private Intent asked;

    /** Taps 付款 and opens the pay password screen it asks for. */
    private Activity askPassword(Activity pay) {
        click(pay, R.id.pay_btn);
        // A one-element array lets the lambda store the intent it polls for, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        TestSupport.await(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(ConfirmPayPasswordActivity_.class.getName(), next[0].getComponent().getClassName());
        // The total reaches the password screen as a string in Double's own format, so 110.80
        // arrives as 110.8.
        assertEquals("110.8", next[0].getStringExtra("totalPrice"));
        // Kept so the test can later deliver the password screen's result against this same
        // request.
        asked = next[0];
        return start(ConfirmPayPasswordActivity_.class, asked);
    }

    @Test
    public void theWalletPaysTheOrderWithThePayPassword() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        String orderno = placeOrder(shop, "10001");
        // Crediting 200.00 against the 110.80 order leaves 89.20 after payment.
        shop.creditWallet("10001", "200.00", "充值");
        Activity pay = payScreen(orderno);
        assertEquals("￥110.80", text(pay, R.id.total_tv));
        assertEquals(orderno, text(pay, R.id.order_tv));

        Activity confirm = askPassword(pay);
        typeOnPad(confirm.findViewById(R.id.pwd_view), "123456");
        awaitToast("支付成功");
        assertTrue(confirm.isFinishing());
        // Success finishes the password screen with RESULT_OK and moves the order to state 1.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals("89.20", shop.balance("10001"));
        assertEquals(orderno, orders(shop, "10001", "1").get(0).get("m_orderno"));

        // Handing that result back makes the pay screen finish and open the order list at position
        // 2.
        shadowOf(pay).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(pay.isFinishing());
        Intent list = started(pay);
        assertEquals(MyOrderFragActivity_.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("position", -1));
    }

    @Test
    public void aWrongPasswordOrAnEmptyWalletLeavesTheOrderUnpaid() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        String orderno = placeOrder(shop, "10001");
        Activity pay = payScreen(orderno);

        // The wallet is still empty, so even the correct password is refused for the balance and
        // the password screen stays open.
        Activity confirm = askPassword(pay);
        typeOnPad(confirm.findViewById(R.id.pwd_view), "123456");
        awaitToast("余额不足");
        assertFalse(confirm.isFinishing());

        shop.creditWallet("10001", "200.00", "充值");
        // A fresh pay tap opens a new password screen; a wrong password closes it with
        // RESULT_CANCELED, which leaves the pay screen open, the balance at 200.00 and the order
        // in state 0.
        confirm = askPassword(pay);
        typeOnPad(confirm.findViewById(R.id.pwd_view), "654321");
        awaitToast("支付密码错误");
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
        shadowOf(pay).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertFalse(pay.isFinishing());
        assertEquals("200.00", shop.balance("10001"));
        assertEquals(orderno, orders(shop, "10001", "0").get(0).get("m_orderno"));
    }

    @Test
    public void withoutAPayPasswordThePayerIsAskedToSetOne() {
        ShopService shop = TestSupport.freshShop();
        // This user has no pay password, so the pay tap shows a confirm dialog instead of opening
        // the password screen.
        TestSupport.login("13800000002", TestSupport.PASSWORD);
        Activity pay = payScreen(placeOrder(shop, "10002"));
        click(pay, R.id.pay_btn);
        // The await needs the dialog both created and showing before its text is read.
        TestSupport.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.view.View dialog = ShopSteps.latestDialog().getWindow().getDecorView();
        assertEquals("您还未设置支付密码，是否设置？", text(dialog, R.id.tv_info));
        // Confirming opens the pay password setup screen with flag 1.
        click(dialog, R.id.btn_ok);
        Intent set = started(pay);
        assertEquals(PayPwdActivity_.class.getName(), set.getComponent().getClassName());
        assertEquals("1", set.getStringExtra("flag"));
    }
}
