/*
 * Checks the app's launch path under Robolectric. The launcher intent must resolve to the splash
 * screen, which, after a wait, starts the main screen and finishes itself. The main screen's pager
 * must hold exactly five tab fragments, and each one becomes current, resumed and given a view
 * when its indicator child is clicked. The stub shop is reset before any screen starts. The main
 * screen's controller is driven through pause, stop and destroy at the end, so the state it holds
 * does not reach later tests.
 */
package com.renranor.starofseaapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.view.mainfragment.ConversationFragment;
import com.renranor.starofseaapp.view.mainfragment.HomeFragment;
import com.renranor.starofseaapp.view.mainfragment.MineFragment;
import com.renranor.starofseaapp.view.mainfragment.NearFragment;
import com.renranor.starofseaapp.view.mainfragment.ShopCartFragment;
import com.zhl.library.widget.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(AppTestRunner.class)
public class MainScreenTest {

    @Test
    public void programStartsAtTheStartScreenThenTheMainScreenWhoseFiveTabsOpen() {
        TestSupport.freshShop();
        // Only launcher activities of this app's own package are queried, so the first match must
        // be the splash screen declared in the manifest.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(SplashActivity_.class.getName(), found.get(0).activityInfo.name);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // store the intent it polls for.
        Intent[] next = new Intent[1];
        // The splash starts the next screen later rather than in setup, so the test polls until a
        // started intent appears instead of reading it once.
        TestSupport.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(HomeFragmentActivity_.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the splash's own intent, so any extras the splash passes
        // reach it as in a real launch.
        ActivityController<HomeFragmentActivity_> controller = Robolectric.buildActivity(HomeFragmentActivity_.class, next[0]).setup();
        HomeFragmentActivity_ home = controller.get();
        CustomViewPager pager = home.findViewById(R.id.viewPager);
        FragmentIndicator indicator = home.findViewById(R.id.indicator);
        Class<?>[] tabs = {HomeFragment.class, NearFragment.class, ConversationFragment.class,
                ShopCartFragment.class, MineFragment.class};
        assertEquals(tabs.length, pager.getAdapter().getCount());
        // Walking from the last tab down means every tab, the first included, is reached by a
        // click made while another tab was current.
        for (int i = tabs.length - 1; i >= 0; i--) {
            indicator.getChildAt(i).performClick();
            // The condition is already true, so this call is there only for the work
            // TestSupport.await does before returning, giving the click's page change time to
            // settle before the checks.
            TestSupport.await(() -> true);
            assertEquals(i, pager.getCurrentItem());
            // Fragments are looked up by index, which relies on the fragment manager listing them
            // in the same order as the tabs array.
            Fragment shown = home.getSupportFragmentManager().getFragments().get(i);
            assertTrue(tabs[i].isInstance(shown));
            assertTrue(shown.isResumed() && shown.getView() != null);
        }
        // Leaves the event bus for the tests that follow.
        controller.pause().stop().destroy();
    }
}
