/*
 * Exercises the personal-information screens reached from the mine tab: nickname, head picture,
 * basic and profession details, bank card, and logout. Each edit goes through a popup, a dialog
 * list or the picture picker. The test then checks that three places agree: the screen text, the
 * user row on the shop, and the userinfo shared preferences. signIn resets the shop, logs in as
 * the default seed user and grants storage permission before every test.
 */
package com.renranor.starofseaapp.view.usercenter;

import static com.renranor.starofseaapp.ScreenDriver.answer;
import static com.renranor.starofseaapp.ScreenDriver.click;
import static com.renranor.starofseaapp.ScreenDriver.clickInDialog;
import static com.renranor.starofseaapp.ScreenDriver.pickInDialogList;
import static com.renranor.starofseaapp.ScreenDriver.pickPicture;
import static com.renranor.starofseaapp.ScreenDriver.pictureFile;
import static com.renranor.starofseaapp.ScreenDriver.start;
import static com.renranor.starofseaapp.ScreenDriver.text;
import static com.renranor.starofseaapp.ScreenDriver.toast;
import static com.renranor.starofseaapp.ScreenDriver.type;
import static com.renranor.starofseaapp.ScreenDriver.user;
import static com.renranor.starofseaapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.FragmentIndicator;
import com.renranor.starofseaapp.view.HomeFragmentActivity_;
import com.zhl.library.handler.Handler_SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Personal, basic and profession information and the bank card, as the "mine" tab opens them. */
@RunWith(AppTestRunner.class)
public class PersonalInfoTest {

    /**
     * Replaced by signIn before every test; the tests read the server-side user rows and uploaded
     * files through it.
     */
    private ShopService shop;

    @Before
    public void signIn() {
        shop = TestSupport.freshShop();
        TestSupport.login();
        // Granted before each test so the picture flows get past the storage permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Types into the update popup the screen opened and confirms. */
    private static void confirmPopup(String value) {
        // The popup is the latest one the application shadow recorded; its content view holds the
        // edit box and the confirm button.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.content_edt)).setText(value);
        content.findViewById(R.id.sure_btn).performClick();
    }

    private static String stored(String key) {
        // Reads the userinfo preferences with 0 passed as the default, and turns whatever comes
        // back into a string.
        return String.valueOf(Handler_SharedPreferences.getValueByName("userinfo", key, 0));
    }

    @Test
    public void nicknameIsChanged() {
        Activity info = start(MyPersonalInformationActivity_.class);
        assertEquals("海星", text(info, R.id.nickname_tv));
        click(info, R.id.nickname_layout);
        confirmPopup("星海老张");
        await(() -> "星海老张".equals(text(info, R.id.nickname_tv)));
        // The new nickname must reach the server and the preferences as well as the screen.
        assertEquals("星海老张", user(shop, "10001", "m_nickname"));
        assertEquals("星海老张", stored("m_nickname"));
    }

    @Test
    public void headPictureIsPickedCroppedAndUploaded() {
        Activity info = start(MyPersonalInformationActivity_.class);
        click(info, R.id.headimg_layout);
        pickPicture(info, pictureFile("face.jpg"));
        answer(info); // the crop stand-in cuts the picture and hands it back
        // The upload counts as done once the file is on the shop and the stored image time has
        // changed from its seed value.
        await(() -> shop.file("10001x.png") != null && !"20240101120000".equals(stored("m_imagetime")));
        assertTrue(shop.file("10001x.png").length > 0);
        // The stored avatar address ends with the uploaded file's name, and the stored timestamp
        // matches the server's.
        assertTrue(stored("m_touxiang").endsWith("/10001x.png"));
        assertEquals(user(shop, "10001", "m_imagetime"), stored("m_imagetime"));
    }

    @Test
    public void basicInfoNameSexAndPictureAreSaved() {
        Activity info = start(MyPersonalInformationActivity_.class);
        click(info, R.id.basicInfo_layout);
        // The started intent is only recorded, so the basic-info screen is launched by hand from
        // it.
        Activity basic = start(BasicInfoActivity_.class, shadowOf(info).getNextStartedActivity());
        assertEquals("张海星", text(basic, R.id.name_edt));
        assertEquals("男", text(basic, R.id.sex_tv));

        click(basic, R.id.name_edt);
        confirmPopup("张星海");
        await(() -> "张星海".equals(text(basic, R.id.name_edt)));
        assertEquals("张星海", user(shop, "10001", "m_name"));

        click(basic, R.id.sex_tv);
        // Item 1 of the sex list is the female choice, which is saved as F on the server and in
        // the preferences.
        pickInDialogList(1);
        await(() -> "女".equals(text(basic, R.id.sex_tv)));
        assertEquals("F", user(shop, "10001", "m_sex"));
        assertEquals("F", stored("m_sex"));

        click(basic, R.id.headimg);
        pickPicture(basic, pictureFile("id.jpg"));
        answer(basic);
        // This picture is uploaded under its own file name, apart from the avatar, and the stored
        // m_headpic must match the server's.
        await(() -> shop.file("10001h.jpg") != null && user(shop, "10001", "m_headpic").equals(stored("m_headpic")));
    }

    @Test
    public void professionCompanyIsSaved() {
        Activity info = start(MyPersonalInformationActivity_.class);
        click(info, R.id.professionInfo_layout);
        Activity job = start(ProfessionInfoActivity_.class, shadowOf(info).getNextStartedActivity());
        assertEquals("海星科技", text(job, R.id.company_edt));
        click(job, R.id.company_edt);
        confirmPopup("星海贸易");
        await(() -> "星海贸易".equals(text(job, R.id.company_edt)));
        assertEquals("星海贸易", user(shop, "10001", "m_company"));
        assertEquals("星海贸易", stored("m_company"));
    }

    @Test
    public void bankCardIsChangedFromTheCardScreen() {
        Activity card = start(MyCardActivity_.class);
        // The masked number is the load signal; the edit button is visible for a user who has a
        // card.
        await(() -> "6222*******00001".equals(text(card, R.id.bankcardno_edt)));
        assertEquals(View.VISIBLE, card.findViewById(R.id.right_btn).getVisibility());
        click(card, R.id.right_btn);
        Activity bank = start(UpdateBankCardActivity_.class, shadowOf(card).getNextStartedActivity());

        // Saving checks the card number first and then the bank.
        click(bank, R.id.right_btn);
        assertEquals("卡号不能为空", toast());
        type(bank, R.id.bankcardno_edt, "6217000000000099");
        // Typing the number alone fills the bank name label, before the bank field is touched.
        assertEquals("中国建设银行", text(bank, R.id.bankNameTv));
        click(bank, R.id.right_btn);
        assertEquals("开户行不能为空", toast());

        type(bank, R.id.bank_edt, "中国建设银行");
        click(bank, R.id.right_btn);
        await(bank::isFinishing);
        // A successful save finishes the screen with RESULT_OK, and the new card reaches both the
        // server and the preferences.
        assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());
        assertEquals("6217000000000099", user(shop, "10001", "m_bankno"));
        assertEquals("中国建设银行", user(shop, "10001", "m_bankname"));
        assertEquals("6217000000000099", stored("m_bankno"));
    }

    @Test
    public void loggingOutShowsTheChatTabsLoginPrompt() {
        // A live home screen is built so the effect of logout on its chat tab can be watched; it
        // is torn down at the end.
        ActivityController<HomeFragmentActivity_> controller = Robolectric.buildActivity(HomeFragmentActivity_.class).setup();
        ((FragmentIndicator) controller.get().findViewById(R.id.indicator)).getChildAt(2).performClick();
        // After tab 2 is tapped, the test waits once before reading the tab's views.
        await(() -> true);
        View nologin = controller.get().findViewById(R.id.nologin_layout);
        // While logged in, the tab hides its login prompt. After the logout is confirmed, the same
        // view, fetched before, becomes visible and the chat content is hidden.
        assertEquals(View.GONE, nologin.getVisibility());
        Activity info = start(MyPersonalInformationActivity_.class);
        click(info, R.id.exit_btn);
        clickInDialog("确定");
        assertTrue(info.isFinishing());
        assertEquals(View.VISIBLE, nologin.getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.rong_content).getVisibility());
        // Pausing, stopping and destroying the controller closes the home screen this test built.
        controller.pause().stop().destroy();
    }
}
