/*
 * Credits 12.50 to user 10001's wallet, logs in, and opens the home screen. It then clicks each
 * row of the mine tab in turn, checking that the next started activity is the screen that row
 * should open. The withdraw screen must also receive the balance as an extra.
 */
package com.renranor.starofseaapp.view.mainfragment;

import static com.renranor.starofseaapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.ScreenDriver;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.view.HomeFragmentActivity_;
import com.renranor.starofseaapp.view.recruitment.RecruitmentActivity_;
import com.renranor.starofseaapp.view.security.SecuritySettingActivity_;
import com.renranor.starofseaapp.view.usercenter.FeedBackActivity_;
import com.renranor.starofseaapp.view.usercenter.IndexweActivity_;
import com.renranor.starofseaapp.view.usercenter.MemberManagerActivity_;
import com.renranor.starofseaapp.view.usercenter.MyCardActivity_;
import com.renranor.starofseaapp.view.usercenter.MyPersonalInformationActivity_;
import com.renranor.starofseaapp.view.usercenter.MyQRCodeActivity_;
import com.renranor.starofseaapp.view.usercenter.MyRecommendActivity_;
import com.renranor.starofseaapp.view.usercenter.ShareActivity_;
import com.renranor.starofseaapp.view.wallet.WithdrawActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The "mine" tab: each row opens its user-centre screen. */
@RunWith(AppTestRunner.class)
public class MineTabTest {

    @Test
    public void mineTabOpensTheUserCentreScreens() {
        // The credit is made before login so the balance is already there when the tab loads it.
        TestSupport.freshShop().creditWallet("10001", "12.50", "充值");
        TestSupport.login();
        Activity home = ScreenDriver.start(HomeFragmentActivity_.class);
        // Keeps the last `MineFragment` found; if there is none, `mine` stays null and the wait
        // below throws.
        Fragment mine = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = f;
        }
        // A final copy so the lambda can capture it.
        Fragment tab = mine;
        // The fragment's view may not exist right after start, so the test waits for it.
        await(() -> tab.getView() != null);
        assertEquals("海星", ((TextView) tab.getView().findViewById(R.id.nickname_tv)).getText().toString());

        // Each entry pairs a row's view id with the activity class it must launch.
        Object[][] rows = {
                {R.id.head_layout, MyPersonalInformationActivity_.class},
                {R.id.balance_layout, MemberManagerActivity_.class},
                {R.id.withdraw_layout, WithdrawActivity_.class},
                {R.id.mycard_layout, MyCardActivity_.class},
                {R.id.qrcode_layout, MyQRCodeActivity_.class},
                {R.id.security_layout, SecuritySettingActivity_.class},
                {R.id.recommend_layout, MyRecommendActivity_.class},
                {R.id.share_layout, ShareActivity_.class},
                {R.id.recruitment_layout, RecruitmentActivity_.class},
                {R.id.feedback_layout, FeedBackActivity_.class},
                {R.id.about_layout, IndexweActivity_.class},
        };
        for (Object[] row : rows) {
            tab.getView().findViewById((Integer) row[0]).performClick();
            // Reading the next started activity removes it, so each pass sees only what its own
            // click started.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            if (row[1] == WithdrawActivity_.class) {
                // The balance is passed as the string "12.50", matching the credit above.
                assertEquals("12.50", next.getStringExtra("balance"));
            }
        }
    }
}
