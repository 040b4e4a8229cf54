/*
 * Drives the member-card screen, the card-fee payment screen and the wallet recharge screen
 * against a freshly seeded ShopService, logging in as different seed users. Each test starts a
 * screen and waits with await for its asynchronous load. After a payment attempt it checks both
 * the failure toast and the record held by the shop, so a payment reported as failed must leave
 * the card flag and the balance unchanged.
 */
package com.renranor.starofseaapp.view.usercenter;

import static com.renranor.starofseaapp.ScreenDriver.awaitToast;
import static com.renranor.starofseaapp.ScreenDriver.click;
import static com.renranor.starofseaapp.ScreenDriver.start;
import static com.renranor.starofseaapp.ScreenDriver.text;
import static com.renranor.starofseaapp.ScreenDriver.toast;
import static com.renranor.starofseaapp.ScreenDriver.type;
import static com.renranor.starofseaapp.ScreenDriver.user;
import static com.renranor.starofseaapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.stubserver.ShopService;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The member card, its fee and wallet recharges: Alipay's stand-in always answers unpaid. */
@RunWith(AppTestRunner.class)
public class CardAndPaymentTest {

    @Test
    public void myCardShowsTheCardOrSaysThereIsNone() {
        TestSupport.freshShop();
        TestSupport.login();
        Activity card = start(MyCardActivity_.class);
        // The card name arrives asynchronously, so the test waits on it before reading the masked
        // card number and the bank fields.
        await(() -> text(card, R.id.name_tv).contains("金卡"));
        assertEquals("6222*******00001", text(card, R.id.bankcardno_edt));
        assertEquals("中国工商银行", text(card, R.id.bank_edt));

        // Logging in again as a second seed user switches the session; that user has no card, so
        // the screen shows its empty message instead of card fields.
        TestSupport.login("13800000002", "123456");
        Activity none = start(MyCardActivity_.class);
        await(() -> "您还未申请会员卡".equals(text(none, R.id.progress_empty)));
    }

    @Test
    public void cardFeePaidWithAlipayStaysUnpaid() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login("13800000003", "123456");
        Activity pay = start(CardFeePayActivity_.class,
                CardFeePayActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication())
                        .operationType(0).price("99.00").get());
        // The price extra is shown with a currency sign put in front of it.
        assertEquals("￥99.00", text(pay, R.id.total_tv));
        assertEquals("10HHLWC_10003_1", text(pay, R.id.order_tv));
        click(pay, R.id.pay_btn);
        awaitToast("支付失败！");
        // A failed payment keeps the screen open and leaves the user's m_checkflag at W on the
        // server.
        assertFalse(pay.isFinishing());
        assertEquals("W", user(shop, "10003", "m_checkflag"));
    }

    @Test
    public void rechargeFromMemberManagementChecksTheAmountAndStaysUnpaid() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        Activity members = start(MemberManagerActivity_.class);
        click(members, R.id.recharge_btn);
        // The recharge button only records a started activity in Robolectric, so the test takes
        // that intent from the shadow and starts the recharge screen itself.
        Activity recharge = start(RechargeActivity_.class, shadowOf(members).getNextStartedActivityForResult().intent);

        // An empty amount is refused with one toast and a zero amount with another, before any
        // payment is tried.
        click(recharge, R.id.recharge_tv);
        assertEquals("请输入充值金额", toast());
        type(recharge, R.id.money_edt, "0");
        click(recharge, R.id.recharge_tv);
        assertEquals("请输入有效金额", toast());

        type(recharge, R.id.money_edt, "50");
        click(recharge, R.id.recharge_tv);
        awaitToast("支付失败！");
        assertFalse(recharge.isFinishing());
        // The balance stays at 0.00 because the failed payment credits nothing.
        assertEquals("0.00", shop.balance("10001"));
    }
}
