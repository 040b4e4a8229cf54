package com.renranor.starofseaapp.view.usercenter;

import static com.renranor.starofseaapp.ScreenDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.stubserver.ShopService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class DebugTest {
    @Test
    public void debug() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        ShopService shop = TestSupport.freshShop();
        TestSupport.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity info = start(MyPersonalInformationActivity_.class);
        click(info, R.id.headimg_layout);
        System.out.println("started: " + shadowOf(info).peekNextStartedActivityForResult());
        pickPicture(info, pictureFile("face.jpg"));
        System.out.println("started2: " + shadowOf(info).peekNextStartedActivityForResult());
        Activity crop = answer(info);
        System.out.println("crop result " + shadowOf(crop).getResultCode());
        Throwable err = (Throwable) shadowOf(crop).getResultIntent().getSerializableExtra("error"); if (err != null) err.printStackTrace(System.out);
        Thread.sleep(1000);
        TestSupport.await(() -> true);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " file " + shop.file("10001x.png"));

        Activity basic = start(BasicInfoActivity_.class);
        click(basic, R.id.name_edt);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.EditText) popup.getContentView().findViewById(R.id.content_edt)).setText("张星海");
        popup.getContentView().findViewById(R.id.sure_btn).performClick();
        TestSupport.await(() -> "张星海".equals(text(basic, R.id.name_edt)));
        System.out.println("latest before sex " + ShadowDialog.getLatestDialog());
        click(basic, R.id.sex_tv);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d + " showing " + d.isShowing());
        pickInDialogList(1);
        Thread.sleep(1000);
        TestSupport.await(() -> true);
        System.out.println("sex " + text(basic, R.id.sex_tv) + " server " + user(shop, "10001", "m_sex") + " toast " + ShadowToast.getTextOfLatestToast());
    }
}
