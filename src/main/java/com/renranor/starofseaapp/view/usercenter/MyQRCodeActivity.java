/*
 * Shows two QR codes built from the userid in userInfoEntity. Each code carries a different prefix
 * before the AES-encrypted id. A progress view shows while the codes are built, and an error
 * message in the empty state appears if building fails. afterViews sets up the toolbar, prepares
 * an image directory under external storage, sizes both images from the screen width and then
 * calls init, which creates and shows the bitmaps.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.zxing.encode.QRCodeUtil;
import com.zhl.library.util.AES;

import java.io.File;

public class MyQRCodeActivity extends BaseActivity {

    Toolbar toolbar;
    TextView title_tv;
    ImageView qr_img;
    ImageView qr_img2;
    LinearLayout mainLayout;

    UserInfoEntity userInfoEntity;

    void afterViews() {
        inflater = getLayoutInflater();
        // mainLayout is handed to setProgrssLayout before startProgress, endProgress or showEmpty
        // are used below.
        setProgrssLayout(mainLayout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("我的二维码");
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        mTempDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/image");
        if (!mTempDir.exists()) {
            // mkdirs also creates the parent app_name directory when it is missing.
            mTempDir.mkdirs();
        }
        filePath = Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name) + "/image/downQR.png";
        startProgress();
        int screenWidth = App.width;
        // screenHeight holds 200dp converted to pixels. The image height is the screen width minus
        // it; for example, width 1080 and density 3 give 1080 - 600 = 480 px.
        int screenHeight = (int) (200 * App.density);
        int width = screenWidth - screenHeight;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, width);
        qr_img.setLayoutParams(params);
        qr_img2.setLayoutParams(params);
        init();
    }

    private String filePath;
    private File mTempDir;

    private void init() {
        String userid = userInfoEntity.userid;
        try {
            // The id's UTF-8 bytes are AES-encrypted and prefixed, then drawn as a 300x300 code
            // with the launcher icon. A null userid or any encoding failure falls through to the
            // catch.
            Bitmap qrBitmap = QRCodeUtil.createQRImage("1&&" + AES.getInstance().encrypt(userid.getBytes("UTF8")), 300, 300, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            qr_img.setImageBitmap(qrBitmap);
            // The second code uses a different prefix and is drawn in blue.
            Bitmap qrBitmap2 = QRCodeUtil.createQRImage("3&&" + AES.getInstance().encrypt(userid.getBytes("UTF8")),
                    300, 300, Color.BLUE,
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            qr_img2.setImageBitmap(qrBitmap2);
            // endProgress runs only after both codes are built; on failure, showEmpty with the
            // error message is called instead.
            endProgress();
        } catch (Exception e) {
            showEmpty("获取二维码失败");
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    void left_btn() {
        finish();
    }

}
