/*
 * Shows and edits a user's basic personal details and their profile picture. setDefault fills the
 * fields from a UserBean and turns the stored codes for housing, education, marriage, card type
 * and sex into display labels. Each picker row first sends the typed text to the presenter through
 * setUserBean, and opens its dialog only if that call returns true. A new picture goes through
 * pickImage, then onResult, beginCrop and onCropResult, which hands the presenter a file path and
 * a Base64 JPEG. The static Bimp lists are shared with the image selector, and afterViews must run
 * before any handler because it creates the temp directory and attaches the presenter.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.lc.sky.R;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.util.FileUtils;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.UserBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.util.TimeManager;
import com.zhl.library.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.utils.Bimp;

public class BasicinfoFragment extends BaseFragment implements BasicInfoContract.View {
    TextView sex_tv;
    TextView birth_tv;
    TextView cardtype_tv;
    TextView marriage_tv;
    TextView educate_tv;
    TextView house_tv;
    TextView phone_edt;
    EditText name_edt;
    EditText cardno_edt;
    EditText houseaddr_edt;
    EditText qq_edt;
    ImageView headimg;
    FrameLayout mainLayout;
    /**
     * The presenter is assigned from outside this class, and every handler below calls it, so it
     * must be set before the first click or callback.
     */
    BasicInfoPresenter basicInfoPresenter;
    UserInfoEntity userInfo;
    /**
     * Holds cropped images for this screen; onDestroy deletes the whole directory.
     */
    private File mTempDir;
    private String mCurrentPhotoPath;

    void afterViews() {
        // The path is the external storage root, then a folder named by the app_name string, then
        // "image". The result of mkdirs is not checked.
        mTempDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + "image");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        // The view is attached before initData so the presenter can already call back into setData
        // or setDefault when initData delivers data.
        basicInfoPresenter.attachView(this);
        basicInfoPresenter.initData(activity);
    }

    /**
     * Sends the current text of the five free-text fields without checking them here; phone_edt is
     * read like the EditTexts even though it is declared as a TextView.
     */
    void btn_next() {
        basicInfoPresenter.toNextPager(name_edt.getText().toString(),cardno_edt.getText().toString(),
                houseaddr_edt.getText().toString(),phone_edt.getText().toString(),qq_edt.getText().toString());


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bimp holds static fields, so the selection survives this fragment unless it is reset
        // here.
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        if (mTempDir.exists()) FileUtils.deleteFile(mTempDir);
        basicInfoPresenter.detachView();
    }

    void headimg() {
        pickImage();
    }

    /**
     * Each picker row uses the same pattern: save the typed text first so the dialog result does
     * not lose it, then pick the dialog by index (0 here, then 1 to 4 for card type, marriage,
     * education and house).
     */
    void sex_layout() {
        if (basicInfoPresenter.setUserBean(name_edt.getText().toString(),cardno_edt.getText().toString(),
                houseaddr_edt.getText().toString(),phone_edt.getText().toString(),qq_edt.getText().toString())) {
            basicInfoPresenter.showAlert(0);
        }
    }

    void cardtype_layout() {
        if (basicInfoPresenter.setUserBean(name_edt.getText().toString(),cardno_edt.getText().toString(),
                houseaddr_edt.getText().toString(),phone_edt.getText().toString(),qq_edt.getText().toString())) {
            basicInfoPresenter.showAlert(1);
        }
    }

    void marriage_layout() {
        if (basicInfoPresenter.setUserBean(name_edt.getText().toString(),cardno_edt.getText().toString(),
                houseaddr_edt.getText().toString(),phone_edt.getText().toString(),qq_edt.getText().toString())) {
            basicInfoPresenter.showAlert(2);
        }
    }
    void edu_layout() {
        if (basicInfoPresenter.setUserBean(name_edt.getText().toString(),cardno_edt.getText().toString(),
                houseaddr_edt.getText().toString(),phone_edt.getText().toString(),qq_edt.getText().toString())) {
            basicInfoPresenter.showAlert(3);
        }
    }

    void house_layout() {
        if (basicInfoPresenter.setUserBean(name_edt.getText().toString(),cardno_edt.getText().toString(),
                houseaddr_edt.getText().toString(),phone_edt.getText().toString(),qq_edt.getText().toString())) {
            basicInfoPresenter.showAlert(4);
        }
    }

    void birth_layout() {
        if (basicInfoPresenter.setUserBean(name_edt.getText().toString(),cardno_edt.getText().toString(),
                houseaddr_edt.getText().toString(),phone_edt.getText().toString(),qq_edt.getText().toString())) {
            // Birthday uses a popup window of type 1 placed over mainLayout instead of an alert.
            basicInfoPresenter.showPopupWindow(1, mainLayout);
        }
    }

    @Override
    public void setData(UserBean userBean) {
        setDefault(userBean);
    }

    @Override
    public void setDefault(UserBean userBean) {
        // Picture priority is the local path, then the remote URL, then the bundled placeholder
        // drawable.
        if (!Utility.isEmptyOrNull(userBean.localheadimgurl)) {
            GlideUtils.with(getActivity()).loadIntoImage(userBean.localheadimgurl, headimg);
        } else {
            if (!Utility.isEmptyOrNull(userBean.headimgUrl)) {
                GlideUtils.with(getActivity()).loadIntoImage(userBean.headimgUrl, headimg);
            } else {
                GlideUtils.with(getActivity()).loadIntoImage(R.mipmap.user_photo_up, headimg);
            }
        }
        // The code-to-label chains below compare with the literal first, so a null code never
        // throws.
        qq_edt.setText(userBean.KEY_QQ_EMAIl);
        phone_edt.setText(userBean.KEY_PHONE);
        houseaddr_edt.setText(userBean.KEY_HOUSEADDR);
        //自有无按揭
        if ("S".equals(userBean.KEY_HOUSE)) {
            house_tv.setText("自有无按揭");
        }
        //按揭
        else if ("M".equals(userBean.KEY_HOUSE)) {
            house_tv.setText("按揭住宅");
        } //单位分配
        else if ("Q".equals(userBean.KEY_HOUSE)) {
            house_tv.setText("单位分配");
        } //租房
        else if ("R".equals(userBean.KEY_HOUSE)) {
            house_tv.setText("租房");
        } //与父母同住
        else if ("L".equals(userBean.KEY_HOUSE)) {
            house_tv.setText("与父母同住");
        }
        //其他
        else if ("O".equals(userBean.KEY_HOUSE)) {
            house_tv.setText("其他");
        } else {
            // Any unrecognised housing code is shown as is; for example "X" displays "X", and null
            // sets empty text.
            house_tv.setText(userBean.KEY_HOUSE);
        }

        //硕士活以上
        if ("M".equals(userBean.KEY_EDUCATE)) {
            educate_tv.setText("硕士活以上");
        } //大学本科
        else if ("U".equals(userBean.KEY_EDUCATE)) {
            educate_tv.setText("大学本科");
        } //大专
        else if ("P".equals(userBean.KEY_EDUCATE)) {
            educate_tv.setText("大专");
        } //高中/中专
        else if ("H".equals(userBean.KEY_EDUCATE)) {
            educate_tv.setText("高中/中专");
        }
        //初中或以下
        else if ("S".equals(userBean.KEY_EDUCATE)) {
            educate_tv.setText("初中或以下");
        } else {
            // Unknown education codes fall through to the raw code, as above.
            educate_tv.setText(userBean.KEY_EDUCATE);
        }


        //未婚
        if ("S".equals(userBean.KEY_MARRIAGE)) {
            marriage_tv.setText("未婚");
        } //已婚
        else if ("M".equals(userBean.KEY_MARRIAGE)) {
            marriage_tv.setText("已婚");
        } //其他
        else if ("O".equals(userBean.KEY_MARRIAGE)) {
            marriage_tv.setText("其他");
        } else {
            // Unknown marriage codes are shown raw.
            marriage_tv.setText(userBean.KEY_MARRIAGE);
        }

        //中国身份证
        if ("1".equals(userBean.KEY_CARDTYPE)) {
            cardtype_tv.setText("中国身份证");
        } //护照
        else if ("2".equals(userBean.KEY_CARDTYPE)) {
            cardtype_tv.setText("护照");
        } //港澳通行证
        else if ("3".equals(userBean.KEY_CARDTYPE)) {
            cardtype_tv.setText("港澳通行证");
        } //台湾通行证
        else if ("4".equals(userBean.KEY_CARDTYPE)) {
            cardtype_tv.setText("台湾通行证");
        } else {
            // Card types are numeric strings "1" to "4"; anything else is shown raw.
            cardtype_tv.setText(userBean.KEY_CARDTYPE);
        }

        //男
        if ("M".equals(userBean.KEY_SEX)) {
            sex_tv.setText("男");
        } //女
        else if ("F".equals(userBean.KEY_SEX)) {
            sex_tv.setText("女");
        } //其他
        else {
            // Unlike the other fields, an unknown or null sex code clears the label instead of
            // showing the raw value.
            sex_tv.setText("");
        }

        cardno_edt.setText(userBean.KEY_CARDNO);
        // Converts the stored date pattern to a dashed one; for example "19900215" becomes
        // "1990-02-15".
        birth_tv.setText(TimeManager.changeTimeType(userBean.KEY_BIRTHDAY, "yyyyMMdd", "yyyy-MM-dd"));
        name_edt.setText(userBean.KEY_USERNAME);
    }

    public void pickImage() {
        // READ_EXTERNAL_STORAGE is only a runtime permission from API 16, so older devices skip
        // the check.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Asks for permission with request code 101 and returns without opening the
                // selector.
                basicInfoPresenter.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getString(R.string.mis_permission_rationale), 101);
                return;
            }
        }
        MultiImageSelector selector = MultiImageSelector.create(activity);
        selector.showCamera(true); // 是否显示拍摄图片
        selector.count(1); // 最大选择图片数量
        selector.single(); // 单选模式
        // 去掉末尾的 "Empty" 占位项
        int size = Bimp.drr.size();
        // The size check keeps get(size - 1) from reading index -1 on an empty list.
        if (size > 0) {
            if ("Empty".equals(Bimp.drr.get(size - 1)))
                Bimp.drr.remove(size - 1);
        }
        selector.origin(Bimp.drr); // 记录已选的图片
        // Request code 2 must match the case in the subclass's onActivityResult, which routes the
        // result to onResult.
        selector.start(this, 2);

    }

    void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Clears the old selection so the list is replaced, not appended to.
            Bimp.bmp.clear();
            Bimp.drr.clear();
            Bimp.max = 0;
            //获取选择器返回的数据
            Bimp.drr = data.getStringArrayListExtra("select_result");
            if (Bimp.drr != null && !Bimp.drr.isEmpty()) {
                // The selector allows one image, so only the first path is cropped.
                beginCrop(Uri.fromFile(new File(Bimp.drr.get(0))));
            }

        }
    }

    @Override
    public void showError(String message) {
        Utility.ToastShowShort(message);
    }

    void onCropResult(int resultCode, Intent result) {

        if (resultCode == Activity.RESULT_OK) {
            mCurrentPhotoPath = Crop.getOutput(result).getPath();
            Bitmap bitmap = null;
            try {
                // On an IOException the bitmap stays null, and the method returns below without
                // updating the presenter.
                bitmap = Bimp.revitionImageSize(mCurrentPhotoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Re-encodes as JPEG at quality 60 to shrink the upload, whatever the cropped file's
            // format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            byte[] bitmapBytes = stream.toByteArray();

            // Base64.DEFAULT wraps the output with line breaks.
            String bControlPhoto = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

            // The presenter gets both the cropped file's path and the encoded image.
            basicInfoPresenter.setPic(mCurrentPhotoPath, bControlPhoto);
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Crop.RESULT_ERROR carries a Throwable whose message is shown to the user.
            Utility.ToastShowShort(Crop.getError(result).getMessage());
        }
    }

    /**
     * 裁剪图片
     */
    private void beginCrop(Uri source) {
        try {
            // Names the output "faceImage_<current millis>.JPEG" inside mTempDir, so each crop
            // gets a new file.
            String destinationFileName = "faceImage_";
            destinationFileName += System.currentTimeMillis();
            destinationFileName = destinationFileName + ".JPEG";

            Uri destination = Uri.fromFile(new File(mTempDir, destinationFileName));
            // asPng(false) keeps the crop output as JPEG. The crop is started from the activity,
            // so its result comes back through the activity. Any exception is only logged and no
            // crop starts.
            new Crop(source).output(destination).setCropType(false).asPng(false).start(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
