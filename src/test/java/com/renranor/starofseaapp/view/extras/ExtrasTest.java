/*
 * Checks the extras tool menu, which loads eleven entries from the server. Each tap opens the
 * matching tool screen and passes that entry's price and sid, while a signed-out user is sent to
 * login instead.
 */
package com.renranor.starofseaapp.view.extras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.bean.ExtrasBean;
import com.renranor.starofseaapp.view.login.LoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class ExtrasTest {

    /**
     * Waits until the menu's adapter holds 11 entries, one for each tool screen listed in the
     * first test.
     */
    private static GridView loadedMenu(Activity menu) {
        GridView grid = menu.findViewById(R.id.gridview);
        TestSupport.await(() -> grid.getAdapter().getCount() == 11);
        return grid;
    }

    @Test
    public void menuListsTheToolsAndOpensEachWithItsPrice() {
        TestSupport.freshShop();
        TestSupport.login();
        ExtrasActivity_ menu = Robolectric.buildActivity(ExtrasActivity_.class).setup().get();
        GridView grid = loadedMenu(menu);
        // Listed in the menu's order, so grid index i must start screens.get(i); each failure
        // message names the entry's title.
        List<Class<?>> screens = Arrays.asList(TrainTicketActivity_.class, JSZKFActivity_.class, SFZSMRZActivity_.class,
                XHZDActivity_.class, HeadlineNewsActivity_.class, CheckCreditActivity_.class, ZNWDActivity_.class,
                ZGJMActivity_.class, QGKDCXActivity_.class, IPCXActivity_.class, SJGSDActivity_.class);
        for (int i = 0; i < screens.size(); i++) {
            ExtrasBean tool = (ExtrasBean) grid.getAdapter().getItem(i);
            grid.performItemClick(null, i, i);
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(tool.getTitle(), screens.get(i).getName(), started.getComponent().getClassName());
            // The headline news screen is the one entry whose intent is not checked for price and
            // sid extras.
            if (screens.get(i) != HeadlineNewsActivity_.class) {
                assertEquals(tool.getPrice(), started.getStringExtra("price"));
                assertEquals(tool.getSid(), started.getStringExtra("sid"));
            }
        }
        // The first entry, train tickets, carries price 0.50, matching the price ToolsTest opens
        // it with.
        assertEquals("0.50", ((ExtrasBean) grid.getAdapter().getItem(0)).getPrice());
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        TestSupport.freshShop();
        // With the login flag cleared before the menu starts, its first tap goes to the login
        // screen.
        App.isLogin = false;
        ExtrasActivity_ menu = Robolectric.buildActivity(ExtrasActivity_.class).setup().get();
        loadedMenu(menu).performItemClick(null, 0, 0);
        assertEquals(LoginActivity_.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
