/*
 * Walks a seed user without a card through a two-page information form. The first page needs an
 * avatar, a name, an ID type and an ID number before the pager moves to the card page, whose card
 * types load from the server. Helpers simulate the image picker and the crop screen by building
 * them with Robolectric and handing their results back. The local click resets toasts before each
 * tap so each toast assertion refers to that tap. Results are checked on the screen, in the next
 * started intent, and through the shop's MYCARDS request.
 */
package com.renranor.starofseaapp.view.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.HomeFragmentActivityTest;
import com.renranor.starofseaapp.view.HomeFragmentActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Completing the member information of a user without a card (seed user 13800000002). */
@RunWith(AppTestRunner.class)
public class CompleteInformationTest {

    @After
    public void tearDown() {
        HomeFragmentActivityTest.closeHomes();
    }

    @Test
    public void completeTheInformationAndApplyForAFreeCard() throws IOException {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login("13800000002", "123456");
        Activity screen = Robolectric.buildActivity(CompleteInformationActivity_.class).setup().get();
        fillBasicInfo(screen);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Item 1 is the card page, reached only after every first-page field has passed
        // validation.
        assertEquals(1, pager.getCurrentItem());
        // the card types come from the server; the first (普卡, free) is chosen
        GridView cards = screen.findViewById(R.id.gridview);
        // Waiting for the adapter to hold three entries keeps submit from running before the list
        // has loaded.
        TestSupport.await(() -> cards.getAdapter().getCount() == 3);
        set(screen, R.id.edt_referralCode, "");
        set(screen, R.id.bankcardno_edt, "6222020000000002");
        set(screen, R.id.bank_edt, "中国工商银行北京分行");
        click(screen, R.id.btn_submit);

        // back at the main screen, where the card is now being reviewed
        TestSupport.await(screen::isFinishing);
        // Submitting finishes the form and records a start of the home screen, which is then
        // opened by hand from that intent.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeFragmentActivity_.class.getName(), next.getComponent().getClassName());
        Activity home = HomeFragmentActivityTest.openHome(next);
        // The home screen shows a review notice that has to be confirmed.
        HomeFragmentActivityTest.confirm(home, "您的卡片正在审核中...");
        Map<String, Object> card = myCard(shop, "10002");
        // O is the flag a free card gets on submit; a paid card is left at W instead, as the next
        // test checks.
        assertEquals("O", card.get("m_checkflag"));
        assertEquals("普卡", card.get("m_name"));
        assertEquals("6222020000000002", card.get("m_bankno"));
        // The user entity stored on the device mirrors what was submitted, including the bank
        // number.
        UserInfoEntity_ user = UserInfoEntity_.getInstance_(home);
        assertEquals("王小明", user.username);
        assertEquals("1", user.cardtype);
        assertEquals("6222020000000002", user.bankno);
    }

    @Test
    public void completingRefusesMissingFieldsSelfAndUnknownReferralAndSendsAPaidCardToPayment()
            throws IOException {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login("13800000002", "123456");
        Activity screen = Robolectric.buildActivity(CompleteInformationActivity_.class).setup().get();
        // Each tap of next stops at the first missing field, so filling the fields one by one
        // walks through the messages in form order: avatar, name, ID type, ID number.
        click(screen, R.id.btn_next);
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        pickAvatar(screen);
        click(screen, R.id.btn_next);
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        set(screen, R.id.name_edt, "王小明");
        click(screen, R.id.btn_next);
        assertEquals("请选择证件类型", ShadowToast.getTextOfLatestToast());
        chooseIdCard(screen);
        click(screen, R.id.btn_next);
        assertEquals("请填写证件号码", ShadowToast.getTextOfLatestToast());
        set(screen, R.id.cardno_edt, "110101199001010011");
        click(screen, R.id.btn_next);

        GridView cards = screen.findViewById(R.id.gridview);
        TestSupport.await(() -> cards.getAdapter().getCount() == 3);
        // the referral the user registered with is filled in
        assertEquals(TestSupport.PHONE, ((EditText) screen.findViewById(R.id.edt_referralCode)).getText().toString());
        // Submit checks the bank number first, then the branch, then the referral. The
        // self-referral toast is checked at once, while the unknown-referral toast is awaited.
        click(screen, R.id.btn_submit);
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        set(screen, R.id.bankcardno_edt, "6222020000000002");
        click(screen, R.id.btn_submit);
        assertEquals("请输入开户行/支行", ShadowToast.getTextOfLatestToast());
        set(screen, R.id.bank_edt, "中国工商银行北京分行");
        set(screen, R.id.edt_referralCode, "13800000002");
        click(screen, R.id.btn_submit);
        assertEquals("推荐人不能是本人", ShadowToast.getTextOfLatestToast());
        set(screen, R.id.edt_referralCode, "13899999999");
        click(screen, R.id.btn_submit);
        TestSupport.await(() -> "推荐人不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0003", myCard(shop, "10002").get("ERRORCODE")); // still no card applied for

        // a paid card (银卡) goes to paying its fee first
        cards.performItemClick(cards.getChildAt(1), 1, 1);
        set(screen, R.id.edt_referralCode, "");
        // getNextStartedActivity removes each intent it returns, so the empty loop drains the
        // intents queued earlier, such as the crop. The next one read is then the one that submit
        // starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // screens started earlier (the picture's crop)
        }
        click(screen, R.id.btn_submit);
        // The paid card's submit starts the payment screen asynchronously, so the test peeks until
        // an intent appears before taking it.
        TestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardFeePayActivity_.class.getName(), pay.getComponent().getClassName());
        // The second card type's fee, 99.00, is handed to the payment screen as its price extra.
        assertEquals("99.00", pay.getStringExtra(CardFeePayActivity_.PRICE_EXTRA));
        // The card is recorded with the same W flag that the fee-payment test keeps after a failed
        // payment, and the form itself stays open.
        assertEquals("W", myCard(shop, "10002").get("m_checkflag"));
        assertFalse(screen.isFinishing());
    }

    /** The first page: avatar, name, ID card type and number, then on to the card page. */
    private static void fillBasicInfo(Activity screen) throws IOException {
        pickAvatar(screen);
        set(screen, R.id.name_edt, "王小明");
        chooseIdCard(screen);
        set(screen, R.id.cardno_edt, "110101199001010011");
        // This tap moves the pager to the card page; the caller then checks that it landed on item
        // 1.
        click(screen, R.id.btn_next);
    }

    /** Taps the avatar, picks a picture in the picker and lets the crop screen cut it. */
    private static void pickAvatar(Activity screen) throws IOException {
        // The permission is granted before the avatar tap so the app's storage check passes and
        // the picker is started.
        shadowOf(App.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A real 64x48 JPEG is written into the cache so the crop screen has a file it can decode
        // and cut.
        File picture = new File(App.app.getCacheDir(), "me.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(screen, R.id.headimg);
        // The picker's request is answered with the file's path in its result extra; the picker is
        // built from a copy of the request's own intent so it keeps the app's options.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        answer(screen, pick, MultiImageSelectorActivity.class,
                new Intent(pick.intent).putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_PICKED_PATHS, paths));
        // Returning the picked path makes the form start the crop screen, whose request is
        // answered with its own intent.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        answer(screen, crop, com.soundcloud.android.crop.CropImageActivity.class, crop.intent);
    }

    /** Runs the started screen and hands its result back to the screen that asked. */
    private static void answer(Activity screen, ShadowActivity.IntentForResult request,
                               Class<? extends Activity> type, Intent intent) {
        // Only create() is run, so the started screen must have set its result code and data by
        // the end of onCreate.
        Activity started = Robolectric.buildActivity(type, intent).create().get();
        // The original request intent goes back together with the started screen's result code and
        // intent, and the helper awaits once before returning.
        shadowOf(screen).receiveResult(request.intent, shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
        TestSupport.await(() -> true);
    }

    /** Opens the ID type list and picks 中国身份证. */
    private static void chooseIdCard(Activity screen) {
        click(screen, R.id.cardtype_layout);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView items = list.findViewById(R.id.listview);
        items.performItemClick(items.getChildAt(0), 0, 0);
    }

    private static Map<String, Object> myCard(ShopService shop, String uid) {
        // Asks the shop for the user's card record directly, without going through the app's
        // screens.
        return shop.invokeService(request("MYCARDS", uid));
    }

    private static Map<String, Object> request(String method, String uid) {
        // A request holds just the method name under JUDGEMETHOD and the user id under m_uid.
        Map<String, Object> req = new HashMap<>();
        req.put("JUDGEMETHOD", method);
        req.put("m_uid", uid);
        return req;
    }

    private static void set(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static void click(Activity screen, int id) {
        // Resetting first makes getTextOfLatestToast return null, not an older message, when this
        // tap shows no toast.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        // Waits once after the tap before the caller reads any toast or view.
        TestSupport.await(() -> true);
    }
}
