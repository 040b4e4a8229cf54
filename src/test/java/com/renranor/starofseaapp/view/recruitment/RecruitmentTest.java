/*
 * Tests the shop application form and the lookup of an application by phone, both against a fresh
 * stub server. The first test presses submit after each field, checks that the toast names the
 * first thing still missing, and then fills it. The last submit must add one row to the server's
 * bizapps table and start the card fee payment. The second test searches records by phone, then
 * inserts an application through the service directly so that a search finds one awaiting payment,
 * and tries to pay it.
 */
package com.renranor.starofseaapp.view.recruitment;

import static com.renranor.starofseaapp.ScreenDriver.awaitDialogWith;
import static com.renranor.starofseaapp.ScreenDriver.awaitToast;
import static com.renranor.starofseaapp.ScreenDriver.click;
import static com.renranor.starofseaapp.ScreenDriver.clickInDialog;
import static com.renranor.starofseaapp.ScreenDriver.pickPicture;
import static com.renranor.starofseaapp.ScreenDriver.pictureFile;
import static com.renranor.starofseaapp.ScreenDriver.row;
import static com.renranor.starofseaapp.ScreenDriver.rows;
import static com.renranor.starofseaapp.ScreenDriver.start;
import static com.renranor.starofseaapp.ScreenDriver.text;
import static com.renranor.starofseaapp.ScreenDriver.toast;
import static com.renranor.starofseaapp.ScreenDriver.type;
import static com.renranor.starofseaapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.view.View;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.usercenter.CardFeePayActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Applying to open a shop, and looking up the application. */
@RunWith(AppTestRunner.class)
public class RecruitmentTest {

    @Test
    public void shopApplicationIsCheckedThenSubmittedAndGoesToItsFee() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        // Granting read storage lets the picture pickers run without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity form = start(RecruitmentActivity_.class);
        // The wait passes once no dialog is showing, so the clicks that follow reach the form and
        // not a loading dialog.
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // Each submit stops at the first failed check. The toasts therefore follow the form's
        // check order: name, ID pictures, shop type, category, region, licence, agreement.
        click(form, R.id.submit_btn);
        assertEquals("请填写真实姓名", toast());
        type(form, R.id.edt_name, "王小二");
        type(form, R.id.edt_idcard, "110101199003070011");
        type(form, R.id.edt_phone, "13700000007");
        click(form, R.id.submit_btn);
        assertEquals("请上传身份正面照片", toast());
        // Each picture tap opens a picker, which pickPicture answers with a test file.
        click(form, R.id.idcard_zheng);
        pickPicture(form, pictureFile("front.jpg"));
        click(form, R.id.idcard_fan);
        pickPicture(form, pictureFile("back.jpg"));
        click(form, R.id.submit_btn);
        assertEquals("请选择店铺类型", toast());
        click(form, R.id.personal_layout);
        assertTrue(((CheckBox) form.findViewById(R.id.personal)).isChecked());
        type(form, R.id.edt_shopname, "小二面馆");
        click(form, R.id.submit_btn);
        assertEquals("请选择店铺分类", toast());

        click(form, R.id.tv_shopType);
        awaitDialogWith("商户分类");
        // Confirming without changing the picker keeps its default entry, which must be 餐饮美食.
        clickInDialog("确定");
        assertEquals("餐饮美食", text(form, R.id.tv_shopType));
        click(form, R.id.submit_btn);
        assertEquals("请选择省市区", toast());
        click(form, R.id.tv_shopaddr);
        clickInDialog("确定");
        // Only the start of the region text is checked.
        assertTrue(text(form, R.id.tv_shopaddr).startsWith("北京"));
        type(form, R.id.edt_shopdetailaddr, "人民路1号");
        click(form, R.id.submit_btn);
        assertEquals("请上传三证", toast());
        click(form, R.id.sanzheng_together);
        pickPicture(form, pictureFile("licence.jpg"));
        click(form, R.id.submit_btn);
        assertEquals("请勾选商户协议", toast());
        click(form, R.id.check_layout);

        // Counting before and after proves that exactly one application row was written, whatever
        // rows the fresh server starts with.
        int before = rows(shop, "bizapps").size();
        click(form, R.id.submit_btn);
        // The form finishes once the submission reply succeeds, so this waits for the server.
        await(form::isFinishing);
        assertEquals(before + 1, rows(shop, "bizapps").size());
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(CardFeePayActivity_.class.getName(), pay.getComponent().getClassName());
    }

    @Test
    public void applicationRecordIsFoundByPhoneAndAnUnpaidOneCanBePaid() {
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        Activity form = start(RecruitmentActivity_.class);
        click(form, R.id.right_btn);
        // The record screen is built from the intent the form's right button started.
        Activity record = start(InquireApplicationRecordActivity_.class, shadowOf(form).getNextStartedActivity());

        click(record, R.id.right_btn);
        // An empty search is refused locally with a toast, before any request.
        assertEquals("搜索内容不能为空！", toast());
        type(record, R.id.search_edt, "13700000000");
        click(record, R.id.right_btn);
        // A number with no application gets the server's not-found message.
        awaitToast("未查询到入驻信息");

        type(record, R.id.search_edt, "13800000003");
        click(record, R.id.right_btn);
        await(() -> "审核通过".equals(text(record, R.id.result_tv)));
        assertEquals("李星辰", text(record, R.id.name_tv));
        // The ID card number is shown masked, not in full.
        assertEquals("3101011992********", text(record, R.id.idcard_tv));
        assertEquals("服装鞋帽", text(record, R.id.shopType_tv));
        // An application that has passed review offers no payment.
        assertEquals(View.GONE, record.findViewById(R.id.pay_btn).getVisibility());

        // an application still to be paid, as the server keeps it after a submission
        Map<String, Object> apply = new HashMap<>();
        // The map mirrors the request a form submission sends, and m_bid in the reply identifies
        // the new row.
        apply.put("JUDGEMETHOD", "BUSSINESSIN");
        apply.put("m_gbcid", "3");
        apply.put("m_name", "小二面馆");
        apply.put("m_corporation", "王小二");
        apply.put("m_corphone", "13700000007");
        apply.put("m_cardno", "110101199003070011");
        String bid = String.valueOf(shop.invokeService(apply).get("m_bid"));

        type(record, R.id.search_edt, "13700000007");
        click(record, R.id.right_btn);
        await(() -> "待支付".equals(text(record, R.id.result_tv)));
        click(record, R.id.pay_btn);
        Activity pay = start(CardFeePayActivity_.class, shadowOf(record).getNextStartedActivityForResult().intent);
        assertEquals("￥300.00", text(pay, R.id.total_tv));
        // The order number puts the application id between a fixed prefix and the suffix "_2".
        assertEquals("10HHLWS_" + bid + "_2", text(pay, R.id.order_tv));
        click(pay, R.id.pay_btn);
        // The payment attempt fails, and the row's m_checkflag stays "W".
        awaitToast("支付失败！");
        assertEquals("W", row(shop, "bizapps", "m_bid", bid).get("m_checkflag"));
    }
}
