/*
 * Robolectric tests drive the IoT shop screen against a stub shop service. Each test resets the
 * stub with TestSupport.freshShop and logs in a user, sometimes editing that user's iiotapps row
 * to pick a state first. It then starts IIOTActivity_ and checks which fragment or empty-state
 * message appears. The private helpers wait for the first fragment of the support fragment manager
 * to get a view, then read or tap views inside it. Screens launched for a result are only recorded
 * by Robolectric, so the test starts them itself from the recorded intent and hands the result
 * back with receiveResult.
 */
package com.renranor.starofseaapp.view.recruitment;

import static com.renranor.starofseaapp.ScreenDriver.awaitToast;
import static com.renranor.starofseaapp.ScreenDriver.click;
import static com.renranor.starofseaapp.ScreenDriver.payPassword;
import static com.renranor.starofseaapp.ScreenDriver.row;
import static com.renranor.starofseaapp.ScreenDriver.shows;
import static com.renranor.starofseaapp.ScreenDriver.start;
import static com.renranor.starofseaapp.ScreenDriver.text;
import static com.renranor.starofseaapp.ScreenDriver.toast;
import static com.renranor.starofseaapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.stubserver.ShopService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** The smart IoT shop: applying, paying the fee, the shopkeeper's earnings, sold out, refused. */
@RunWith(AppTestRunner.class)
public class IIOTShopTest {

    /**
     * Waits until the fragment list is non-empty and its first fragment has built a view; calling
     * get(0) earlier would fail on an empty list or return a fragment whose getView() is still
     * null.
     */
    private static Fragment shown(Activity a) {
        await(() -> !((FragmentActivity) a).getSupportFragmentManager().getFragments().isEmpty()
                && ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0).getView() != null);
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
    }

    private static String textIn(Fragment f, int id) {
        return ((android.widget.TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static void tapIn(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        await(() -> true);
    }

    @Test
    public void applicationIsSubmittedAndItsFeePaidFromTheWallet() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        Activity iiot = start(IIOTActivity_.class);
        Fragment apply = shown(iiot);
        assertTrue(apply instanceof ApplyForIIOTFragment);
        GridView prices = apply.getView().findViewById(R.id.noScrollgridview);
        // The three fee options arrive from the stub, so the grid is empty until the reply lands.
        await(() -> prices.getAdapter().getCount() == 3);
        // The form is prefilled from the default login's user data in the stub.
        assertEquals("张海星", textIn(apply, R.id.nameEdt));
        assertEquals("110101199003070011", textIn(apply, R.id.idcardTv));
        assertEquals("6222020000000001", textIn(apply, R.id.bankcardEdt));

        // The checks run in a fixed order: with no fee option chosen, submit is refused for the
        // option before the agreement is looked at.
        tapIn(apply, R.id.submit_btn);
        assertEquals("请选择开店标准", toast());
        prices.performItemClick(prices.getAdapter().getView(0, null, prices), 0, 0);
        // The agreement starts ticked, so this tap clears it and the next submit is refused for
        // the agreement; the tap after that ticks it again.
        tapIn(apply, R.id.check_layout);
        tapIn(apply, R.id.submit_btn);
        assertEquals("请阅读并同意协议", toast());
        tapIn(apply, R.id.check_layout);
        tapIn(apply, R.id.submit_btn);
        // A valid submit launches the payment screen for a result and records the application as
        // pending, shown by the W check flag on user 10001's row.
        await(() -> shadowOf(iiot).peekNextStartedActivityForResult() != null);
        assertEquals("W", row(shop, "iiotapps", "m_uid", "10001").get("m_checkflag"));

        Intent payRequest = shadowOf(iiot).getNextStartedActivityForResult().intent;
        Activity pay = start(IIOTOrderPayActivity_.class, payRequest);
        // The first fee option costs 1000.00, which the pay button shows.
        assertEquals("确认支付￥1000.00元", text(pay, R.id.submit_btn));

        // Under the stub, the Alipay route ends in the failure toast.
        click(pay, R.id.alipay_layout);
        click(pay, R.id.submit_btn);
        awaitToast("支付失败！");

        click(pay, R.id.hlw_layout);
        click(pay, R.id.submit_btn);
        // The wallet route asks for the pay password, but the fresh wallet is empty, so the
        // payment is refused and the screen stays open.
        payPassword(pay, "123456");
        awaitToast("余额不足");
        assertFalse(pay.isFinishing());

        // Crediting exactly the fee means a successful payment leaves 0.00.
        shop.creditWallet("10001", "1000.00", "充值");
        click(pay, R.id.submit_btn);
        payPassword(pay, "123456");
        await(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("0.00", shop.balance("10001"));

        // Handing RESULT_OK back makes the shop screen reload and show the under-review message.
        shadowOf(iiot).receiveResult(payRequest, Activity.RESULT_OK, null);
        await(() -> shows(iiot.getWindow().getDecorView(), R.id.empty_text, "正在审核中"));
    }

    @Test
    public void shopkeeperSeesTheEarnings() {
        TestSupport.freshShop();
        // User 13800000003 (uid 10003) already runs a shop in the stub data, so the keeper
        // fragment appears instead of the form.
        TestSupport.login("13800000003", "123456");
        ActivityController<IIOTActivity_> screen = Robolectric.buildActivity(IIOTActivity_.class).setup();
        IIOTActivity iiot = screen.get();
        Fragment keeper = shown(iiot);
        assertTrue(keeper instanceof ShopkeeperManagerFragment);
        await(() -> "明细".equals(textIn(keeper, R.id.tv_title)));
        assertEquals("店主管理", text(iiot, R.id.title_tv));
        // The cumulative earnings of 22.30 and two detail rows come from the stub's records for
        // this user.
        assertEquals("￥22.30", textIn(keeper, R.id.leijiTv));
        assertEquals(2, ((ListView) keeper.getView().findViewById(R.id.listview)).getAdapter().getCount());

        // late replies: the shop status after the state was saved and after the screen closed,
        // the earnings after their fragment was replaced
        Map<String, Object> status = new HashMap<>();
        status.put("ERRORCODE", "0000");
        status.put("m_checkflag", "Y");
        status.put("m_sign", "0");
        // A shop-status reply with check flag Y and sign 0 arrives after pause, state save and
        // stop; the await below expects the activity to still replace the keeper fragment.
        screen.pause().saveInstanceState(new Bundle()).stop();
        iiot.serverDaoRequestListener(status, "ZNWL-SHOPMONEYISEND", IServerDaoRequestListener.STATE_SUCCESS);
        await(() -> iiot.getSupportFragmentManager().getFragments().get(0) != keeper);
        screen.destroy();
        // The same reply arrives again after destroy, and the test passes only if handling it
        // throws nothing.
        iiot.serverDaoRequestListener(status, "ZNWL-SHOPMONEYISEND", IServerDaoRequestListener.STATE_SUCCESS);
        Map<String, Object> noRecords = new HashMap<>();
        // A no-records reply, error code 0001, is sent to the keeper fragment after it has been
        // replaced.
        noRecords.put("ERRORCODE", "0001");
        ((ShopkeeperManagerFragment) keeper).serverDaoRequestListener(noRecords, "ZNWL-SHOPMONEYDETAIL",
                IServerDaoRequestListener.STATE_SUCCESS);
        await(() -> true);
    }

    @Test
    public void soldOutShopShowsItsTotalAndCanApplyAgain() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login("13800000003", "123456");
        // Setting m_sign to 1 on the shopkeeper's row switches the screen to the sold-out
        // fragment.
        row(shop, "iiotapps", "m_uid", "10003").put("m_sign", "1");
        Activity iiot = start(IIOTActivity_.class);
        Fragment sold = shown(iiot);
        assertTrue(sold instanceof SellOutFragment);
        assertEquals("￥22.30", textIn(sold, R.id.priceTv));
        // Tapping yes leaves the sold-out view for a fresh application form.
        tapIn(sold, R.id.yesTv);
        await(() -> shown(iiot) instanceof ApplyForIIOTFragment);
    }

    @Test
    public void refusedApplicationCanBeSentAgainWithItsAmount() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login("13800000003", "123456");
        // Check flag N marks the application as refused, which the activity shows through its
        // empty-state view.
        row(shop, "iiotapps", "m_uid", "10003").put("m_checkflag", "N");
        Activity iiot = start(IIOTActivity_.class);
        await(() -> "审核不通过".equals(text(iiot, R.id.empty_text)));
        assertEquals("重新提交", text(iiot, R.id.empty_btn));
        click(iiot, R.id.refresh_llayout);
        Fragment apply = shown(iiot);
        assertTrue(apply instanceof ApplyForIIOTFragment);
        GridView prices = apply.getView().findViewById(R.id.noScrollgridview);
        await(() -> prices.getAdapter().getCount() == 3);
        // Index 1 comes back ticked rather than none, because the resubmitted form carries over
        // the earlier application's amount.
        assertTrue(((com.renranor.starofseaapp.bean.MoneyBean) prices.getAdapter().getItem(1)).isChecked());
    }
}
