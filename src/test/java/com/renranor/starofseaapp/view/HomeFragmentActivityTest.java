package com.renranor.starofseaapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.db.DbContactDao;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.mainfragment.ConversationFragment;
import com.renranor.starofseaapp.view.mainfragment.HomeFragment;
import com.renranor.starofseaapp.view.mainfragment.MineFragment;
import com.renranor.starofseaapp.view.mainfragment.NearFragment;
import com.renranor.starofseaapp.view.mainfragment.ShopCartFragment;
import com.renranor.starofseaapp.view.usercenter.CardFeePayActivity_;
import com.renranor.starofseaapp.view.usercenter.CompleteInformationActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

@RunWith(AppTestRunner.class)
public class HomeFragmentActivityTest {

    /** Tab title colour of the chosen tab (FragmentIndicator). */
    private static final int SELECTED = 0xFFDF4045;

    @Test
    public void theCardStateCheckShowsItsDialogs() {
        ShopService shop = TestSupport.freshShop();
        Activity home = openHome(null);
        // no card applied for: apply now
        TestSupport.login("13800000002", "123456");
        confirm(home, "您还没有申请会员卡，请先申请");
        assertEquals(CompleteInformationActivity_.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // card not paid: pay its fee
        TestSupport.login("13800000003", "123456");
        confirm(home, "您的会员卡还未支付，请先完成支付");
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(CardFeePayActivity_.class.getName(), pay.getComponent().getClassName());
        // The unpaid card's fee reaches the pay screen as the PRICE_EXTRA string.
        assertEquals("99.00", pay.getStringExtra(CardFeePayActivity_.PRICE_EXTRA));
        // card refused: the reason shows on the next start, and the user applies again
        shop.reviewCard("10003", false, "照片不清晰");
        // confirm only accepts dialogs on the screen it is given, so a dialog still open on the
        // first home screen cannot satisfy this wait.
        Activity again = openHome(null);
        confirm(again, "您的申请未通过审核：照片不清晰");
        assertEquals(CompleteInformationActivity_.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void friendsAreLoadedAndLookedUp() {
        TestSupport.freshShop();
        Activity home = openHome(null);
        TestSupport.login();
        // Friends reach the local contact database in the background, so the test polls until the
        // row appears.
        TestSupport.await(() -> friend(home, "10003") != null);
        ContactEntity friend = friend(home, "10003");
        assertEquals("星辰", friend.getNickname());
        assertEquals("星辰", friend.getNotesname());
        assertEquals("13800000003", friend.getPhone());
        // a chat screen asks the IM kit for someone it does not know: fetched from the shop server
        RongIM.getInstance().getUserInfo("10002");
        TestSupport.await(() -> {
            UserInfo info = RongIM.getInstance().getUserInfo("10002");
            return info != null && "小明".equals(info.getName());
        });
    }

    /**
     * Returns null until the friend row is stored, which is what lets the wait above use this
     * method as its condition.
     */
    private static ContactEntity friend(Activity home, String uid) {
        List<ContactEntity> friends = DbContactDao.getInstance(home).getAllMessagesByIsFriend(true);
        for (ContactEntity c : friends) {
            if (uid.equals(c.getContactId())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Static so that other test classes which open the main screen through openHome can close it
     * with closeHomes.
     */
    private static final List<ActivityController<HomeFragmentActivity_>> homes = new ArrayList<>();

    /** Starts the main screen; closeHomes takes it off the event bus again after the test. */
    public static Activity openHome(Intent intent) {
        ActivityController<HomeFragmentActivity_> home = Robolectric.buildActivity(HomeFragmentActivity_.class, intent);
        homes.add(home);
        return home.setup().get();
    }

    @After
    public void tearDown() {
        closeHomes();
    }

    public static void closeHomes() {
        for (ActivityController<HomeFragmentActivity_> home : homes) {
            // Runs each screen through to destroy, which takes it off the event bus. The clear
            // after the loop keeps a later call from destroying the same controllers again.
            home.pause().stop().destroy();
        }
        homes.clear();
    }

    /** Waits for the screen's hint dialog with this text and presses its OK button. */
    public static void confirm(Activity screen, String text) {
        Dialog[] found = new Dialog[1];
        TestSupport.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // isShowing skips dialogs that have been closed, and shownOn skips dialogs that
                // belong to screens left over from earlier tests.
                TextView info = d.isShowing() && shownOn(d, screen) ? d.findViewById(R.id.tv_info) : null;
                if (info != null && text.equals(info.getText().toString())) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        // await throws when it times out, so found[0] is always set by this point.
        found[0].findViewById(R.id.btn_ok).performClick();
    }

    /** Whether the dialog belongs to this screen (screens of earlier tests stay on the event bus). */
    public static boolean shownOn(Dialog d, Activity screen) {
        Context c = d.getContext();
        // An Activity is itself a ContextWrapper, so the loop must stop at screen or it would
        // unwrap past it. Wrappers around the activity, such as a dialog's themed context, are
        // peeled off one layer at a time.
        while (c instanceof ContextWrapper && c != screen) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // The result is false when the unwrapping reaches a context that is not a wrapper without
        // having met screen.
        return c == screen;
    }
}
