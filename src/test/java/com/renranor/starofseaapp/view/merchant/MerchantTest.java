/*
 * Robolectric tests that open the merchant screen for a shop id against a freshly reset stub shop
 * server and check what the screen shows. Each test builds the activity from an intent carrying a
 * ShopBean. It then waits with TestSupport.await until the fragments and lists that load
 * asynchronously are filled. Finally it drives clicks and reads the next started intent from the
 * activity's shadow. The helpers hold no state; each test calls freshShop first so server data
 * starts the same.
 */
package com.renranor.starofseaapp.view.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.view.mall.GoodsDetialActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MerchantTest {

    /**
     * Only shopid is set on the bean, so everything the screen shows must come from the server.
     * setup() runs the create, start and resume steps, so fragments are attached before the test
     * searches for them.
     */
    private static MerchantActivity_ merchant(String shopid) {
        ShopBean bean = new ShopBean();
        bean.shopid = shopid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantActivity_.class)
                .putExtra(MerchantActivity_.SHOP_BEAN_EXTRA, bean);
        return Robolectric.buildActivity(MerchantActivity_.class, intent).setup().get();
    }

    /**
     * Searches the activity's fragments and one level of their child fragments, returning the
     * first match in manager order. Deeper nesting is not searched. It returns null when nothing
     * matches, so callers wait for a non-null result before using it.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    private static RecyclerView goodsList(FragmentActivity activity) {
        // Throws NullPointerException if the goods list fragment is not attached yet or has no
        // view, so it is only called after the test's await.
        return find(activity, ShopGoodsListFragment.class).getView().findViewById(R.id.listview);
    }

    /** Lays a list out so that its rows exist. */
    private static RecyclerView layout(RecyclerView list) {
        // Until it is measured and laid out, a RecyclerView has no child views, and
        // findViewHolderForAdapterPosition would return null. The fixed 1000 by 2000 box leaves
        // room for the rows the tests touch.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the oldest unread started intent, so each call consumes
        // one. A second call for a single click fails on null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void merchantPageShowsItsGoodsByCategoryAndItsEvaluations() {
        TestSupport.freshShop();
        MerchantActivity_ activity = merchant("201");
        // Both fragments load on their own, and waiting for both keeps the title and list asserts
        // from racing the page setup.
        TestSupport.await(() -> find(activity, ShopGoodsListFragment.class) != null
                && find(activity, ShopEvaluateFragment.class) != null);
        assertEquals("海星优选旗舰店", text(activity, R.id.title_tv));

        // 201 sells in three categories; the first (坚果炒货) is shown, with one goods
        View goodsPage = find(activity, ShopGoodsFragment2.class).getView();
        RecyclerView categories = goodsPage.findViewById(R.id.goods_category_list);
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals(1, goodsList(activity).getAdapter().getItemCount());
        // 饼干糕点 holds two
        layout(categories).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(activity.getMainLooper()).idle();
        RecyclerView goods = layout(goodsList(activity));
        assertEquals(2, goods.getAdapter().getItemCount());
        // The click goes to the row's layout01 child, not the row itself. The second goods of that
        // category must open with goods id 3005.
        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout01).performClick();
        assertEquals("3005", next(activity).getStringExtra(GoodsDetialActivity_.GOODSID_EXTRA));

        ListView evaluations = find(activity, ShopEvaluateFragment.class).getView().findViewById(R.id.listview);
        // The evaluation list fills from its own request, so its count is awaited rather than
        // asserted at once.
        TestSupport.await(() -> evaluations.getAdapter().getCount() == 1);
    }

    @Test
    public void shopInfoAndLicenseShowWhatTheServerHolds() {
        TestSupport.freshShop();
        MerchantActivity_ activity = merchant("202");
        // Waiting for one evaluation row also means the shop page has finished loading before
        // shop_layout is tapped.
        TestSupport.await(() -> find(activity, ShopEvaluateFragment.class) != null && ((ListView) find(activity, ShopEvaluateFragment.class)
                .getView().findViewById(R.id.listview)).getAdapter().getCount() == 1);
        assertEquals("星辰服饰", text(activity, R.id.title_tv));
        activity.findViewById(R.id.shop_layout).performClick();
        Intent infoIntent = next(activity);
        // The info screen is built from the exact intent the merchant screen started, so it sees
        // only the extras that click passed.
        ShopInfoActivity_ info = Robolectric.buildActivity(ShopInfoActivity_.class, infoIntent).setup().get();
        assertEquals("服装鞋帽", text(info, R.id.shopinfo_type_tv));
        assertEquals("13800000003", text(info, R.id.shopinfo_phon_tv));
        assertEquals("上海市黄浦区南京东路100号", text(info, R.id.shopinfo_address_tv));
        assertEquals("纯棉舒适男装。", text(info, R.id.shopinfo_intro_tv));

        info.findViewById(R.id.shopinfo_zizhi_tv).performClick();
        ShopLicense_ license = Robolectric.buildActivity(ShopLicense_.class, next(info)).setup().get();
        assertEquals("营业资质", text(license, R.id.title_tv));
        // certificate type 1: licence, organisation code and tax registration, one picture each
        assertEquals(View.VISIBLE, license.findViewById(R.id.shoplicens_img3).getVisibility());
    }

    @Test
    public void unknownShopShowsTheServersAnswerAndHasNoInfoPage() {
        TestSupport.freshShop();
        MerchantActivity_ activity = merchant("999");
        // The server's error text arrives asynchronously, so it is awaited. The tap that follows
        // relies on the screen having no shop details to open.
        TestSupport.await(() -> "店铺不存在".equals(text(activity, R.id.progress_empty)));
        activity.findViewById(R.id.shop_layout).performClick();
        // ShadowToast records toasts without a real window, so this reads what the tap displayed.
        assertEquals("暂无详情", ShadowToast.getTextOfLatestToast());
    }
}
