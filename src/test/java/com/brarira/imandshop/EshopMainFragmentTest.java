/*
 * Robolectric tests that host EshopMainFragment in a minimal activity. openHomePage resets the
 * shop data with TestSupport.freshShop, builds Host, and waits until the shop list, the notice
 * flipper and the banner are filled, because they load asynchronously. The first test checks
 * rendered counts and texts. The second clicks a shop row, the scan button and home icons, then
 * reads the started intents and the latest toast from Robolectric's shadows.
 */
package com.brarira.imandshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.qrcode.ScannerActivity;
import com.lc.sky.R;
import com.renranor.mybanner.SLooperViewPager;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.view.extras.TopNewsDetialActivity_;
import com.renranor.starofseaapp.view.login.LoginActivity_;
import com.renranor.starofseaapp.view.merchant.MerchantActivity_;
import com.zhl.library.util.DisplayUtil;
import com.zhl.library.widget.NoScrollListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class EshopMainFragmentTest {

    /** A host screen of the chat app: the shop's home page is its only content. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, because AppCompat needs an AppCompat theme
            // at that point.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // Only on first creation; on recreation the fragment manager restores the fragment, so
            // adding it again would duplicate it.
            if (savedInstanceState == null) {
                // commitNow makes the fragment's views exist by the time setup() returns.
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new EshopMainFragment()).commitNow();
            }
        }
    }

    private static Host openHomePage() {
        // Resets the shop data before the host is built, so the fragment loads from a known state.
        TestSupport.freshShop();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        NoScrollListView shops = host.findViewById(R.id.listview);
        ViewFlipper notices = host.findViewById(R.id.vf);
        // Waits on all three sources, since asserting earlier would race their asynchronous
        // loading.
        TestSupport.await(() -> shops.getAdapter().getCount() > 0 && notices.getChildCount() > 0
                && banner(host).getRealCount() > 0);
        return host;
    }

    private static SLooperViewPager banner(Activity host) {
        // The banner pager is the first child of layout_banner.
        return (SLooperViewPager) ((ViewGroup) host.findViewById(R.id.layout_banner)).getChildAt(0);
    }

    @Test
    public void hostedInAnActivityShowsTheShopServersHomePage() {
        Host host = openHomePage();
        // The count is read with getRealCount rather than the adapter's count.
        assertEquals(4, banner(host).getRealCount());

        // recommended shops (m_recommend 1), in the server's order
        ListAdapter shops = ((NoScrollListView) host.findViewById(R.id.listview)).getAdapter();
        assertEquals(2, shops.getCount());
        assertEquals("海星优选旗舰店", ((ShopBean) shops.getItem(0)).shopname);
        assertEquals("星辰服饰", ((ShopBean) shops.getItem(1)).shopname);
        // A null convertView makes the adapter build a fresh row.
        View row = shops.getView(0, null, host.findViewById(R.id.listview));
        assertEquals("海星优选旗舰店", ((TextView) row.findViewById(R.id.item_name)).getText().toString());

        // notices, newest first
        ViewFlipper notices = host.findViewById(R.id.vf);
        assertEquals(3, notices.getChildCount());
        assertEquals("会员卡权益升级", ((TextView) notices.getChildAt(0).findViewById(R.id.item_notice_title)).getText().toString());
        assertEquals("海星商城上线公告", ((TextView) notices.getChildAt(2).findViewById(R.id.item_notice_title)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_notice).getVisibility());

        // the eight home icons fit one 4 x 2 page; the five hot goods fill their five places
        assertEquals(1, ((ViewPager) host.findViewById(R.id.serviceViewPager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, host.findViewById(R.id.hotgoodsLayout).getVisibility());
        assertEquals("搜索店铺、商品名称", ((TextView) host.findViewById(R.id.hint_tv)).getHint().toString());
    }

    @Test
    public void shopRowScanButtonAndHomeIconsOpenTheirScreens() {
        Host host = openHomePage();
        ShadowActivity shadow = shadowOf(host);

        NoScrollListView shops = host.findViewById(R.id.listview);
        // Position 1 is the second shop, whose shopid is "202".
        shops.performItemClick(null, 1, 1);
        Intent merchant = shadow.getNextStartedActivity();
        assertEquals(MerchantActivity_.class.getName(), merchant.getComponent().getClassName());
        assertEquals("202", ((ShopBean) merchant.getSerializableExtra("shopBean")).shopid);

        // the scan button opens the scanner on the host, 250dp square, 100dp from the top
        host.findViewById(R.id.left_btn).performClick();
        // Reads the startActivityForResult call that the scan button made.
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(888, scan.requestCode);
        // Compared through dip2px, so the check holds at any screen density.
        assertEquals(DisplayUtil.dip2px(host, 250), scan.intent.getIntExtra("scan_frame_width", 0));
        assertEquals(DisplayUtil.dip2px(host, 100), scan.intent.getIntExtra("scan_frame_top_padding", 0));
        // Cleared so the icon checks below see only their own starts.
        shadow.clearNextStartedActivities();

        // home icons route by type: 8 needs a signed-in user, 3 opens its page, 6 is coming soon
        App.isLogin = false;
        ViewPager icons = host.findViewById(R.id.serviceViewPager);
        // The grid sits inside a ViewPager page that may not exist yet, so the test waits for it.
        TestSupport.await(() -> icons.findViewById(R.id.gridView) != null);
        GridView grid = icons.findViewById(R.id.gridView);
        // Positions 5, 6 and 7 are the icons of types 8, 3 and 6 described above.
        grid.performItemClick(null, 5, 5);
        assertEquals(LoginActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 6, 6);
        Intent help = shadow.getNextStartedActivity();
        assertEquals(TopNewsDetialActivity_.class.getName(), help.getComponent().getClassName());
        assertEquals("帮助中心", help.getStringExtra("titleStr"));
        assertTrue(help.getStringExtra("url").endsWith("/help.html"));
        grid.performItemClick(null, 7, 7);
        assertEquals(host.getString(R.string.developing), ShadowToast.getTextOfLatestToast());
        // The coming-soon icon only shows a toast and starts nothing.
        assertNull(shadow.getNextStartedActivity());
    }
}
