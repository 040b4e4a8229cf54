/*
 * Robolectric tests of wallet withdrawal against a stub shop service: each test resets the stub,
 * logs in user 10001, credits the wallet and fills in the withdraw screen. Screens another
 * activity launches are only recorded, so the test starts them itself from the recorded intent.
 * The first test checks the order of the validation steps and the money moved. The second checks
 * the empty and filled records list and a record's detail screen.
 */
package com.renranor.starofseaapp.view.wallet;

import static com.renranor.starofseaapp.ScreenDriver.awaitToast;
import static com.renranor.starofseaapp.ScreenDriver.click;
import static com.renranor.starofseaapp.ScreenDriver.payPassword;
import static com.renranor.starofseaapp.ScreenDriver.row;
import static com.renranor.starofseaapp.ScreenDriver.rows;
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
import android.view.View;
import android.widget.ListView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.usercenter.MemberManagerActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

/** Withdrawing from the wallet, and the withdrawal records. */
@RunWith(AppTestRunner.class)
public class WithdrawTest {

    @Test
    public void withdrawalNeedsAtLeast100TheBalanceAndThePayPassword() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        shop.creditWallet("10001", "300.00", "充值");
        // With the cashcommission setting at 3, a withdrawal of 150 shows a charge of 3.00 and is
        // stored as 150.00 taken and 147.00 paid out.
        row(shop, "settings", "key", "cashcommission").put("value", "3");
        Activity members = start(MemberManagerActivity_.class);
        // The member screen shows the balance with one decimal, 300.0, while the stub stores
        // 300.00.
        await(() -> "300.0".equals(text(members, R.id.balance_tv)));
        click(members, R.id.withdraw_btn);
        // The recorded intent carries the balance that the withdraw screen shows in moneyTv.
        Activity withdraw = start(WithdrawActivity_.class, shadowOf(members).getNextStartedActivityForResult().intent);
        assertEquals("300.0", text(withdraw, R.id.moneyTv));
        // Typing waits until loading has finished and the progress container is hidden.
        await(() -> withdraw.findViewById(R.id.progress_container).getVisibility() == View.GONE);

        // Both "." and 50 fail the 100 minimum; 300.5 passes it but exceeds the 300 balance, so
        // the minimum is checked before the balance.
        type(withdraw, R.id.money_edt, ".");
        click(withdraw, R.id.submitBtn);
        assertEquals("不能少于100元", toast());
        type(withdraw, R.id.money_edt, "50");
        click(withdraw, R.id.submitBtn);
        assertEquals("不能少于100元", toast());
        type(withdraw, R.id.money_edt, "300.5");
        click(withdraw, R.id.submitBtn);
        assertEquals("余额不足", toast());

        type(withdraw, R.id.money_edt, "150");
        assertEquals("3.00", text(withdraw, R.id.serviceChargeTv));
        click(withdraw, R.id.submitBtn);
        // A wrong pay password is refused, the screen stays open and the balance is left at
        // 300.00.
        payPassword(withdraw, "111111");
        assertEquals("支付密码错误", toast());
        assertFalse(withdraw.isFinishing());
        assertEquals("300.00", shop.balance("10001"));

        click(withdraw, R.id.submitBtn);
        payPassword(withdraw, "123456");
        awaitToast("提交成功");
        assertTrue(withdraw.isFinishing());
        assertEquals("150.00", shop.balance("10001"));
        // The stored withdrawal record gives the amount taken and the amount paid out after the
        // 3.00 charge.
        Map<String, Object> record = rows(shop, "withdraws").get(0);
        assertEquals("150.00", record.get("m_money"));
        assertEquals("147.00", record.get("m_smoney"));
    }

    @Test
    public void recordsListTheWithdrawalsAndOpenTheirDetail() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        Activity none = start(WithdrawRecordActivity_.class);
        await(() -> "暂无提现记录".equals(text(none, R.id.progress_empty)));

        shop.creditWallet("10001", "200.00", "充值");
        // The generated intent builder passes the balance the way the member screen would.
        Activity withdraw = start(WithdrawActivity_.class, WithdrawActivity_.intent(none).balance("200.00").get());
        type(withdraw, R.id.money_edt, "100");
        click(withdraw, R.id.submitBtn);
        payPassword(withdraw, "123456");
        awaitToast("提交成功");

        click(withdraw, R.id.recordbtn);
        Activity records = start(WithdrawRecordActivity_.class, shadowOf(withdraw).getNextStartedActivity());
        ListView list = records.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity detail = start(WithdrawRecordDetialActivity_.class, shadowOf(records).getNextStartedActivity());
        // A new withdrawal is pending, and with the default setting 100 shows a charge of 2.00 and
        // 98.00 paid out.
        await(() -> "待处理".equals(text(detail, R.id.result_tv)));
        assertEquals("100.00", text(detail, R.id.shifu_tv));
        assertEquals("2.00", text(detail, R.id.shouxufei_tv));
        assertEquals("98.00", text(detail, R.id.shide_tv));
    }
}
