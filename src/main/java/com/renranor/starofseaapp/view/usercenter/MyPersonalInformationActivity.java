/*
 * Shows the user's profile screen: avatar, nickname and rows that open related screens. Data
 * loading, nickname edits, card routing and logout are handed to MyPersonalInfomationPresenter,
 * which answers through the contract View callbacks. afterViews attaches the presenter and asks it
 * to load data, and onDestroy detaches it, so presenter callbacks belong between those two points.
 * Changing the avatar takes three steps: pickImage opens the image selector under request code 2,
 * onResult takes the first chosen path and passes it to beginCrop, and the crop result goes back
 * to the presenter through onCropResult. Chosen paths are kept in the shared static Bimp.drr list,
 * which the selector also receives as its preselection.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.lc.sky.R;
import com.soundcloud.android.crop.Crop;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.view.address.AddressManageActivity_;
import com.zhl.library.util.Utility;

import java.io.File;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.utils.Bimp;

public class MyPersonalInformationActivity extends BaseActivity implements MyPersonalInfomationContract.View {
    Toolbar toolbar;
    TextView title_tv;
    TextView nickname_tv;
    View mainLayout;
    ImageView headimg;

    MyPersonalInfomationPresenter myPersonalInfomationPresenter;


    /**
     * Runs once the layout's views are bound. attachView comes before initData so the view is
     * already registered when initData runs and may call setNickName or setHeaderImage.
     */
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        title_tv.setText("个人资料");
        myPersonalInfomationPresenter.attachView(this);
        myPersonalInfomationPresenter.initData(this);
    }

    void left_btn() {
        finish();
    }

    void myqrcode_layout() {
        MyQRCodeActivity_.intent(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPersonalInfomationPresenter.detachView();
    }

    @Override
    public void setHeaderImage(Bitmap bitmap) {
        headimg.setImageBitmap(bitmap);
    }

    @Override
    public void setHeaderImage(String headimgpath, String catcheName) {
        GlideUtils.with(this).loadIntoWithCircleRefresh(this, headimgpath, headimg, catcheName, R.mipmap.me_user2, R.mipmap.me_user2);
    }


    @Override
    public void setNickName(String name) {
        nickname_tv.setText(name);
    }

    /**
     * 跳转，卡片审核中时只提示
     *
     * @param status 卡片状态
     */
    @Override
    public void toNext(String status) {
        // Only the exact string "O" shows the in-review toast; any other value, null included,
        // opens the card screen, since "O".equals(null) is false.
        if ("O".equals(status))
            Utility.ToastShowShort("您的卡片正在审核中");
        else
            MyCardActivity_.intent(this).start();
    }

    void nickname_layout() {
        myPersonalInfomationPresenter.toUpdateNickName(mainLayout);
    }

    void headimg_layout() {
        pickImage();
    }

    void basicInfo_layout() {
        BasicInfoActivity_.intent(this).start();
    }

    void professionInfo_layout() {
        ProfessionInfoActivity_.intent(this).start();
    }

    void myCard_layout() {
        myPersonalInfomationPresenter.skip(this);
    }


    void address_layout() {
        AddressManageActivity_.intent(this).start();
    }

    void exit_btn() {
        myPersonalInfomationPresenter.toExit(this);

    }

    private void pickImage() {
        // On API 16 and above the read-storage permission is checked first. When it is missing,
        // this tap does not open the selector and a permission request with code 101 is made
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), 101);
        } else {
            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.showCamera(true); // 是否显示相机
            selector.count(9); // 最大选择图片数量
            selector.single(); // 单选模式
            selector.origin(Bimp.drr); // 已选择图片
            // Request code 2 is the code that onActivityResult in the subclass routes to onResult.
            selector.start(this, 2);
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system asks for a rationale, a dialog shows it and the permission is requested
        // only if the user taps OK. Cancel closes the dialog without requesting.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title).setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MyPersonalInformationActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    void onResult(final int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled pick, leaves the Bimp state as it
        // was.
        if (resultCode == RESULT_OK) {
            // 获取返回的图片列表
            Bimp.bmp.clear();
            Bimp.drr.clear();
            Bimp.max = 0;
            // After the old list is cleared, it is replaced by the selector's result list, so
            // Bimp.drr then holds only this pick. It is null if the extra is absent, which the
            // next check covers.
            Bimp.drr = data.getStringArrayListExtra("select_result");
            if (Bimp.drr != null && Bimp.drr.size() > 0) {
                //对选中的图片进行裁剪
                Uri destination = Uri.fromFile(new File(Bimp.drr.get(0)));
                beginCrop(destination);
            }
        }
    }

    void onCropResult(final int resultCode, Intent data) {
        myPersonalInfomationPresenter.handleCrop(resultCode, data);
    }

    /**
     * 开始处理裁剪
     *
     * @param source 源文件
     */
    private void beginCrop(Uri source) {
        try {
            // The millisecond timestamp gives each crop its own file in the presenter's temp
            // directory; for example, 12345 gives faceImage_12345.JPEG.
            String imageName = "faceImage_" + String.valueOf(System.currentTimeMillis()) + ".JPEG";
            Uri destination = Uri.fromFile(new File(myPersonalInfomationPresenter.getmTempDir(), imageName));
            new Crop(source).output(destination).setCropType(true).asPng(false).start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
