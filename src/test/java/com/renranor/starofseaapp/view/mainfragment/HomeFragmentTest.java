/*
 * Exercises the home fragment inside HomeFragmentActivity_: the seeded content it loads, the
 * screens its taps start, and the scan flow. In that flow the scan button opens CaptureActivity_
 * and the result comes back as an activity result. Started screens are read from Robolectric's
 * record of next-started intents, so that record is cleared before any tap whose intent is
 * checked. Codes of the form "1&&" or "3&&" plus an AES-encrypted user id lead to a friend page or
 * a transfer. Other text comes back as a toast, and a signed-out user is refused.
 */
package com.renranor.starofseaapp.view.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;
import com.renranor.mybanner.SLooperViewPager;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.view.HomeFragmentActivity_;
import com.renranor.starofseaapp.view.accounts.TransferAccountsActivity_;
import com.renranor.starofseaapp.view.contacts.FriendDetailActivity_;
import com.renranor.starofseaapp.view.mall.GoodsDetialActivity_;
import com.renranor.starofseaapp.view.mall.HotGoodsListActivity_;
import com.renranor.starofseaapp.view.mall.MoreClassificationMenuActivity_;
import com.renranor.starofseaapp.view.mall.SearchAcitivity_;
import com.renranor.starofseaapp.view.merchant.MerchantActivity_;
import com.renranor.starofseaapp.zxing.android.CaptureActivity_;
import com.zhl.library.util.AES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

@RunWith(AppTestRunner.class)
public class HomeFragmentTest {

    /**
     * Returns the first fragment of the given type among the support fragment manager's fragments.
     * If none is found it throws an AssertionError naming the type, so a missing fragment fails
     * with a clear message.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static Intent next(Activity activity) {
        // Takes the next recorded started intent. A null result means nothing was started since
        // the last read or clear, and the assertion then fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    @Test
    public void homePageShowsBannerFunctionsNoticesShopsAndHotGoods() {
        TestSupport.freshShop();
        HomeFragmentActivity_ activity = Robolectric.buildActivity(HomeFragmentActivity_.class).setup().get();
        View home = fragment(activity, HomeFragment.class).getView();
        ListView shops = home.findViewById(R.id.listview);
        // The shop list fills from a server reply on a background thread, so its count of 2 is
        // awaited before anything else is read.
        TestSupport.await(() -> shops.getAdapter().getCount() == 2);
        SLooperViewPager banner = (SLooperViewPager) ((ViewGroup) home.findViewById(R.id.layout_banner)).getChildAt(0);
        // The banner is the first child of layout_banner. Its real count reaches 4 once the banner
        // data has arrived.
        TestSupport.await(() -> banner.getRealCount() == 4);
        assertEquals(3, ((ViewFlipper) home.findViewById(R.id.vf)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.hotgoodsLayout).getVisibility());
        ViewPager grid = home.findViewById(R.id.serviceViewPager);
        assertEquals(1, grid.getAdapter().getCount());
        // Runs the main looper so that work posted during setup has run before the first page of
        // the function ViewPager is read.
        shadowOf(activity.getMainLooper()).idle();
        GridView icons = grid.getChildAt(0).findViewById(R.id.gridView);
        assertEquals(8, icons.getAdapter().getCount());
        // Drops intents started during setup, so next() returns only the ones caused by the taps
        // below.
        shadowOf(activity).clearNextStartedActivities();

        // a category icon opens the category menu on that category, a hot goods slot the goods
        icons.performItemClick(null, 1, 0);
        // The icon at position 1 passes category id "2" as the skip id.
        assertEquals("2", next(activity).getStringExtra(MoreClassificationMenuActivity_.SKIP_ID_EXTRA));
        home.findViewById(R.id.hotgoods_01).performClick();
        // The first hot goods slot opens goods 3001. The search button and the more-goods button
        // open their own screens.
        assertEquals("3001", next(activity).getStringExtra(GoodsDetialActivity_.GOODSID_EXTRA));
        home.findViewById(R.id.search_btn).performClick();
        assertEquals(SearchAcitivity_.class.getName(), next(activity).getComponent().getClassName());
        home.findViewById(R.id.morehotgoods).performClick();
        assertEquals(HotGoodsListActivity_.class.getName(), next(activity).getComponent().getClassName());
        // Position 1 of the shop list opens the merchant screen with shop 202 as a serialized
        // ShopBean.
        shops.performItemClick(null, 1, 0);
        ShopBean shop = (ShopBean) next(activity).getSerializableExtra(MerchantActivity_.SHOP_BEAN_EXTRA);
        assertEquals("202", shop.shopid);
    }

    /** Opens the scanner from the home page, types the code into it and hands its answer back. */
    private static void scan(HomeFragmentActivity_ activity, String code) {
        View home = fragment(activity, HomeFragment.class).getView();
        // Cleared so the intent read next is the one the scan button started.
        shadowOf(activity).clearNextStartedActivities();
        home.findViewById(R.id.left_btn).performClick();
        Intent scan = next(activity);
        assertEquals(CaptureActivity_.class.getName(), scan.getComponent().getClassName());
        // The capture screen is built from the exact intent the home screen started, so its result
        // can be delivered back against that intent.
        CaptureActivity_ capture = Robolectric.buildActivity(CaptureActivity_.class, scan).setup().get();
        ((EditText) capture.findViewById(R.id.code_edt)).setText(code);
        capture.findViewById(R.id.confirm_btn).performClick();
        // A non-empty code confirmed this way finishes the capture screen at once.
        assertTrue(capture.isFinishing());
        // Hands the capture screen's result code and data to the home activity as if the capture
        // screen had returned. Idling afterwards runs anything the result handler posted.
        shadowOf(activity).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(activity.getMainLooper()).idle();
    }

    private static HomeFragmentActivity_ homeWithCamera() {
        HomeFragmentActivity_ activity = Robolectric.buildActivity(HomeFragmentActivity_.class).setup().get();
        // Camera permission is granted on the application, so the scan button's permission check
        // finds it granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return activity;
    }

    private static String encrypt(String text) {
        // Encrypts the UTF-8 bytes with the app's AES helper, giving the payload that follows the
        // prefix in a scanned code.
        return AES.getInstance().encrypt(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void scanningAUsersCodeOpensTheirPageOrATransferToThem() {
        TestSupport.freshShop();
        // Sign-in comes first: the next test shows that a signed-out user's scan is refused.
        TestSupport.login();
        HomeFragmentActivity_ activity = homeWithCamera();

        // Prefix 1 leads to the friend detail page, with the decrypted id 10003 as the contact id.
        scan(activity, "1&&" + encrypt("10003"));
        Intent friend = next(activity);
        assertEquals(FriendDetailActivity_.class.getName(), friend.getComponent().getClassName());
        assertEquals("10003", friend.getStringExtra(FriendDetailActivity_.CONTACT_ID_EXTRA));

        // Prefix 3 with the same payload leads to a transfer, with 10003 as the receiving user.
        scan(activity, "3&&" + encrypt("10003"));
        Intent transfer = next(activity);
        assertEquals(TransferAccountsActivity_.class.getName(), transfer.getComponent().getClassName());
        assertEquals("10003", transfer.getStringExtra(TransferAccountsActivity_.USERID_EXTRA));
    }

    @Test
    public void scanningRefusesBlankCodesAndSignedOutUsersAndShowsWhatItCannotRead() {
        TestSupport.freshShop();
        HomeFragmentActivity_ activity = homeWithCamera();

        // the scanner keeps a blank code, and leaving it answers "cancelled"
        fragment(activity, HomeFragment.class).getView().findViewById(R.id.left_btn).performClick();
        // The capture screen is opened from the home screen's intent, but no code is typed before
        // confirming.
        CaptureActivity_ capture = Robolectric.buildActivity(CaptureActivity_.class, next(activity)).setup().get();
        capture.findViewById(R.id.confirm_btn).performClick();
        // A blank code gets a toast and leaves the screen open. Its back button then sets
        // RESULT_CANCELED.
        assertEquals("请输入二维码内容", ShadowToast.getTextOfLatestToast());
        assertFalse(capture.isFinishing());
        capture.findViewById(R.id.left_btn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());

        scan(activity, "1&&" + encrypt("10003"));
        // While signed out, a valid user code only raises the login toast, and no screen is
        // started.
        assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestSupport.login();
        // After sign-in, text without a known prefix is shown back unchanged as a toast.
        scan(activity, "http://example.com/hello");
        assertEquals("http://example.com/hello", ShadowToast.getTextOfLatestToast());
        scan(activity, "1&&not-a-payload");
        // A payload that cannot be decrypted gives the same parse-error toast under either prefix.
        // After all three scans no screen has been started.
        assertEquals("解析错误", ShadowToast.getTextOfLatestToast());
        scan(activity, "3&&not-a-payload");
        assertEquals("解析错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
