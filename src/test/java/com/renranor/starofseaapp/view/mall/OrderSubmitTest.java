/*
 * Tests order placement for a single-goods order built from hand-made ShopCartChildBeans and for a
 * two-shop order reached from the cart tab, checking both the screen and the orders the server
 * then holds. line builds a goods line in the shape the order screen reads, submitScreen starts
 * SubmitOrderActivity_ with those lines, and server queries go through ShopSteps. The address
 * loads when the screen opens and can be replaced through the address screen's result; settling
 * finishes the order screen and opens payment.
 */
package com.renranor.starofseaapp.view.mall;

import static com.renranor.starofseaapp.view.mall.ShopSteps.addToCart;
import static com.renranor.starofseaapp.ScreenDriver.awaitToast;
import static com.renranor.starofseaapp.view.mall.ShopSteps.call;
import static com.renranor.starofseaapp.view.mall.ShopSteps.click;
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
import android.widget.ListView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.ScreenDriver;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.GoodsStandardBean;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.HomeFragmentActivity;
import com.renranor.starofseaapp.view.HomeFragmentActivity_;
import com.renranor.starofseaapp.view.address.AddressManageActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OrderSubmitTest {

    @After
    public void closeScreens() {
        ShopSteps.closeAll();
    }

    /** One goods line as the goods page hands it to the order screen. */
    static ShopCartChildBean line(String gid, String name, String dgid, String spec, double price, int num) {
        // The chosen spec carries the id, label and unit price; with num it gives the line's
        // amount, as in 12 × 89.00 below.
        GoodsStandardBean standard = new GoodsStandardBean();
        standard.setId(dgid);
        standard.setName(spec);
        standard.setPrice(price);
        GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goods = new GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity();
        goods.setGoodsid(gid);
        goods.setName(name);
        goods.setSelectStandard(standard);
        ShopCartChildBean child = new ShopCartChildBean();
        child.setGoodsitemEntity(goods);
        child.setGoodsNum(num);
        child.setCartid("");
        return child;
    }

    private static Activity submitScreen(ShopCartChildBean... lines) {
        // Arrays.asList gives a fixed-size view, so the lines are copied into a plain ArrayList to
        // pass as the goodsList extra.
        ArrayList<ShopCartChildBean> goods = new ArrayList<>(java.util.Arrays.asList(lines));
        Intent intent = SubmitOrderActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).goodsList(goods).get();
        return start(SubmitOrderActivity_.class, intent);
    }

    @Test
    public void anOrderOverAThousandIsPlacedAndOpensPayment() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        Activity submit = submitScreen(line("3001", "每日坚果礼盒", "30012", "规格:1000g", 89.00, 12));
        // The default address loads from the server after the screen opens, so the test waits for
        // it before reading prices.
        TestSupport.await(() -> "东华门街道 1号".equals(text(submit, R.id.address_tv)));
        // 12 × 89.00 = 1068.00, shown with a thousands separator; with nothing else added the
        // goods price and the total match.
        assertEquals("￥1,068.00", text(submit, R.id.goodsPrice_tv));
        assertEquals("￥1,068.00", text(submit, R.id.totalPrice_tv));

        // The address is picked on the address screen, which answers with the chosen one.
        click(submit, R.id.address_layout);
        Intent pick = started(submit);
        assertEquals(AddressManageActivity_.class.getName(), pick.getComponent().getClassName());
        // The address screen is opened with Type 1, and tapping a row there finishes it with that
        // address as its result.
        assertEquals(1, pick.getIntExtra("Type", 0));
        Activity addresses = start(AddressManageActivity_.class, pick);
        ListView list = addresses.findViewById(R.id.addrListiew);
        View first = row(list, R.id.item_name, "张海星");
        list.performItemClick(first, 0, 0);
        assertTrue(addresses.isFinishing());
        // The chosen address comes back by handing the address screen's result intent to the order
        // screen's own request.
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("东华门街道 1号", text(submit, R.id.address_tv));

        click(submit, R.id.settle_btn);
        // Placing the order is asynchronous; the screen finishes only after the server has
        // answered.
        TestSupport.await(submit::isFinishing);
        Intent pay = started(submit);
        assertEquals(MallPayActivity_.class.getName(), pay.getComponent().getClassName());
        assertEquals(1068.00, pay.getDoubleExtra("totalPrice", 0), 0.001);
        // Exactly one unpaid order exists, and its number is the one passed on to payment.
        List<Map<String, Object>> unpaid = orders(shop, "10001", "0");
        assertEquals(1, unpaid.size());
        assertEquals(pay.getStringExtra("orderno"), unpaid.get(0).get("m_orderno"));
        Map<String, Object> detail = call(shop, "ORDERDETAIL", "m_uid", "10001", "m_orderno", pay.getStringExtra("orderno"));
        // The server stores name, phone and street joined with :: while the screen shows street
        // and house number apart.
        assertEquals("张海星 13800000001 东华门街道::1号", detail.get("m_address"));
        Map<?, ?> item = (Map<?, ?>) ((List<?>) detail.get("m_goodslist")).get(0);
        // Count and price come back as strings, the price with two decimals.
        assertEquals("12", item.get("m_num"));
        assertEquals("89.00", item.get("m_price"));
    }

    @Test
    public void anOrderNeedsAnAddress() {
        ShopService shop = TestSupport.freshShop();
        // This user has no saved address: opening shows one toast, settling another, and the
        // server holds no order in any state.
        TestSupport.login("13800000003", TestSupport.PASSWORD);
        Activity submit = submitScreen(line("3002", "苏打饼干", "30021", "口味:原味", 12.80, 1));
        awaitToast("请先添加收货地址");
        click(submit, R.id.settle_btn);
        awaitToast("请选择收货地址");
        assertTrue(orders(shop, "10003", "").isEmpty());
    }

    @Test
    public void theCartsGoodsOfTwoShopsBecomeOneOrderEachPaidTogether() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        addToCart(shop, "10001", "3001", "30011", 2);
        addToCart(shop, "10001", "3004", "30041", 1);
        // Opens the cart tab through the fourth indicator child and waits for both shops' groups
        // before choosing all.
        HomeFragmentActivity home = ShopSteps.start(HomeFragmentActivity_.class, null);
        ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(3).performClick();
        TestSupport.await(() -> ((android.widget.ExpandableListView) home.findViewById(R.id.expandableListView))
                .getExpandableListAdapter().getGroupCount() == 2);
        click(home, R.id.all_check_layout);
        click(home, R.id.settle_btn);

        // The settlement intent from the cart starts the multi-shop order screen unchanged.
        Activity submit = start(MultSubmitOrderActivity_.class, started(home));
        TestSupport.await(() -> "东华门街道 1号".equals(text(submit, R.id.address_tv)));
        // 2 × 49.00 + 59.00 = 157.00 across both shops.
        assertEquals("￥157.00", text(submit, R.id.totalPrice_tv));
        click(submit, R.id.settle_btn);
        TestSupport.await(submit::isFinishing);
        Intent pay = started(submit);
        assertEquals(MallPayActivity_.class.getName(), pay.getComponent().getClassName());
        // Both shops' orders go to one payment screen with payType 0 and the combined total.
        assertEquals("0", pay.getStringExtra("payType"));
        assertEquals(157.00, pay.getDoubleExtra("totalPrice", 0), 0.001);

        List<Map<String, Object>> unpaid = orders(shop, "10001", "0");
        // One unpaid order per shop, and the server cart is empty once the orders are placed.
        assertEquals(2, unpaid.size());
        assertTrue(((List<?>) call(shop, "SHOWCART", "m_uid", "10001").get("SHOPPINGCARTINFO")).isEmpty());
    }
}
