/*
 * Tests the my orders screens under a 1200dp height qualifier. fourOrders resets the stub server,
 * logs in, and credits the wallet. It then places four orders through direct service calls, each
 * pushed to a later state, and keeps their order numbers in fields. Tests open the tabbed orders
 * screen at a tab position and find each tab's AllOrderFragment by its state string. They click
 * row buttons, answer dialogs through sure, and read back the server state with ORDERDETAIL.
 * closeAll runs after every test, so screens opened by ShopSteps do not outlive it.
 */
package com.renranor.starofseaapp.view.order;

import static com.renranor.starofseaapp.ScreenDriver.awaitToast;
import static com.renranor.starofseaapp.view.mall.ShopSteps.call;
import static com.renranor.starofseaapp.view.mall.ShopSteps.click;
import static com.renranor.starofseaapp.view.mall.ShopSteps.latestDialog;
import static com.renranor.starofseaapp.view.mall.ShopSteps.orders;
import static com.renranor.starofseaapp.view.mall.ShopSteps.row;
import static com.renranor.starofseaapp.view.mall.ShopSteps.start;
import static com.renranor.starofseaapp.view.mall.ShopSteps.started;
import static com.renranor.starofseaapp.view.mall.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.ScreenDriver;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.mall.MallPayActivity_;

import com.renranor.starofseaapp.view.mall.ShopSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyOrdersTest {

    @After
    public void closeScreens() {
        ShopSteps.closeAll();
    }

    /**
     * Set by fourOrders, as are the order number fields; all stay null until it runs.
     */
    private ShopService shop;
    private String unpaid, paid, shipped, received;

    /** Four orders of 110.80, one in each state the list's tabs show: unpaid, paid, shipped, received. */
    private void fourOrders() {
        shop = TestSupport.freshShop();
        TestSupport.login();
        // Three of the four orders are paid from the wallet: 3 × 110.80 = 332.40, which 500.00
        // covers.
        shop.creditWallet("10001", "500.00", "充值");
        received = place(3);
        shipped = place(2);
        paid = place(1);
        unpaid = place(0);
    }

    /**
     * Each state includes the steps of all lower ones. State 0 only submits, 1 also pays with the
     * pay password, 2 also ships, and 3 also confirms receipt, so place(2) submits, pays and
     * ships. Every order has the same two lines, 2 of goods 3001 and 1 of 3002, which gives the 3
     * items of 110.80 the list shows.
     */
    private String place(int state) {
        List<Map<String, Object>> goods = new ArrayList<>();
        goods.add(line("3001", "30011", "2"));
        goods.add(line("3002", "30021", "1"));
        // A reply without m_orderno gives null here, and the later calls then fail.
        String no = (String) call(shop, "ORDERSUBMIT", "m_uid", "10001",
                "m_psaddress", "张海星 13800000001 东华门街道::1号", "m_goods", goods).get("m_orderno");
        if (state >= 1) {
            // Asserting "0000" at each step makes a failed setup step fail at that step, instead
            // of surfacing later as a wrong screen.
            assertEquals("0000", call(shop, "CONFIRMMONEYPWD", "m_uid", "10001", "m_orderno", no, "m_password", "123456").get("ERRORCODE"));
        }
        if (state >= 2) {
            shop.shipOrder(no, "顺丰速运", "SF1001");
        }
        if (state >= 3) {
            assertEquals("0000", call(shop, "AFTERMONEYCONFIRM", "m_uid", "10001", "m_orderno", no).get("ERRORCODE"));
        }
        return no;
    }

    private static Map<String, Object> line(String gid, String dgid, String num) {
        Map<String, Object> m = new HashMap<>();
        m.put("m_goodsid", gid);
        m.put("m_goodsguigeid", dgid);
        m.put("m_goodsnum", num);
        return m;
    }

    /**
     * String.valueOf turns a missing m_state into "null" rather than throwing.
     */
    private static String state(ShopService shop, String orderno) {
        return String.valueOf(call(shop, "ORDERDETAIL", "m_uid", "10001", "m_orderno", orderno).get("m_state"));
    }

    /**
     * position selects the tab the screen opens on; these tests pass 0 to 4.
     */
    private static FragmentActivity ordersScreen(int position) {
        Intent intent = MyOrderFragActivity_.intent(RuntimeEnvironment.getApplication()).position(position).get();
        return start(MyOrderFragActivity_.class, intent);
    }

    /** The list of the tab whose fragment shows orders in the given state ("" for all). */
    private static AllOrderFragment tab(FragmentActivity screen, String state) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllOrderFragment && state.equals(((AllOrderFragment) f).state)) {
                return (AllOrderFragment) f;
            }
        }
        throw new AssertionError("no tab " + state);
    }

    private static ListView list(AllOrderFragment tab) {
        return tab.getView().findViewById(R.id.listview);
    }

    /**
     * Checks the latest dialog asks the expected question before pressing OK, so an unexpected
     * dialog fails the test instead of being confirmed.
     */
    private static void sure(String question) {
        View dialog = latestDialog().getWindow().getDecorView();
        assertEquals(question, text(dialog, R.id.tv_info));
        click(dialog, R.id.btn_ok);
    }

    @Test
    public void theTabsListTheOrdersByState() {
        fourOrders();
        FragmentActivity screen = ordersScreen(0);
        ListView all = list(tab(screen, ""));
        // Finding one row for each of the four state labels shows the all tab lists every order.
        row(all, R.id.item_state, "等待买家付款");
        row(all, R.id.item_state, "买家已付款");
        row(all, R.id.item_state, "卖家已发货");
        View done = row(all, R.id.item_state, "已收货");
        assertEquals("海星优选旗舰店", text(done, R.id.tv_source_name));
        // 2 + 1 goods make 3 items.
        assertEquals("共3件商品", text(done, R.id.item_num));
        assertEquals("110.80", text(done, R.id.item_price));
        assertEquals("评价", text(done, R.id.item_btn));

        ListView toPay = list(tab(screen, "0"));
        // Each tab loads its list separately; waiting for a count of one keeps the row lookup off
        // a list still filling.
        TestSupport.await(() -> toPay.getAdapter().getCount() == 1);
        View row = row(toPay, R.id.item_state, "等待买家付款");
        click(row, R.id.item_btn);
        Intent pay = started(screen);
        assertEquals(MallPayActivity_.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("payType"));
        assertEquals(unpaid, pay.getStringExtra("orderno"));
        // The total travels as a double, so it is compared within 0.001.
        assertEquals(110.80, pay.getDoubleExtra("totalPrice", 0), 0.001);
    }

    @Test
    public void anUnpaidOrderIsCancelledAndItsStockComesBack() {
        fourOrders();
        FragmentActivity screen = ordersScreen(1);
        AllOrderFragment toPay = tab(screen, "0");
        click(row(list(toPay), R.id.item_state, "等待买家付款"), R.id.item_btn2);
        sure("是否取消订单？");
        awaitToast("订单已取消");
        // The cancelled state "5" is read from the server, not from the screen.
        assertEquals("5", state(shop, unpaid));
        // The unpaid tab reloads after the cancel and, with no other unpaid order, shows its empty
        // text.
        TestSupport.await(() -> "暂无订单".equals(text(toPay.getView(), R.id.progress_empty)));
    }

    @Test
    public void aPaidOrderIsRefundedAndShowsAmongTheReturns() {
        fourOrders();
        FragmentActivity screen = ordersScreen(2);
        click(row(list(tab(screen, "1")), R.id.item_state, "买家已付款"), R.id.item_btn2);
        sure("是否申请退款？");
        awaitToast("退款申请已提交");
        // A refund request moves the paid order to state "6".
        assertEquals("6", state(shop, paid));

        // Started with an empty intent, the returns screen lists whatever the server holds for the
        // logged-in user.
        Activity returns = start(SalesReturnOrdeActivity_.class, new Intent());
        ListView list = returns.findViewById(R.id.listiew);
        View row = row(list, R.id.item_state, "退款中");
        assertEquals("共3件商品", text(row, R.id.item_num));
        assertEquals(View.GONE, row.findViewById(R.id.item_btn).getVisibility());
    }

    @Test
    public void aShippedOrderIsConfirmedAsReceivedOnce() {
        fourOrders();
        FragmentActivity screen = ordersScreen(3);
        AllOrderFragment toReceive = tab(screen, "2");
        View row = row(list(toReceive), R.id.item_state, "卖家已发货");
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_btn3).getVisibility()); // courier: 查看物流
        click(row, R.id.item_btn);
        sure("是否确认收货？");
        awaitToast("已确认收货");
        assertEquals("3", state(shop, shipped));

        // The 全部 tab still shows it shipped; the server refuses a second confirmation.
        click(row(list(tab(screen, "")), R.id.item_state, "卖家已发货"), R.id.item_btn);
        sure("是否确认收货？");
        // The screen still sends the second confirmation, and the toast is the server's refusal
        // text.
        awaitToast("订单状态已改变");
    }

    @Test
    public void aReceivedOrderIsEvaluated() {
        fourOrders();
        FragmentActivity screen = ordersScreen(4);
        click(row(list(tab(screen, "3")), R.id.item_state, "已收货"), R.id.item_btn);
        Intent asked = started(screen);
        Activity evaluate = start(GoodsEvaluationAcitivity_.class, asked);
        ViewGroup rows = evaluate.findViewById(R.id.maincontain);
        // One evaluation row per goods line of the order, two here.
        assertEquals(2, rows.getChildCount());
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.synthesize_ratingbar)).getChildAt(3).performClick();
        ((EditText) rows.getChildAt(0).findViewById(R.id.content_edt)).setText("坚果很脆");
        // Only the first goods gets a rating and text, and submission succeeds anyway. Tapping
        // star child index 3 is stored as "4.0", which appears as entry 0 of the evaluations for
        // goods 3001.
        click(evaluate, R.id.right_btn);
        awaitToast("评价成功！");
        assertTrue(evaluate.isFinishing());
        assertEquals("4", state(shop, received));
        Map<?, ?> latest = (Map<?, ?>) ((List<?>) call(shop, "GOODSEVALUATE", "m_goodsid", "3001").get("EVALUATEINFO")).get(0);
        assertEquals("坚果很脆", latest.get("m_content"));
        assertEquals("4.0", latest.get("m_star"));

        // Feeding the evaluation result back makes the orders screen reload. The order has left
        // state 3, so that tab empties.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        TestSupport.await(() -> "暂无订单".equals(text(tab(screen, "3").getView(), R.id.progress_empty)));
    }

    @Test
    public void theDetailShowsTheOrderAndReturnsOneGoods() {
        fourOrders();
        FragmentActivity screen = ordersScreen(3);
        ListView toReceive = list(tab(screen, "2"));
        View row = row(toReceive, R.id.item_state, "卖家已发货");
        // The click needs the row's adapter position, which is taken from the view because row
        // order is not fixed.
        toReceive.performItemClick(row, toReceive.getPositionForView(row), 0);
        Activity detail = start(OrderDetialActivity_.class, started(screen));
        TestSupport.await(() -> "已发货".equals(text(detail, R.id.orderState_tv)));
        assertEquals("张海星", text(detail, R.id.name_tv));
        assertEquals("13800000001", text(detail, R.id.phone_tv));
        assertEquals("订单编号：" + shipped, text(detail, R.id.orderno_tv));
        // The price is read through the activity's item_price field rather than by id.
        assertEquals("110.80", ((OrderDetialActivity) detail).item_price.getText().toString());
        assertEquals("配送方式：顺丰速运", text(detail, R.id.deliveryTypeTv));
        assertEquals("SF1001", text(detail, R.id.waybillNumberTv));

        ListView goods = detail.findViewById(R.id.listiew);
        click(row(goods, R.id.item_title, "苏打饼干"), R.id.item_salesreturn);
        TestSupport.await(() -> "审核中".equals(text(row(goods, R.id.item_title, "苏打饼干"), R.id.item_salesreturn_state)));
        // Returning one goods changes only its row; the other keeps its return button. On the
        // server, only goods index 1 gets m_returngoodsflag "1".
        assertEquals(View.VISIBLE, row(goods, R.id.item_title, "每日坚果礼盒").findViewById(R.id.item_salesreturn).getVisibility());
        Map<?, ?> item = (Map<?, ?>) ((List<?>) call(shop, "ORDERDETAIL", "m_uid", "10001", "m_orderno", shipped).get("m_goodslist")).get(1);
        assertEquals("1", item.get("m_returngoodsflag"));
    }
}
