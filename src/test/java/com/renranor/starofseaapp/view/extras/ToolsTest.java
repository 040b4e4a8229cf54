/*
 * Drives each paid lookup tool through the wallet. A search is refused while the wallet is empty;
 * after a top-up it pays, shows a result, and the balance left is checked to the cent. Every test
 * starts from a fresh server and a signed-in user and reads the balance of user 10001 directly
 * from the server. Further tests cover empty fields, which are refused before any charge;
 * malformed input, which still costs a use; and lookups that pay but find nothing.
 */
package com.renranor.starofseaapp.view.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.stubserver.ShopService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * Each tool pays for a use from the wallet (USINGTOOLSPAY) and then looks up through the web API
 * stand-in. Prices and ids are those of the seeded tool list (USINGTOOLSLIST).
 */
@RunWith(AppTestRunner.class)
public class ToolsTest {

    /**
     * The user whose wallet the tests top up and read back.
     */
    private static final String UID = "10001";
    private ShopService shop;

    @Before
    public void signIn() {
        shop = TestSupport.freshShop();
        TestSupport.login();
    }

    /**
     * Builds a tool screen with the price and sid extras the menu would pass.
     */
    private static <T extends Activity> T open(Class<T> tool, String price, String sid) {
        Intent intent = new Intent().putExtra("price", price).putExtra("sid", sid);
        return Robolectric.buildActivity(tool, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void search(Activity a) {
        // Toasts are cleared before each press, so awaitToast can only match a toast from this
        // search.
        ShadowToast.reset();
        a.findViewById(R.id.search_btn).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Besides the expected text, a result must show the result layout and hide the empty view.
     */
    private static void awaitText(Activity a, int id, String expected) {
        TestSupport.await(() -> expected.equals(text(a, id)));
        assertTrue(shown(a, R.id.result_layout) && !shown(a, R.id.emptyTv));
    }

    private static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** With an empty wallet the search is refused; after a top-up it pays and runs. */
    private void refusedThenPaid(Activity a) {
        search(a);
        awaitToast("余额不足");
        // The refused search charged nothing, so the fresh wallet still reads 0.00.
        assertEquals("0.00", shop.balance(UID));
        shop.creditWallet(UID, "10.00", null);
        search(a);
    }

    /**
     * Assumes the 10.00 top-up from refusedThenPaid and exactly one charge; a price of 0.50 must
     * leave 9.50.
     */
    private void assertCharged(String price) {
        assertEquals(new BigDecimal("10.00").subtract(new BigDecimal(price)).toPlainString(), shop.balance(UID));
    }

    @Test
    public void trainTickets() {
        TrainTicketActivity_ a = open(TrainTicketActivity_.class, "0.50", "1");
        type(a, R.id.name_edt, "北京");
        type(a, R.id.cardno_edt, "上海");
        refusedThenPaid(a);
        ListView list = a.findViewById(R.id.listview);
        TestSupport.await(() -> list.getAdapter().getCount() == 4);
        assertCharged("0.50");
        // Toggling the filter and searching again charges a second use: 10.00 minus 2 × 0.50 gives
        // 9.00.
        a.findViewById(R.id.check_layout).performClick(); // high-speed trains only
        search(a);
        TestSupport.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("9.00", shop.balance(UID));
    }

    @Test
    public void drivingLicencePoints() {
        JSZKFActivity_ a = open(JSZKFActivity_.class, "1.00", "2");
        type(a, R.id.name_edt, "110101199003070011");
        type(a, R.id.cardno_edt, "110001234567");
        refusedThenPaid(a);
        awaitText(a, R.id.scoreTv, "累计扣分：3");
        assertCharged("1.00");
    }

    @Test
    public void idCardCheck() {
        SFZSMRZActivity_ a = open(SFZSMRZActivity_.class, "2.00", "3");
        type(a, R.id.name_edt, "张海星");
        type(a, R.id.cardno_edt, "110101199003070011");
        refusedThenPaid(a);
        awaitText(a, R.id.verifystatusTv, "核验结果：认证一致");
        assertCharged("2.00");
    }

    @Test
    public void dictionary() {
        XHZDActivity_ a = open(XHZDActivity_.class, "0.10", "4");
        type(a, R.id.name_edt, "海");
        refusedThenPaid(a);
        awaitText(a, R.id.pinyinTv, "拼音：hǎi");
        assertEquals("sea,ocean", text(a, R.id.englishTv));
        assertCharged("0.10");
    }

    @Test
    public void creditBlacklist() {
        CheckCreditActivity_ a = open(CheckCreditActivity_.class, "5.00", "6");
        type(a, R.id.name_edt, "王小明");
        refusedThenPaid(a);
        ListView list = a.findViewById(R.id.listview);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertCharged("5.00");
    }

    @Test
    public void questions() {
        ZNWDActivity_ a = open(ZNWDActivity_.class, "0.10", "7");
        type(a, R.id.name_edt, "怎么退货");
        refusedThenPaid(a);
        awaitText(a, R.id.relquestionTv, "怎么申请退款");
        assertCharged("0.10");
    }

    @Test
    public void dreams() {
        ZGJMActivity_ a = open(ZGJMActivity_.class, "0.20", "8");
        type(a, R.id.name_edt, "蛇");
        refusedThenPaid(a);
        TestSupport.await(() -> text(a, R.id.contentTv).startsWith("梦见蛇"));
        assertCharged("0.20");
    }

    @Test
    public void expressTracking() {
        QGKDCXActivity_ a = open(QGKDCXActivity_.class, "0.20", "9");
        assertEquals("快递查询", text(a, R.id.title_tv));
        type(a, R.id.name_edt, "SF1234567890");
        refusedThenPaid(a);
        ListView list = a.findViewById(R.id.noscrolllistiew);
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertCharged("0.20");
    }

    @Test
    public void transitRoutes() {
        // nothing in the app opens this screen; it charges like the express lookup it calls
        BMWInquiryActivity_ a = open(BMWInquiryActivity_.class, "0.20", "9");
        type(a, R.id.start_edt, "天安门");
        type(a, R.id.end_edt, "西单");
        refusedThenPaid(a);
        TestSupport.await(() -> shown(a, R.id.result_layout) && !shown(a, R.id.emptyTv));
        assertCharged("0.20");
    }

    @Test
    public void ipPlace() {
        IPCXActivity_ a = open(IPCXActivity_.class, "0.10", "10");
        type(a, R.id.name_edt, "114.114.114.114");
        refusedThenPaid(a);
        awaitText(a, R.id.addressTv, "江苏省南京市");
        assertEquals("电信", text(a, R.id.typeTv));
        assertCharged("0.10");
    }

    @Test
    public void phoneNumberPlace() {
        SJGSDActivity_ a = open(SJGSDActivity_.class, "0.10", "11");
        type(a, R.id.name_edt, "13800001234");
        refusedThenPaid(a);
        awaitText(a, R.id.addressTv, "北京北京");
        assertEquals("中国移动", text(a, R.id.companyTv));
        assertCharged("0.10");
    }

    /** A tool, the ids of its fields, and the text each field needs to be refused when empty. */
    private static void refusesEmpty(Activity a, int[] fields, String[] toasts) {
        for (int i = 0; i < fields.length; i++) {
            search(a);
            awaitToast(toasts[i]);
            type(a, fields[i], "1");
        }
    }

    @Test
    public void emptyFieldsAreRefusedBeforePaying() {
        // The wallet is topped up first, so any refusal comes from the empty field and not from
        // the balance.
        shop.creditWallet(UID, "10.00", null);
        int[] two = {R.id.name_edt, R.id.cardno_edt};
        int[] one = {R.id.name_edt};
        refusesEmpty(open(TrainTicketActivity_.class, "0.50", "1"), two, new String[]{"始发站不能为空", "到达站不能为空"});
        refusesEmpty(open(JSZKFActivity_.class, "1.00", "2"), two, new String[]{"档案编号不能为空", "驾驶证号不能为空"});
        refusesEmpty(open(SFZSMRZActivity_.class, "2.00", "3"), two, new String[]{"真实姓名不能为空", "身份证号码不能为空"});
        refusesEmpty(open(CheckCreditActivity_.class, "5.00", "6"), one, new String[]{"名称不能为空"});
        refusesEmpty(open(BMWInquiryActivity_.class, "0.20", "9"), new int[]{R.id.start_edt, R.id.end_edt}, new String[]{"起点不能为空", "终点不能为空"});
        for (Class<? extends Activity> tool : Arrays.asList(XHZDActivity_.class, ZNWDActivity_.class,
                ZGJMActivity_.class, QGKDCXActivity_.class, IPCXActivity_.class, SJGSDActivity_.class)) {
            // All six single-field tools share one toast text, and the same price and sid are
            // enough for them to be opened.
            refusesEmpty(open(tool, "0.10", "4"), one, new String[]{"不能为空"});
        }
        // The balance is untouched because every search in this test was refused before payment.
        assertEquals("10.00", shop.balance(UID));
    }

    /**
     * Passes once the empty view is visible and holds exactly the given message.
     */
    private static void awaitEmpty(Activity a, String message) {
        TestSupport.await(() -> shown(a, R.id.emptyTv) && message.equals(text(a, R.id.emptyTv)));
    }

    @Test
    public void malformedNumbersShowTheLookupsAnswer() {
        // All four malformed searches are charged: 0.10 for IP, 0.10 for phone, 2.00 for the ID
        // check and 5.00 for credit. That is 7.20 in all, so 10.00 leaves 2.80.
        shop.creditWallet(UID, "10.00", null);
        IPCXActivity_ ip = open(IPCXActivity_.class, "0.10", "10");
        type(ip, R.id.name_edt, "300.1.1.1");
        search(ip);
        awaitEmpty(ip, "IP不正确");
        assertTrue(!shown(ip, R.id.result_layout));
        SJGSDActivity_ phone = open(SJGSDActivity_.class, "0.10", "11");
        type(phone, R.id.name_edt, "1380000123a");
        search(phone);
        awaitEmpty(phone, "手机号不正确");
        SFZSMRZActivity_ id = open(SFZSMRZActivity_.class, "2.00", "3");
        type(id, R.id.name_edt, "张海星");
        type(id, R.id.cardno_edt, "110101199003070012");
        search(id);
        awaitEmpty(id, "身份证号格式不正确");
        CheckCreditActivity_ credit = open(CheckCreditActivity_.class, "5.00", "6");
        type(credit, R.id.name_edt, "王小明");
        type(credit, R.id.cardno_edt, "44030519851120003X");
        search(credit);
        // The credit lookup answers a bad ID number with a toast rather than the empty view, yet
        // it is still charged.
        awaitToast("身份证号码不正确");
        assertEquals("2.80", shop.balance(UID));
    }

    @Test
    public void failedLookupsShowWhyAfterPaying() {
        shop.creditWallet(UID, "20.00", null);
        TrainTicketActivity_ train = open(TrainTicketActivity_.class, "0.50", "1");
        type(train, R.id.name_edt, "北京");
        type(train, R.id.cardno_edt, "广州");
        search(train);
        awaitEmpty(train, "没有信息");
        JSZKFActivity_ licence = open(JSZKFActivity_.class, "1.00", "2");
        type(licence, R.id.name_edt, "110101199003070011");
        type(licence, R.id.cardno_edt, "000000000000");
        search(licence);
        awaitEmpty(licence, "驾驶证号或档案编号不正确");
        // Each row holds a sid, an input and the expected empty text, for the tool at the same
        // index in tools.
        String[][] lookups = {{"4", "龙", "没有信息"}, {"7", "量子力学", "没有找到答案"}, {"8", "猫", "没有信息"}, {"9", "XX000", "没有信息"}};
        List<Class<? extends Activity>> tools = Arrays.asList(XHZDActivity_.class, ZNWDActivity_.class,
                ZGJMActivity_.class, QGKDCXActivity_.class);
        for (int i = 0; i < lookups.length; i++) {
            Activity a = open(tools.get(i), "0.10", lookups[i][0]);
            type(a, R.id.name_edt, lookups[i][1]);
            search(a);
            awaitEmpty(a, lookups[i][2]);
        }
        CheckCreditActivity_ credit = open(CheckCreditActivity_.class, "5.00", "6");
        type(credit, R.id.name_edt, "赵六");
        search(credit);
        awaitEmpty(credit, "没有信息");
        BMWInquiryActivity_ transit = open(BMWInquiryActivity_.class, "0.20", "9");
        type(transit, R.id.start_edt, "火星");
        type(transit, R.id.end_edt, "西单");
        search(transit);
        awaitEmpty(transit, "没有信息");
        // Charges are 0.50 train, 1.00 licence, 0.10 + 0.10 + 0.20 + 0.20 for sids 4, 7, 8 and 9,
        // 5.00 credit and 0.20 transit: 7.30 in all, so 20.00 leaves 12.70. Sids 8 and 9 therefore
        // cost 0.20, as in their own tests, even though they were opened with price 0.10.
        assertEquals("12.70", shop.balance(UID));
    }
}
