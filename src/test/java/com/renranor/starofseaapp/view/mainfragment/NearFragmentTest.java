/*
 * Drives the home screen's nearby tab against freshly reset shop data. It waits for the shop list
 * to load and checks the first row's fields. It then filters by shop class through a popup list,
 * clears the filter, sorts by distance and opens a shop. Popup content is always read from the
 * most recent popup window of the application, so each step taps its header before reading the
 * popup that tap opened.
 */
package com.renranor.starofseaapp.view.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.view.HomeFragmentActivity_;
import com.renranor.starofseaapp.view.merchant.MerchantActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class NearFragmentTest {

    /**
     * Returns the content of whichever popup window the application showed last, so it reads stale
     * content if called before the intended popup appears.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reads the shop name from the adapter's item rather than from a rendered row, so it works for
     * rows that are not laid out.
     */
    private static String shopAt(ListView list, int position) {
        return ((ShopBean) list.getAdapter().getItem(position)).shopname;
    }

    @Test
    public void nearbyTabListsShopsAndFiltersThemByShopClass() {
        // Resets the server data before the activity starts, so the two shops the list waits for
        // are the seeded ones.
        TestSupport.freshShop();
        HomeFragmentActivity_ activity = Robolectric.buildActivity(HomeFragmentActivity_.class).setup().get();
        View near = HomeFragmentTest.fragment(activity, NearFragment.class).getView();
        ListView list = near.findViewById(R.id.listview);
        // The list fills asynchronously; reading rows before this await would see an empty
        // adapter.
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        // Builds row 0 straight from the adapter with no recycled view, so its text can be read
        // without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("海星优选旗舰店", text(row, R.id.item_name));
        assertEquals("北京市朝阳区建国路88号", text(row, R.id.item_address));
        assertEquals("朝阳区", text(row, R.id.item_district));
        assertEquals("餐饮美食", text(row, R.id.item_type));

        // the shop classes come from the server on the first tap
        near.findViewById(R.id.type_layout).performClick();
        TestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView classes = popup().findViewById(R.id.listview);
        assertEquals(3, classes.getAdapter().getCount());
        // Picking position 1 selects one shop class, which narrows the list from two shops to one.
        classes.performItemClick(null, 1, 0);
        assertEquals("服装鞋帽", text(near, R.id.type_tv));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("星辰服饰", shopAt(list, 0));

        near.findViewById(R.id.type_layout).performClick();
        ((ListView) popup().findViewById(R.id.listview)).performItemClick(null, 2, 0);
        // Position 2 picks a class with no shops, so the list empties and the empty-state text is
        // shown.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("附近暂无店铺", text(near, R.id.progress_empty));

        near.findViewById(R.id.type_layout).performClick();
        // Tapping the popup's item_name view, not a list row, clears the filter: the label returns
        // and both shops come back with the list visible again.
        popup().findViewById(R.id.item_name).performClick();
        assertEquals("全部分类", text(near, R.id.type_tv));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // the stand-in knows no position, so no shop has a distance and the order stays
        near.findViewById(R.id.distance_layout).performClick();
        popup().findViewById(R.id.item_far2near).performClick();
        assertEquals("由远到近", text(near, R.id.distance_tv));
        assertEquals("海星优选旗舰店", shopAt(list, 0));

        // Opening the row at position 1 must start the merchant screen carrying that shop's bean
        // as a serializable extra, read back from the activity's shadow.
        list.performItemClick(null, 1, 0);
        ShopBean opened = (ShopBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra(MerchantActivity_.SHOP_BEAN_EXTRA);
        assertEquals("202", opened.shopid);
    }
}
