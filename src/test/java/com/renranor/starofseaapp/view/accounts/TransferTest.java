/*
 * Drives the transfer screen against the stub shop. One test walks the empty and zero amount
 * checks, a transfer the balance cannot cover and one it can, and checks both wallets on the
 * server. The other test signs in as a user without a pay password and expects the screen to send
 * them to set one. transferTo builds the screen's intent for a recipient id; each test resets the
 * shop and signs in before opening it.
 */
package com.renranor.starofseaapp.view.accounts;

import static com.renranor.starofseaapp.ScreenDriver.awaitToast;
import static com.renranor.starofseaapp.ScreenDriver.click;
import static com.renranor.starofseaapp.ScreenDriver.clickInDialog;
import static com.renranor.starofseaapp.ScreenDriver.awaitDialogWith;
import static com.renranor.starofseaapp.ScreenDriver.payPassword;
import static com.renranor.starofseaapp.ScreenDriver.start;
import static com.renranor.starofseaapp.ScreenDriver.text;
import static com.renranor.starofseaapp.ScreenDriver.toast;
import static com.renranor.starofseaapp.ScreenDriver.type;
import static com.renranor.starofseaapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.security.PayPwdActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Transferring money to a friend with the pay password. */
@RunWith(AppTestRunner.class)
public class TransferTest {

    /**
     * Opens the transfer screen for the given recipient user id, using the screen's intent builder
     * and the ScreenDriver's start.
     */
    private static Activity transferTo(String userid) {
        return start(TransferAccountsActivity_.class,
                TransferAccountsActivity_.intent(RuntimeEnvironment.getApplication()).userid(userid).get());
    }

    @Test
    public void transferNeedsAnAmountAndEnoughBalance() {
        // The sender signed in here is wallet 10001, credited 20.00 so that both a too-large and a
        // fitting amount can be tried.
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        shop.creditWallet("10001", "20.00", "充值");
        Activity transfer = transferTo("10003");
        // The nickname label fills in only after the recipient's profile loads, so the test waits
        // for it before pressing confirm.
        await(() -> "昵称：星辰".equals(text(transfer, R.id.nickname_tv)));

        // An empty amount and then a zero amount are each refused with their own toast before any
        // pay password screen opens.
        click(transfer, R.id.sure_btn);
        assertEquals("请输入转账金额", toast());
        type(transfer, R.id.edt_money, "0");
        click(transfer, R.id.sure_btn);
        assertEquals("请输入有效金额", toast());

        type(transfer, R.id.edt_money, "50");
        click(transfer, R.id.sure_btn);
        // A valid amount opens the pay password screen for a result; the test waits for that
        // request, then payPassword answers it.
        await(() -> shadowOf(transfer).peekNextStartedActivityForResult() != null);
        payPassword(transfer, "123456");
        // 50 exceeds the 20.00 balance, so the refusal shows as a toast, the screen stays open and
        // the server balance is untouched.
        assertEquals("余额不足", toast());
        assertFalse(transfer.isFinishing());
        assertEquals("20.00", shop.balance("10001"));

        // 15 fits. 20.00 − 15 leaves 5.00 for the sender, and the recipient ends at 15.00, so it
        // held nothing before.
        type(transfer, R.id.edt_money, "15");
        click(transfer, R.id.sure_btn);
        await(() -> shadowOf(transfer).peekNextStartedActivityForResult() != null);
        payPassword(transfer, "123456");
        awaitToast("转账成功");
        assertTrue(transfer.isFinishing());
        assertEquals("5.00", shop.balance("10001"));
        assertEquals("15.00", shop.balance("10003"));
    }

    @Test
    public void transferWithoutAPayPasswordOffersToSetOne() {
        TestSupport.freshShop();
        // This account has no pay password, so confirming the transfer shows a dialog instead of
        // the pay password screen.
        TestSupport.login("13800000002", "123456");
        Activity transfer = transferTo("10001");
        await(() -> "昵称：海星".equals(text(transfer, R.id.nickname_tv)));
        type(transfer, R.id.edt_money, "5");
        click(transfer, R.id.sure_btn);
        awaitDialogWith("好的");
        // Confirming the dialog starts the pay password screen with the flag extra set to "1".
        clickInDialog("好的");
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertEquals(PayPwdActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("flag"));
    }
}
