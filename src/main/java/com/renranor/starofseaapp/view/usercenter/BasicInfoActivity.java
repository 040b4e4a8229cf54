/*
 * Shows the user's profile and lets them edit name, sex, birth date, marital status, education,
 * housing, home address and email, and replace the head picture. An edit stores a type code in
 * updateType and the new value in updateContent, shows a progress dialog, then calls
 * UpdateUserinfo, which sends both through serverDao on a serial background thread.
 * serverDaoRequestListener passes the reply to mHandler; on success the handler writes the value
 * into userInfoEntity and redraws through initData. A picture change goes from the image picker to
 * the crop screen, is JPEG-compressed and Base64-encoded, and is sent by UpdatePicture; the
 * reply's m_headpic value is then loaded into headimg.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.lc.sky.R;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.util.FileUtils;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.DialogListBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.popwindow.CustomDatePicker;
import com.renranor.starofseaapp.popwindow.UpdateUserInfoPopWindow;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogListHelper;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.util.DisplayUtil;
import com.zhl.library.util.TimeManager;
import com.zhl.library.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.Bimp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity
public class BasicInfoActivity extends BaseActivity implements
        IServerDaoRequestListener {

    /**
     * Holds the profile shown on screen. Its userid and session go into every request, and
     * mHandler changes its fields only after the server accepts an edit.
     */
    UserInfoEntity userInfoEntity;
    /**
     * Requests pass `this` as the listener, so replies come back through serverDaoRequestListener.
     */
    ServerDao serverDao;

    @Click
    void left_btn() {
        finish();
    }

    //修改用户信息
    @Background(serial = "UpdateUserinfo")
    void UpdateUserinfo() {
        // The JUDGEMETHOD value is the same string that serverDaoRequestListener tests methodname
        // against. updateType and updateContent are read when the background task runs, not when
        // it is queued, so callers set both fields before calling.
        Map<String, Object> mapsub = new HashMap<String, Object>();
        mapsub.put("JUDGEMETHOD", "UPDATEUSERINFO");
        mapsub.put("m_uid", userInfoEntity.userid);
        mapsub.put("m_session", userInfoEntity.session);
        mapsub.put("m_type", updateType);
        mapsub.put("m_value", updateContent);
        serverDao.ServerRequestCallback(mapsub, this);
    }

    //更新图片
    @Background(serial = "UpdatePicture")
    void UpdatePicture(String photobyte) {
        // Only m_headpic carries image data, as the Base64 JPEG built in onCropResult. The two
        // card picture keys are sent empty, and the flag and extension are fixed.
        Map<String, Object> mapsub = new HashMap<String, Object>();
        mapsub.put("JUDGEMETHOD", "UPDATEPICTURE");
        mapsub.put("m_uid", userInfoEntity.userid);
        mapsub.put("m_session", userInfoEntity.session);
        mapsub.put("m_flag", "0");
        mapsub.put("m_filepix", ".jpg");
        mapsub.put("m_zcardpic", "");
        mapsub.put("m_fcardpic", "");
        mapsub.put("m_headpic", photobyte);
        serverDao.ServerRequestCallback(mapsub, this);
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub,
                                         String methodname, int flag) {
        // The methodname decides which success code the reply carries to mHandler: 1001 for a
        // profile field and 1002 for the head picture. handleMessage treats code 1 as failure.
        if ("UPDATEUSERINFO".equals(methodname)) {
            SCallBackUtil.getInstance().builder(mapsub, flag, mHandler, 1)
                    .addArguments(1001).build(1);
        } else if ("UPDATEPICTURE".equals(methodname)) {//更新图片
            SCallBackUtil.getInstance().builder(mapsub, flag, mHandler, 1)
                    .addArguments(1002).build(1);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj may be null. The 1002 and 1 branches check for null before reading it.
            Map<String, Object> mapsub = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1001:
                    dialogProgressHelper.dismissProgress();
                    // These type codes match the ones the click handlers set. For example, "1" is
                    // the name, "2" the sex, "3" the birth date, "6" to "9" marriage, education,
                    // housing and address, "11" the email and "10" the phone. The entity changes
                    // only after the server replies, so a failed request leaves the screen
                    // unchanged.
                    if ("1".equals(updateType))
                        userInfoEntity.setUsername(updateContent);
                    else if ("2".equals(updateType))
                        userInfoEntity.setSex(updateContent);
                    else if ("3".equals(updateType))
                        userInfoEntity.setBirthday(updateContent);
                    else if ("6".equals(updateType))
                        userInfoEntity.setMarriage(updateContent);
                    else if ("7".equals(updateType))
                        userInfoEntity.setEducate(updateContent);
                    else if ("8".equals(updateType))
                        userInfoEntity.setHouse(updateContent);
                    else if ("9".equals(updateType))
                        userInfoEntity.setHouseaddr(updateContent);
                    else if ("11".equals(updateType))
                        userInfoEntity.setQqmailbox(updateContent);
                    else if ("10".equals(updateType))
                        userInfoEntity.setPhone(updateContent);
                    // Redraws every field from the updated entity rather than only the one that
                    // changed.
                    initData();
                    break;
                case 1002:
                    dialogProgressHelper.dismissProgress();
                    if (mapsub != null) {
                        // The server returns the new head picture reference in m_headpic.
                        // Obj2String turns the map value into a String before it is stored.
                        String headpic = DataUtils.getInstance().Obj2String(mapsub.get("m_headpic"));
                        userInfoEntity.setHeadpic(headpic);
                    }
                    // The yyyyMMddHHmmss timestamp changes from one second to the next. This gives
                    // loadIntoImageRefresh a new value even when the headpic path is unchanged.
                    GlideUtils.with(BasicInfoActivity.this).loadIntoImageRefresh(userInfoEntity.headpic, headimg, TimeManager.getCurrentTime("yyyyMMddHHmmss"));
                    break;
                // Failure reply: the progress dialog closes and the server's ERRORDESTRIPTION text
                // is shown as a toast.
                case 1:
                    dialogProgressHelper.dismissProgress();
                    if (mapsub != null) {
                        Utility.ToastShowShort((String) mapsub.get("ERRORDESTRIPTION"));
                    }
                    break;
            }
        }
    };
    DialogListHelper dialogListHelper;

    //对应xml上控件的名字
    @ViewById
    FrameLayout mainLayout;
    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageView headimg;
    @ViewById
    TextView name_edt;
    @ViewById
    TextView sex_tv;
    @ViewById
    TextView birth_tv;
    @ViewById
    TextView marriage_tv;
    @ViewById
    TextView educate_tv;
    @ViewById
    TextView house_tv;
    @ViewById
    TextView houseaddr_edt;
    @ViewById
    TextView phone_edt;
    @ViewById
    TextView qqEmail_Tv;
    @ViewById
    TextView cardtype_tv;
    @ViewById
    TextView cardno_edt;
    @ViewById
    TextView title_tv;
    /**
     * Shared between the click callbacks, which write it, and UpdateUserinfo and mHandler, which
     * read it after the request.
     */
    private String updateContent = "";
    /**
     * A code string that tells both the server and mHandler which profile field updateContent
     * belongs to.
     */
    private String updateType = "";
    DialogProgressHelper dialogProgressHelper;

    @AfterViews
    void afterViews() {
        // 设置toolbar标题左侧不显示返回按钮
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("个人信息");
        // On devices with an on-screen navigation bar, AndroidWorkaround adjusts the root content
        // view.
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this))//判断有没有虚拟按钮
        {
            View contentView = findViewById(android.R.id.content);//获得到activity的最跟的view
            AndroidWorkaround.assistActivity(contentView);
        }
        initData();
        dialogProgressHelper.setCanceledOnKeyListener();
        dialogProgressHelper.setCanceledOnTouchOutside(false);

        // Folder under external storage, named after the app with "/image" appended, that receives
        // crop output. It is created here so beginCrop can write into it, and onDestroy deletes
        // it.
        mTempDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/image");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
    }

    /**
     * Turns the server's single-letter or digit codes into Chinese labels. An unknown code is
     * shown as it is, except sex, which is left blank.
     */
    private void initData() {
        GlideUtils.with(BasicInfoActivity.this).loadIntoImageRefresh(userInfoEntity.headpic, headimg, TimeManager.getCurrentTime("yyyyMMddHHmmss"));
        qqEmail_Tv.setText(userInfoEntity.qqmailbox);
        phone_edt.setText(userInfoEntity.phone);
        houseaddr_edt.setText(userInfoEntity.houseaddr);
        // Housing codes S, M, Q, R, L and O are the same codes showAlert sends for flag 4, in the
        // same order.
        if ("S".equals(userInfoEntity.house)) {
            house_tv.setText("自有无按揭");
        } else if ("M".equals(userInfoEntity.house)) {
            house_tv.setText("按揭住宅");
        } else if ("Q".equals(userInfoEntity.house)) {
            house_tv.setText("单位分配");
        } else if ("R".equals(userInfoEntity.house)) {
            house_tv.setText("租房");
        } else if ("L".equals(userInfoEntity.house)) {
            house_tv.setText("与父母同住");
        } else if ("O".equals(userInfoEntity.house)) {
            house_tv.setText("其他");
        } else
            house_tv.setText(userInfoEntity.house);

        // Education codes M, U, P, H and S match positions 0 to 4 of the flag 3 list in showAlert.
        if ("M".equals(userInfoEntity.educate)) {
            educate_tv.setText("硕士活以上");
        } else if ("U".equals(userInfoEntity.educate)) {
            educate_tv.setText("大学本科");
        } else if ("P".equals(userInfoEntity.educate)) {
            educate_tv.setText("大专");
        } else if ("H".equals(userInfoEntity.educate)) {
            educate_tv.setText("高中/中专");
        } else if ("S".equals(userInfoEntity.educate)) {
            educate_tv.setText("初中或以下");
        } else educate_tv.setText(userInfoEntity.educate);

        if ("S".equals(userInfoEntity.marriage)) {
            marriage_tv.setText("未婚");
        } else if ("M".equals(userInfoEntity.marriage)) {
            marriage_tv.setText("已婚");
        } else if ("O".equals(userInfoEntity.marriage)) {
            marriage_tv.setText("其他");
        } else marriage_tv.setText(userInfoEntity.marriage);

        // Card type is only displayed here. No click handler in this activity changes it.
        if ("1".equals(userInfoEntity.cardtype)) {
            cardtype_tv.setText("中国身份证");
        } else if ("2".equals(userInfoEntity.cardtype)) {
            cardtype_tv.setText("护照");
        } else if ("3".equals(userInfoEntity.cardtype)) {
            cardtype_tv.setText("港澳通行证");
        } else if ("4".equals(userInfoEntity.cardtype)) {
            cardtype_tv.setText("台湾通行证");
        } else cardtype_tv.setText(userInfoEntity.cardtype);

        if ("M".equals(userInfoEntity.sex)) {
            sex_tv.setText("男");
        } else if ("F".equals(userInfoEntity.sex)) {
            sex_tv.setText("女");
        } else sex_tv.setText("");
        cardno_edt.setText(userInfoEntity.cardno);

        // The birthday is stored as yyyyMMdd and shown as yyyy-MM-dd, so "19900521" becomes
        // "1990-05-21". A null or empty value shows blank.
        String birth = "";
        if (!Utility.isEmptyOrNull(userInfoEntity.birthday))
            birth = TimeManager.changeTimeType(userInfoEntity.birthday, "yyyyMMdd", "yyyy-MM-dd");
        birth_tv.setText(birth);

        name_edt.setText(userInfoEntity.username);
    }

    public static final int REQUEST_IMAGE = 2;
    private String mCurrentPhotoPath;


    //用户名点击事件
    @Click
    void name_edt() {
        // The popup opens with the current name filled in. If the user confirms without a change
        // (ischange false), it only closes and sends nothing.
        final UpdateUserInfoPopWindow popWindow = new UpdateUserInfoPopWindow(this, mainLayout, "姓名", userInfoEntity.username);
        popWindow.setmIUpdateListener(new UpdateUserInfoPopWindow.IUpdateListener() {
            @Override
            public void sureClickListener(String content, boolean ischange) {
                if (ischange) {
                    updateType = "1";
                    updateContent = content;
                    dialogProgressHelper.showProgress("正在上传...");
                    UpdateUserinfo();
                }
                popWindow.dismiss();
            }
        });
    }

    //性别
    @Click
    void sex_tv() {
        showAlert(0);
    }

    //出生日期
    @Click
    void birth_tv() {
        // When a time is picked, the date is sent as type "3" without a further confirmation step.
        CustomDatePicker customDatePicker = new CustomDatePicker(this, mainLayout, true, false);
        customDatePicker.setmISelectTimeCallBack(new CustomDatePicker.ISelectTimeCallBack() {
            @Override
            public void selectTime(String time) {
                // Only the first eight characters are kept. They must be in yyyyMMdd form for
                // initData to reformat them after success.
                updateContent = time.substring(0, 8);
                updateType = "3";
                dialogProgressHelper.showProgress("正在上传...");
                UpdateUserinfo();
            }
        });
    }

    //婚姻状况
    @Click
    void marriage_tv() {
        showAlert(2);
    }

    @Click
    void educate_tv() {
        showAlert(3);
    }

    @Click
    void house_tv() {
        showAlert(4);
    }


    @Click
    void houseaddr_edt() {
        // Same flow as the name editor, but the value is sent with type "9", the code mHandler
        // stores into houseaddr.
        final UpdateUserInfoPopWindow popWindow = new UpdateUserInfoPopWindow(this, mainLayout, "住宅地址", userInfoEntity.houseaddr);
        popWindow.setmIUpdateListener(new UpdateUserInfoPopWindow.IUpdateListener() {
            @Override
            public void sureClickListener(String content, boolean ischange) {
                if (ischange) {
                    updateType = "9";
                    updateContent = content;
                    dialogProgressHelper.showProgress("正在上传...");
                    UpdateUserinfo();
                }
                popWindow.dismiss();
            }
        });
    }

    @Click
    void phone_edt() {
    }

    //弹出邮箱修改框
    @Click
    void qq_edt() {
        // Same flow again, sending type "11", which mHandler stores as qqmailbox.
        final UpdateUserInfoPopWindow popWindow = new UpdateUserInfoPopWindow(this, mainLayout, "邮箱", userInfoEntity.qqmailbox);
        popWindow.setmIUpdateListener(new UpdateUserInfoPopWindow.IUpdateListener() {
            @Override
            public void sureClickListener(String content, boolean ischange) {
                if (ischange) {
                    updateType = "11";
                    updateContent = content;
                    dialogProgressHelper.showProgress("正在上传...");
                    UpdateUserinfo();
                }
                popWindow.dismiss();
            }
        });
    }

    /**
     * flag picks the option list shown to the user. On a tap, the item's position is turned into
     * the server code for that field. For example, flag 3 at position 1 ("大学") sends type "7" with
     * value "U".
     */
    public void showAlert(final int flag) {
        String[] strings = new String[]{};
        switch (flag) {
            case 0:
                strings = new String[]{"男", "女"};
                break;
            case 1:
                strings = new String[]{"中国身份证", "护照", "港澳通行证", "台湾通行证"};
                break;
            case 2:
                strings = new String[]{"未婚", "已婚", "其它"};
                break;
            case 3:
                strings = new String[]{"硕士及以上", "大学", "大专", "高中/中专", "初中或以下"};
                break;
            case 4:
                strings = new String[]{"自有无按揭", "按揭住宅", "单位分配", "租房", "与父母同住", "其它"};
                break;
        }
        List<DialogListBean> data = new ArrayList<>();
        for (String flagstr : strings) {
            DialogListBean dialogListBean = new DialogListBean();
            dialogListBean.name = flagstr;
            data.add(dialogListBean);
        }

        // The list dialog is set up with 200 dp converted to pixels for this screen.
        dialogListHelper.init(DisplayUtil.dip2px(this, 200)).show(data);
        dialogListHelper.setmIDialogCallBack(new DialogListHelper.IDialogCallBack() {
            @Override
            public void itemClick(DialogListBean data, int position) {
                String name = data.name;
                switch (flag) {
                    case 0:
                        // Position 0 is "男" and maps to "M". Any other position maps to "F",
                        // matching how initData reads sex.
                        updateType = "2";
                        if (position == 0)
                            updateContent = "M";
                        else
                            updateContent = "F";
                        break;
                    case 1:
                        break;
                    case 2:
                        updateType = "6";
                        if (position == 0)
                            updateContent = "S";
                        else if (position == 1)
                            updateContent = "M";
                        else if (position == 2)
                            updateContent = "O";
                        break;
                    case 3:
                        updateType = "7";
                        if (position == 0)
                            updateContent = "M";
                        else if (position == 1)
                            updateContent = "U";
                        else if (position == 2)
                            updateContent = "P";
                        else if (position == 3)
                            updateContent = "H";
                        else if (position == 4)
                            updateContent = "S";
                        break;
                    case 4:
                        updateType = "8";
                        if (position == 0)
                            updateContent = "S";
                        else if (position == 1)
                            updateContent = "M";
                        else if (position == 2)
                            updateContent = "Q";
                        else if (position == 3)
                            updateContent = "R";
                        else if (position == 4)
                            updateContent = "L";
                        else if (position == 5)
                            updateContent = "O";
                        break;
                }
                // The progress dialog and upload start for every tapped item, after the switch has
                // set the type and value.
                dialogProgressHelper.showProgress("正在上传...");
                UpdateUserinfo();
            }
        });
    }


    @Click
    void headimg() {
        pickImage();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 销毁后，重置状态
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        BackgroundExecutor.cancelAll("UpdatePicture", true);
        BackgroundExecutor.cancelAll("UpdateUserinfo", true);
        if (mTempDir.exists())
            FileUtils.deleteFile(mTempDir);

    }

    /**
     * Pick an image from the camera or gallery
     */
    private void pickImage() {

        // Below JELLY_BEAN the picker opens directly with no runtime check. From JELLY_BEAN on,
        // when read-storage access is not granted, this call only requests it and opens no picker,
        // so the user must tap headimg again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.showCamera(true);
            selector.count(9);
            selector.single();
            // Passes the paths selected last time so the picker can show them as already chosen.
            selector.origin(Bimp.drr);
            selector.start(this, REQUEST_IMAGE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);

        } else {

            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.showCamera(true);
            selector.count(9);
            selector.single();
            selector.origin(Bimp.drr);
            selector.start(this, REQUEST_IMAGE);
        }
    }

    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    /**
     * Requests given permission. If the permission has been denied previously, a
     * Dialog will prompt the user to grant the permission, otherwise it is
     * requested directly.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // If the user denied the permission before, an explanation dialog comes first, and only
        // its OK button makes the actual request. Otherwise the request is made straight away.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title).setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BasicInfoActivity.this, new String[]{permission}, requestCode);
                        }
                    }).setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @OnActivityResult(REQUEST_IMAGE)
    void onResult(int resultCode, Intent data) {
        // A cancelled pick does nothing. On success the old Bimp state is cleared and replaced by
        // the paths the picker returned.
        if (resultCode == RESULT_OK) {
            Bimp.bmp.clear();
            Bimp.drr.clear();
            Bimp.max = 0;
            Bimp.drr = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);

            // Only the first selected path is cropped. A null or empty result skips cropping.
            if (Bimp.drr != null && Bimp.drr.size() > 0)
                beginCrop(Uri.fromFile(new File(Bimp.drr.get(0))));
        }
    }

    @OnActivityResult(Crop.REQUEST_CROP)
    void onCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // The crop output is the file in mTempDir that beginCrop chose as the destination.
            mCurrentPhotoPath =
                    Crop.getOutput(result).getPath();

            Bitmap bitmap = null;
            try {
                // Loads a size-reduced bitmap from the cropped file. An IOException or a null
                // result ends the method with no upload and no message.
                bitmap = Bimp.revitionImageSize(mCurrentPhotoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG at quality 60 keeps the upload smaller. Base64.DEFAULT wraps the encoded text
            // into lines.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            String photoBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            dialogProgressHelper.showProgress("上传中...");
            UpdatePicture(photoBase64);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Utility.ToastShowShort(Crop.getError(result).getMessage());
        }

    }

    private File mTempDir;

    private void beginCrop(Uri source) {
        try {
            // A millisecond timestamp gives each crop its own file name inside mTempDir.
            String fileName = "faceImage_" + String.valueOf(System.currentTimeMillis()) + ".JPEG";
            Uri destination = Uri.fromFile(new File(mTempDir, fileName));
            // asPng(false) makes the crop write a JPEG to the destination. The result returns
            // through Crop.REQUEST_CROP to onCropResult.
            new Crop(source).output(destination).setCropType(false).asPng(false).start(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
