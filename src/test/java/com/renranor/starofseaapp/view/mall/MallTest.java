package com.renranor.starofseaapp.view.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.bean.GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity;
import com.renranor.starofseaapp.bean.SearchBean;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.login.LoginActivity_;
import com.renranor.starofseaapp.view.merchant.MerchantActivity_;
import com.zhl.library.adapter.CommonAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class MallTest {

    /**
     * Fails the test when the activity started nothing since the last read or clear.
     */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /**
     * Returns only the started component's class name, for checks that need nothing else from the
     * intent.
     */
    private static String started(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    private static ListView list(Activity activity) {
        // Several of these screens use the listview id. In the category menu the list is not found
        // at first, which is why that test checks for null before using it.
        return activity.findViewById(R.id.listview);
    }

    private static String goodsAt(ListView list, int position) {
        // Casts the adapter item to a goods entity, so it only suits lists whose items are goods.
        // It returns the goods id at that position.
        return ((GoodsitemEntity) list.getAdapter().getItem(position)).getGoodsid();
    }

    private static String emptyText(Activity activity) {
        // These screens put the server's message into progress_empty when a reply brings nothing
        // to list.
        return ((TextView) activity.findViewById(R.id.progress_empty)).getText().toString();
    }

    @Test
    public void hotGoodsListShowsTheHotGoodsAndOpensOne() {
        TestSupport.freshShop();
        HotGoodsListActivity_ activity = Robolectric.buildActivity(HotGoodsListActivity_.class).setup().get();
        ListView list = list(activity);
        // The hot goods list holds 5 items, with 3001 first. Tapping the last position, 4, opens
        // goods 3006.
        TestSupport.await(() -> list.getAdapter().getCount() == 5);
        assertEquals("3001", goodsAt(list, 0));
        list.performItemClick(null, 4, 0);
        assertEquals("3006", next(activity).getStringExtra(GoodsDetialActivity_.GOODSID_EXTRA));
    }

    @Test
    public void categoryMenuOpensOnTheChosenCategoryAndItsGoodsListSorts() {
        // The shop instance is kept because the block below synchronizes on it.
        ShopService shop = TestSupport.freshShop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreClassificationMenuActivity_.class)
                .putExtra(MoreClassificationMenuActivity_.SKIP_ID_EXTRA, "2");
        ActivityController<MoreClassificationMenuActivity_> screen;
        // the categories arrive after the screen was left and its state saved
        synchronized (shop) {
            screen = Robolectric.buildActivity(MoreClassificationMenuActivity_.class, intent).setup();
            // Pause, save and stop run in the same order the platform uses when a screen is left.
            // The screen is therefore already stopped when the category reply is handled.
            screen.pause().saveInstanceState(new Bundle()).stop();
        }
        MoreClassificationMenuActivity_ menu = screen.get();
        LinearLayout firstLevel = menu.findViewById(R.id.layout01);
        // The first level is filled while the screen is stopped and ends with two entries.
        TestSupport.await(() -> firstLevel.getChildCount() == 2);
        // Restart and resume bring the screen back. With skip id 2, the second-level list then
        // shows one group.
        screen.restart().resume();
        // The list is looked up anew on each poll, because it may not be found until that part of
        // the layout exists.
        TestSupport.await(() -> list(menu) != null && list(menu).getAdapter().getCount() == 1);
        ListView groups = list(menu);
        // the second level of 服饰鞋包 is 男装, holding T恤
        View group = groups.getAdapter().getView(0, null, groups);
        assertEquals("男装", ((TextView) group.findViewById(R.id.item_title)).getText().toString());
        GridView third = group.findViewById(R.id.menu_second_list);
        // Third-level item 0 opens the goods list with classify id 211.
        third.performItemClick(null, 0, 0);
        Intent goods = next(menu);
        assertEquals("211", goods.getStringExtra(GoodsListActivity_.CLASSIFYID_EXTRA));

        GoodsListActivity_ activity = Robolectric.buildActivity(GoodsListActivity_.class, goods).setup().get();
        ListView list = list(activity);
        // Category 211 holds two goods. In the first order shown, 3004 comes first.
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("3004", goodsAt(list, 0));
        // cheapest first, then dearest first
        activity.findViewById(R.id.price_layout).performClick();
        // Each tap on the price header changes the order and reloads the list. Waiting for the
        // expected first id covers the reply.
        TestSupport.await(() -> "3006".equals(goodsAt(list, 0)));
        activity.findViewById(R.id.price_layout).performClick();
        TestSupport.await(() -> "3004".equals(goodsAt(list, 0)));
        // In the dearest-first order, position 1 is 3006.
        list.performItemClick(null, 1, 0);
        assertEquals("3006", next(activity).getStringExtra(GoodsDetialActivity_.GOODSID_EXTRA));
    }

    @Test
    public void categoryWithoutGoodsShowsTheServersAnswer() {
        TestSupport.freshShop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity_.class)
                .putExtra(GoodsListActivity_.CLASSIFYID_EXTRA, "999");
        GoodsListActivity_ activity = Robolectric.buildActivity(GoodsListActivity_.class, intent).setup().get();
        // Category 999 has no goods, so the screen shows the server's empty message in
        // progress_empty.
        TestSupport.await(() -> "暂无商品".equals(emptyText(activity)));
    }

    @Test
    public void searchFindsShopsAndGoodsAndRefusesAnEmptyQuery() {
        TestSupport.freshShop();
        SearchAcitivity_ activity = Robolectric.buildActivity(SearchAcitivity_.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_edt)).setText("  ");
        // A query of only spaces is refused on the screen itself, so the toast is read at once.
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.search_edt)).setText("星");
        activity.findViewById(R.id.right_btn).performClick();
        ListView list = list(activity);
        // "星" gives two results, and the first one is a shop result. Position 1 opens the merchant
        // screen for shop 202.
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        SearchBean shop = (SearchBean) list.getAdapter().getItem(0);
        assertEquals("海星优选旗舰店", shop.getShopBean().shopname);
        list.performItemClick(null, 1, 0);
        assertEquals("202", ((ShopBean) next(activity).getSerializableExtra(MerchantActivity_.SHOP_BEAN_EXTRA)).shopid);

        ((EditText) activity.findViewById(R.id.search_edt)).setText("曲奇");
        activity.findViewById(R.id.right_btn).performClick();
        // "曲奇" matches a single goods item, 3005.
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals("3005", next(activity).getStringExtra(GoodsDetialActivity_.GOODSID_EXTRA));

        ((EditText) activity.findViewById(R.id.search_edt)).setText("冰箱");
        activity.findViewById(R.id.right_btn).performClick();
        // A query that matches nothing shows the not-found message in the empty view.
        TestSupport.await(() -> "没有找到相关内容".equals(emptyText(activity)));
    }

    // ------------------------------------------------------------------ goods detail

    private static GoodsDetialActivity_ detail(String goodsid) {
        // Opens goods detail for the given id and returns only once both background replies have
        // been handled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetialActivity_.class)
                .putExtra(GoodsDetialActivity_.GOODSID_EXTRA, goodsid);
        GoodsDetialActivity_ activity = Robolectric.buildActivity(GoodsDetialActivity_.class, intent).setup().get();
        // both replies are in: the goods (its title replaces the layout's 标题) and its evaluations
        ListView comments = activity.findViewById(R.id.listview);
        // The title leaving the layout's placeholder marks the goods reply. The comments adapter's
        // data turning non-null marks the evaluations reply, even when that list is empty.
        TestSupport.await(() -> !"标题".equals(((TextView) activity.findViewById(R.id.item_title)).getText().toString())
                && ((CommonAdapter<?>) comments.getAdapter()).getmDatas() != null);
        return activity;
    }

    /** The standard popup that the last button opened. */
    private static View popup() {
        // Takes Robolectric's latest popup window for the application and fails if no popup was
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup.getContentView();
    }

    /** Taps one option per standard group, e.g. "白色", "L". */
    private static void choose(View popup, String... options) {
        // Group g gets options[g]. Options inside each autoFitView sit in rows, so rows and their
        // children are both scanned, and every option whose text matches is clicked. Groups beyond
        // the number of options given are left unchosen.
        ViewGroup groups = popup.findViewById(R.id.guigeLayout);
        for (int g = 0; g < options.length; g++) {
            ViewGroup rows = groups.getChildAt(g).findViewById(R.id.autoFitView);
            for (int r = 0; r < rows.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(r);
                for (int i = 0; i < row.getChildCount(); i++) {
                    TextView option = (TextView) row.getChildAt(i);
                    if (options[g].equals(option.getText().toString())) {
                        option.performClick();
                    }
                }
            }
        }
    }

    private static String cartLine(ShopService shop, String gid) {
        Map<String, Object> req = new HashMap<>();
        req.put("JUDGEMETHOD", "SHOWCART");
        req.put("m_uid", "10001");
        Map<String, Object> res = shop.invokeService(req);
        if (!"0000".equals(res.get("ERRORCODE"))) {
            return null;
        }
        // Walks each shop group's m_goodslist and returns the first line for the goods as m_dgid +
        // "x" + m_num. For example, "30041x2" is standard 30041 with quantity 2. It returns null
        // when the goods is not in the cart.
        for (Object g : (Iterable<?>) res.get("SHOPPINGCARTINFO")) {
            for (Object l : (Iterable<?>) ((Map<?, ?>) g).get("m_goodslist")) {
                Map<?, ?> line = (Map<?, ?>) l;
                if (gid.equals(line.get("m_gid"))) {
                    return line.get("m_dgid") + "x" + line.get("m_num");
                }
            }
        }
        return null;
    }

    @Test
    public void goodsDetailShowsTheGoodsAndAddsTheChosenStandardToTheCart() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        GoodsDetialActivity_ activity = detail("3004");
        assertEquals("纯棉圆领T恤", ((TextView) activity.findViewById(R.id.item_title)).getText().toString());
        assertEquals("￥59.0", ((TextView) activity.findViewById(R.id.item_price)).getText().toString());
        assertEquals("星辰服饰", ((TextView) activity.findViewById(R.id.shopname_tv)).getText().toString());
        // Goods 3004 has two children in layout_03 and one evaluation. Tab 1 of layout_nav shows
        // the evaluations and hides layout_03.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.layout_03)).getChildCount());
        ListView comments = activity.findViewById(R.id.listview);
        assertEquals(1, comments.getAdapter().getCount());
        ((ViewGroup) activity.findViewById(R.id.layout_nav)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_03).getVisibility());

        activity.findViewById(R.id.add_to_Cart).performClick();
        View popup = popup();
        // White, L picks standard 30041. One plus raises the count from 1 to 2 before the goods is
        // added.
        choose(popup, "白色", "L");
        popup.findViewById(R.id.plus).performClick();
        assertEquals("2", ((TextView) popup.findViewById(R.id.countTv)).getText().toString());
        popup.findViewById(R.id.sure_btn).performClick();
        TestSupport.await(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // The cart line confirms that the chosen standard and count reached the server.
        assertEquals("30041x2", cartLine(shop, "3004"));

        activity.findViewById(R.id.shop_layout).performClick();
        assertEquals(MerchantActivity_.class.getName(), started(activity));
    }

    @Test
    public void addingToTheCartChecksTheStandardStockAndTheServersLimit() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        GoodsDetialActivity_ activity = detail("3004");
        activity.findViewById(R.id.add_to_Cart).performClick();
        View popup = popup();
        popup.findViewById(R.id.sure_btn).performClick();
        // Confirming before a standard is chosen is refused on the popup with no server call.
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        // black XL is sold out
        choose(popup, "黑色", "XL");
        popup.findViewById(R.id.plus).performClick();
        // For a sold-out standard both the plus button and confirm are refused locally, each with
        // its own toast.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.sure_btn).performClick();
        assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());

        // the server holds the limit of 5 a user, counting what the cart has already
        choose(popup, "白色", "L");
        // Four taps raise the count from 1 to 5, which the server accepts.
        for (int i = 0; i < 4; i++) {
            popup.findViewById(R.id.plus).performClick();
        }
        popup.findViewById(R.id.sure_btn).performClick();
        TestSupport.await(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // A second popup asks for 1 more, which would make 6 in the cart. The server refuses it,
        // and the cart line stays at 5.
        activity.findViewById(R.id.add_to_Cart).performClick();
        popup = popup();
        choose(popup, "白色", "L");
        popup.findViewById(R.id.sure_btn).performClick();
        TestSupport.await(() -> "超出限购数量5件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("30041x5", cartLine(shop, "3004"));
    }

    @Test
    public void buyNowTakesTheChosenStandardToTheOrderPage() {
        TestSupport.freshShop();
        TestSupport.login();
        GoodsDetialActivity_ activity = detail("3001");
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.buy_btn).performClick();
        View popup = popup();
        // Goods 3001 has a single standard group, so one option is enough. Confirming starts the
        // order page instead of calling the cart service.
        choose(popup, "1000g");
        popup.findViewById(R.id.sure_btn).performClick();
        Intent order = next(activity);
        assertEquals(MultSubmitOrderActivity_.class.getName(), order.getComponent().getClassName());
        // The order page receives type 1, and its total for one item of the chosen standard is
        // ￥89.00.
        assertEquals(1, order.getIntExtra(MultSubmitOrderActivity_.TYPE_EXTRA, -1));
        MultSubmitOrderActivity_ confirm = Robolectric.buildActivity(MultSubmitOrderActivity_.class, order).setup().get();
        assertEquals("￥89.00", ((TextView) confirm.findViewById(R.id.totalPrice_tv)).getText().toString());
    }

    @Test
    public void buyNowNeedsAnApprovedCard() {
        TestSupport.freshShop();
        // Account 13800000002 signs in normally but has no approved card. Buy-now then shows the
        // R.string.weishenqing dialog and starts nothing.
        TestSupport.login("13800000002", "123456");
        GoodsDetialActivity_ activity = detail("3001");
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.buy_btn).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(activity.getString(R.string.weishenqing), ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signedOutAddToCartAndBuyNowLeadToLogin() {
        TestSupport.freshShop();
        GoodsDetialActivity_ activity = detail("3001");
        shadowOf(activity).clearNextStartedActivities();
        // While signed out, both add-to-cart and buy-now start the login screen instead of opening
        // a popup.
        activity.findViewById(R.id.add_to_Cart).performClick();
        assertEquals(LoginActivity_.class.getName(), started(activity));
        activity.findViewById(R.id.buy_btn).performClick();
        assertEquals(LoginActivity_.class.getName(), started(activity));
    }

    @Test
    public void goodsWithoutEvaluationsSaysSo() {
        TestSupport.freshShop();
        GoodsDetialActivity_ activity = detail("3002");
        ((ViewGroup) activity.findViewById(R.id.layout_nav)).getChildAt(1).performClick();
        assertEquals("暂无商品评价信息！", ((TextView) activity.findViewById(R.id.empty_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void unknownGoodsShowsTheServersAnswer() {
        TestSupport.freshShop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetialActivity_.class)
                .putExtra(GoodsDetialActivity_.GOODSID_EXTRA, "9999");
        GoodsDetialActivity_ activity = Robolectric.buildActivity(GoodsDetialActivity_.class, intent).setup().get();
        ListView comments = activity.findViewById(R.id.listview);
        // For unknown goods 9999, the server's answer goes to the empty view. The wait also covers
        // the evaluations reply arriving, so both replies are handled.
        TestSupport.await(() -> "商品不存在".equals(emptyText(activity)) && ((CommonAdapter<?>) comments.getAdapter()).getmDatas() != null);
    }
}
