/*
 * Exercises the main screen's cart tab: each test resets the shop server, signs a user in, seeds
 * that user's server cart, opens the tab and checks selection totals, delayed count syncing, stock
 * and purchase limits, deletion, the empty state or settlement. ShopSteps helpers find rows by
 * their text, click views and read the started intents, while serverCount reads the cart back from
 * ShopService so what the screen shows can be compared with what the server holds. The After hook
 * ends every screen started through ShopSteps so none outlives a test.
 */
package com.renranor.starofseaapp.view.mainfragment;

import static com.renranor.starofseaapp.view.mall.ShopSteps.addToCart;
import static com.renranor.starofseaapp.ScreenDriver.awaitToast;
import static com.renranor.starofseaapp.view.mall.ShopSteps.call;
import static com.renranor.starofseaapp.view.mall.ShopSteps.click;
import static com.renranor.starofseaapp.view.mall.ShopSteps.row;
import static com.renranor.starofseaapp.view.mall.ShopSteps.started;
import static com.renranor.starofseaapp.view.mall.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.ScreenDriver;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.bean.ShopCartGroupBean;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.HomeFragmentActivity;
import com.renranor.starofseaapp.view.HomeFragmentActivity_;
import com.renranor.starofseaapp.view.mall.MultSubmitOrderActivity_;
import com.renranor.starofseaapp.view.mall.ShopSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sets a 1200dp screen height, giving the expandable list room to lay out the rows that the
 * text-based row lookup searches.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ShopCartTest {

    @After
    public void closeScreens() {
        ShopSteps.closeAll();
    }

    private static final String NUTS = "每日坚果礼盒";
    private static final String CRACKERS = "苏打饼干";
    private static final String SHIRT = "纯棉圆领T恤";

    private HomeFragmentActivity home;
    private ExpandableListView list;

    /** Signs in, fills the server cart (goods, spec, count triples), opens the main screen's cart tab. */
    private ShopService openCart(String phone, String uid, Object... lines) {
        // The varargs are read in triples of goods id, spec id and count, so their length must be
        // a multiple of three with String, String, Integer in each triple, or the casts and
        // indexing below fail.
        ShopService shop = TestSupport.freshShop();
        TestSupport.login(phone, TestSupport.PASSWORD);
        // With no lines the cart gets the default seed: spec 30011 twice and specs 30021 and 30041
        // once each, which the tests treat as two packs of nuts, one of crackers and one shirt
        // across two shops.
        if (lines.length == 0) {
            lines = new Object[]{"3001", "30011", 2, "3002", "30021", 1, "3004", "30041", 1};
        }
        for (int i = 0; i < lines.length; i += 3) {
            addToCart(shop, uid, (String) lines[i], (String) lines[i + 1], (Integer) lines[i + 2]);
        }
        // The home screen starts only after the cart is filled, so its first cart load sees the
        // seeded goods; the indicator's fourth child opens the cart tab.
        home = ShopSteps.start(HomeFragmentActivity_.class, null);
        ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(3).performClick();
        list = home.findViewById(R.id.expandableListView);
        // The cart loads asynchronously; waiting for at least one group keeps later row lookups
        // from racing the load.
        TestSupport.await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return shop;
    }

    private View goods(String title) {
        return row(list, R.id.item_title, title);
    }

    private View shopRow(String name) {
        return row(list, R.id.tv_source_name, name);
    }

    private String total() {
        return text(home, R.id.total_tv);
    }

    /**
     * Asks the server for the cart of user 10001 and returns the count of the line with the given
     * spec id, or 0 when no such line exists, which the delete test relies on; the count is parsed
     * from its string form so a numeric or text value both work.
     */
    private static int serverCount(ShopService shop, String dgid) {
        Map<String, Object> res = call(shop, "SHOWCART", "m_uid", "10001");
        for (Object g : (List<?>) res.get("SHOPPINGCARTINFO")) {
            for (Object c : (List<?>) ((Map<?, ?>) g).get("m_goodslist")) {
                if (dgid.equals(((Map<?, ?>) c).get("m_dgid"))) {
                    return Integer.parseInt(String.valueOf(((Map<?, ?>) c).get("m_num")));
                }
            }
        }
        return 0;
    }

    @Test
    public void theCartShowsEachShopsGoodsAndTotalsWhatIsChosen() {
        openCart(TestSupport.PHONE, "10001");
        View nuts = goods(NUTS);
        assertEquals("规格：规格:500g", text(nuts, R.id.item_guige));
        assertEquals("￥49.0", text(nuts, R.id.item_price));
        assertEquals("2", text(nuts, R.id.count));
        shopRow("海星优选旗舰店");
        shopRow("星辰服饰");
        // Nothing is checked when the cart opens, so the total starts at zero.
        assertEquals("合计：￥0.00", total());

        click(goods(NUTS), R.id.check_layout);
        // Nuts cost 49.0 and there are 2, so checking them gives 98.00; the shop box stays off
        // because the crackers in the same shop are not chosen yet.
        assertEquals("合计：￥98.00", total());
        assertFalse(((CheckBox) shopRow("海星优选旗舰店").findViewById(R.id.checkbox)).isChecked());
        click(goods(CRACKERS), R.id.check_layout);
        // Adding one pack of crackers at 12.80 makes 110.80 and completes the first shop, so its
        // box turns on while the all box stays off.
        assertEquals("合计：￥110.80", total());
        assertTrue(((CheckBox) shopRow("海星优选旗舰店").findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) home.findViewById(R.id.all_checkbox)).isChecked());

        click(shopRow("星辰服饰"), R.id.check_layout);
        // Checking the second shop's box selects its shirt at 59.00, giving 169.80 and, with every
        // shop chosen, turning the all box on.
        assertEquals("合计：￥169.80", total());
        assertTrue(((CheckBox) home.findViewById(R.id.all_checkbox)).isChecked());
        assertTrue(((CheckBox) goods(SHIRT).findViewById(R.id.checkbox)).isChecked());

        // The all box toggles: the first tap clears every line and the second selects them all
        // again.
        click(home, R.id.all_check_layout);
        assertEquals("合计：￥0.00", total());
        assertFalse(((CheckBox) goods(NUTS).findViewById(R.id.checkbox)).isChecked());
        click(home, R.id.all_check_layout);
        assertEquals("合计：￥169.80", total());
    }

    @Test
    public void aChangedCountReachesTheServerAfterAPause() {
        ShopService shop = openCart(TestSupport.PHONE, "10001");
        click(goods(NUTS), R.id.check_layout);
        // The count and total change at once (3 × 49 = 147.00), but the server still holds 2 until
        // the main looper runs past the delay.
        click(goods(NUTS), R.id.plus);
        assertEquals("3", text(goods(NUTS), R.id.count));
        assertEquals("合计：￥147.00", total());
        assertEquals(2, serverCount(shop, "30011"));
        // Idling the main looper two seconds lets the delayed update fire; the await then covers
        // the server round trip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.await(() -> serverCount(shop, "30011") == 3);

        // Two minus taps inside one pause are sent together, taking the server from 3 straight to
        // 1.
        click(goods(NUTS), R.id.minus);
        click(goods(NUTS), R.id.minus);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.await(() -> serverCount(shop, "30011") == 1);
        // At a count of 1 the minus is refused with a toast and the count stays at 1.
        click(goods(NUTS), R.id.minus);
        awaitToast("不能再少了");
        assertEquals("1", text(goods(NUTS), R.id.count));

        // Pending changes on two different lines within one pause both reach the server.
        click(goods(NUTS), R.id.plus);
        click(goods(CRACKERS), R.id.plus);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.await(() -> serverCount(shop, "30011") == 2 && serverCount(shop, "30021") == 2);
    }

    @Test
    public void countsStopAtTheStockAndTheServerKeepsItsLimit() {
        // Crackers are seeded on spec 30022 at 150 and the shirt at 5, to reach the stock ceiling
        // and the server's purchase limit.
        ShopService shop = openCart(TestSupport.PHONE, "10001", "3002", "30022", 150, "3004", "30041", 5);
        // At 150 the screen refuses the plus itself and the count stays 150.
        click(goods(CRACKERS), R.id.plus);
        awaitToast("不能再多了");
        assertEquals("150", text(goods(CRACKERS), R.id.count));

        // The screen lets the shirt go to 6, but after the pause the server refuses it with a
        // limit toast and keeps 5.
        click(goods(SHIRT), R.id.plus);
        assertEquals("6", text(goods(SHIRT), R.id.count));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitToast("超出限购数量5件");
        assertEquals(5, serverCount(shop, "30041"));
    }

    @Test
    public void deletingAGoodsRemovesItFromTheServerCart() {
        ShopService shop = openCart(TestSupport.PHONE, "10001");
        click(goods(SHIRT), R.id.delete_btn);
        awaitToast("删除成功");
        // The shirt was the only goods of its shop, so removing it drops the groups from two to
        // one.
        TestSupport.await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        goods(NUTS);
        assertEquals(0, serverCount(shop, "30041"));
        assertEquals(2, serverCount(shop, "30011"));
    }

    @Test
    public void deletingTheLastGoodsShowsAnEmptyCart() {
        // Seeds only the shirt so that deleting it leaves no group at all.
        openCart(TestSupport.PHONE, "10001", "3004", "30041", 1);
        click(goods(SHIRT), R.id.delete_btn);
        TestSupport.await(() -> list.getExpandableListAdapter().getGroupCount() == 0);
        assertTrue(ScreenDriver.shows(home.getWindow().getDecorView(), R.id.progress_empty, "购物车还是空的,快去逛逛吧~"));
    }

    @Test
    public void settlingOpensTheOrderWithTheChosenGoodsOfEachShop() {
        openCart(TestSupport.PHONE, "10001");
        // Settling with nothing chosen only shows a toast and opens nothing.
        click(home, R.id.settle_btn);
        awaitToast("请选择商品");

        click(goods(NUTS), R.id.check_layout);
        click(goods(CRACKERS), R.id.check_layout);
        click(goods(SHIRT), R.id.check_layout);
        click(home, R.id.settle_btn);
        // The order screen gets type 0 and one ShopCartGroupBean per shop with chosen goods: the
        // first shop has 2 nuts and 1 crackers, 3 items at 98.00 + 12.80 = 110.80, and the second
        // the shirt alone at 59.00.
        Intent order = started(home);
        assertEquals(MultSubmitOrderActivity_.class.getName(), order.getComponent().getClassName());
        assertEquals(0, order.getIntExtra("type", -1));
        @SuppressWarnings("unchecked")
        ArrayList<ShopCartGroupBean> groups = (ArrayList<ShopCartGroupBean>) order.getSerializableExtra("goodsList");
        assertEquals(2, groups.size());
        assertEquals("海星优选旗舰店", groups.get(0).getShopBean().shopname);
        assertEquals(3, groups.get(0).getTotalNum());
        assertEquals(110.80, groups.get(0).getTotalPrice(), 0.001);
        assertEquals(1, groups.get(1).getTotalNum());
        assertEquals(59.00, groups.get(1).getTotalPrice(), 0.001);
    }

    @Test
    public void settlingNeedsAPaidCard() {
        // This user's card is unpaid, so settling shows the hint dialog and no screen is started.
        openCart("13800000003", "10003");
        click(home, R.id.all_check_layout);
        click(home, R.id.settle_btn);
        assertEquals("您的会员卡还未支付，请先完成支付", text(ShopSteps.latestDialog().getWindow().getDecorView(), R.id.tv_info));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
