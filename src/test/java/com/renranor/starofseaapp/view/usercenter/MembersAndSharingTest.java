/*
 * Covers the member-management, member-setting, QR code, share, referral, feedback, about and
 * agreement screens against a freshly seeded shop. Each test starts a screen and waits for the
 * text or view that marks the end of its asynchronous load. It then checks the screen and, where
 * the action writes anything, the shop's records. qrText reads back the QR bitmap shown in an
 * ImageView and decodes it with ZXing; awaitContent waits until a view is shown.
 */
package com.renranor.starofseaapp.view.usercenter;

import static com.renranor.starofseaapp.ScreenDriver.awaitToast;
import static com.renranor.starofseaapp.ScreenDriver.click;
import static com.renranor.starofseaapp.ScreenDriver.rows;
import static com.renranor.starofseaapp.ScreenDriver.start;
import static com.renranor.starofseaapp.ScreenDriver.text;
import static com.renranor.starofseaapp.ScreenDriver.toast;
import static com.renranor.starofseaapp.ScreenDriver.type;
import static com.renranor.starofseaapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.security.PayPwdActivity_;
import com.zhl.library.util.AES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** Members and commission, QR codes and sharing, referrals, feedback and the agreements. */
@RunWith(AppTestRunner.class)
public class MembersAndSharingTest {

    private static String qrText(Activity a, int id) throws Exception {
        // Requires the ImageView to hold a BitmapDrawable, otherwise the cast throws.
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The pixels are binarised so QRCodeReader can decode them; decode throws if no code is
        // found in the image.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static void awaitContent(Activity a, int id) {
        // isShown is true only when the view and every ancestor are visible and the view is
        // attached, so this waits for the whole content area to appear.
        await(() -> a.findViewById(id).isShown());
    }

    @Test
    public void memberManagementShowsTheBalanceAndItsRecords() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        Activity members = start(MemberManagerActivity_.class);
        // The title text differs between no records and some records, so it also serves as the
        // load signal.
        await(() -> "暂无记录".equals(text(members, R.id.tv_title)));
        assertEquals("0.0", text(members, R.id.balance_tv));

        // The wallet is credited directly on the shop, and a new screen is started to show the
        // record.
        shop.creditWallet("10001", "30.00", "店铺收益");
        Activity again = start(MemberManagerActivity_.class);
        await(() -> "明细".equals(text(again, R.id.tv_title)));
        // The balance is shown with one decimal, so a credit of 30.00 appears as 30.0.
        assertEquals("30.0", text(again, R.id.balance_tv));
        assertEquals("金卡", text(again, R.id.cardNameTv));
        assertEquals(1, ((ListView) again.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void memberSettingOffersToChangeOrToSetThePayPassword() {
        TestSupport.freshShop();
        TestSupport.login();
        Activity setting = start(MemberSettingActivity_.class);
        await(() -> "修改支付密码".equals(text(setting, R.id.password_tv)));
        click(setting, R.id.password_layout);
        // For a user who already has a pay password the row starts a screen with flag 0; the user
        // without a card gets PayPwdActivity instead.
        assertEquals("0", shadowOf(setting).getNextStartedActivity().getStringExtra("flag"));

        TestSupport.login("13800000002", "123456");
        Activity none = start(MemberSettingActivity_.class);
        await(() -> "设置支付密码".equals(text(none, R.id.password_tv)));
        click(none, R.id.password_layout);
        assertEquals(PayPwdActivity_.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myQrCodesCarryTheEncryptedUserId() throws Exception {
        TestSupport.freshShop();
        TestSupport.login();
        Activity qr = start(MyQRCodeActivity_.class);
        awaitContent(qr, R.id.qr_img);
        String first = qrText(qr, R.id.qr_img);
        // The code text is 1&& followed by the AES-encrypted user id; substring(3) drops that
        // prefix, so the rest decrypts to 10001, and the second code carries the same id.
        assertTrue(first.startsWith("1&&"));
        assertEquals("10001", AES.getInstance().decrypt(first.substring(3)));
        assertEquals("10001", AES.getInstance().decrypt(qrText(qr, R.id.qr_img2).substring(3)));
    }

    @Test
    public void shareShowsTheDownloadCodeAndOffersThePlatforms() throws Exception {
        TestSupport.freshShop();
        TestSupport.login();
        Activity share = start(ShareActivity_.class);
        awaitContent(share, R.id.downloadQrcodeImg);
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.renranor.starofseaapp",
                qrText(share, R.id.downloadQrcodeImg));
        // The right title button opens a platform chooser as an AlertDialog that must list at
        // least one item.
        click(share, R.id.rightimg_btn);
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(platforms.isShowing());
        assertTrue(shadowOf(platforms).getItems().length > 0);
    }

    @Test
    public void myReferralsAreListed() {
        TestSupport.freshShop();
        TestSupport.login();
        Activity mine = start(MyRecommendActivity_.class);
        // The count label is the load signal. The second user has no followers, so the empty view
        // shows and the referrer's nickname appears instead.
        await(() -> "关注我的人（2）".equals(text(mine, R.id.numTv)));
        ListView list = mine.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        TestSupport.login("13800000002", "123456");
        Activity other = start(MyRecommendActivity_.class);
        await(() -> "关注我的人（0）".equals(text(other, R.id.numTv)));
        assertEquals("海星", text(other, R.id.recommendTv));
        assertEquals(View.VISIBLE, other.findViewById(R.id.emptyTv).getVisibility());
    }

    @Test
    public void feedbackIsSentUnlessEmpty() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        Activity feedback = start(FeedBackActivity_.class);
        // An empty submit is refused with a toast; a filled submit toasts success, finishes the
        // screen and writes a row.
        click(feedback, R.id.submit);
        assertEquals("不能为空！", toast());
        type(feedback, R.id.content_edt, "希望增加夜间模式");
        click(feedback, R.id.submit);
        awaitToast("提交成功");
        assertTrue(feedback.isFinishing());
        // The first row of the shop's feedback table must carry this user's id and message.
        List<Map<String, Object>> sent = rows(shop, "feedback");
        assertEquals("10001", sent.get(0).get("m_uid"));
        assertEquals("希望增加夜间模式", sent.get(0).get("m_content"));
    }

    @Test
    public void aboutAndAgreementsShowTheServerText() {
        TestSupport.freshShop();
        Activity about = start(IndexweActivity_.class);
        // The about text loads from the server, so the test waits for its known opening words.
        await(() -> text(about, R.id.index_tv2).startsWith("海星商城致力于"));

        // Flag 1 opens the user agreement: its title is set at once, while its HTML arrives later
        // through loadDataWithBaseURL, which is why the test awaits it.
        Activity agreement = start(WebViewActivity_.class,
                WebViewActivity_.intent(RuntimeEnvironment.getApplication()).flag("1").get());
        assertEquals("用户协议", text(agreement, R.id.title_tv));
        await(() -> shadowOf((android.webkit.WebView) agreement.findViewById(R.id.mWebView))
                .getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((android.webkit.WebView) agreement.findViewById(R.id.mWebView))
                .getLastLoadDataWithBaseURL().data.contains("用户服务协议"));
    }
}
