/*
 * Lets the user pick and crop an avatar, enter a name, and create either a discussion (Type 0) or
 * a group (any other Type) for the given userIds. Picking goes through the multi-image selector
 * and then a crop screen. The cropped file is shrunk, JPEG-compressed and kept as Base64 in
 * photobyte. Submitting checks both fields and reconnects RongIM if it is disconnected. For Type 0
 * it first creates a RongIM discussion so its id can go into the server request. The server call
 * runs in the background, and its reply reaches mHandler, which closes the screen on success or
 * shows the error text.
 */
package com.renranor.starofseaapp.view.contacts;

import android.Manifest;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.lc.sky.R;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.util.FileUtils;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.util.Utility;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.utils.Bimp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 创建群组页面activity
 */
@EActivity(R.layout.activity_creategroup)
public class CreateGroupActivity extends BaseActivity implements IServerDaoRequestListener {
    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageView headimg;
    @ViewById
    EditText edt_name;
    @ViewById
    TextView title_tv;
    /**
     * Member ids from the caller, passed unchanged to both the RongIM discussion and the server
     * request; null if the extra was absent.
     */
    @Extra
    ArrayList<String> userIds;
    /**
     * 0 selects the discussion path; any other value selects the group path. It stays 0 when the
     * intent carries no Type extra.
     */
    @Extra
    int Type = 0;
    @Bean
    ServerDao serverDao;

    @Bean
    UserInfoEntity userInfoEntity;
    /**
     * Set only when RongIM creates a discussion; on the group path it stays unset and is still
     * sent as m_tid.
     */
    private String discussionid;
    /**
     * Base64 of the cropped avatar. It is null until a crop succeeds, and submit refuses to
     * continue while it is empty.
     */
    private String photobyte;
    /**
     * Read at submit; used as the RongIM discussion name, as m_name, and as the chat title after
     * success.
     */
    private String titleName;
    /**
     * Folder for crop output files; created in afterViews and deleted with its contents in
     * onDestroy.
     */
    private File mTempDir;

    @Bean
    DialogProgressHelper dialogprogress;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    // 照片保存地址
    private String mCurrentPhotoPath;
    // 选择照片
    public static final int REQUEST_IMAGE = 2;

    /**
     * Receives the messages built from the server reply: what 1001 means created, and what 1
     * carries an error map.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unchecked cast of msg.obj; only the error case reads it, and it guards against null.
            Map<String, Object> mapsub = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1001://创建成功
                    dialogprogress.dismissProgress();

                    // Only a discussion opens a chat; a group just reports RESULT_OK to the caller
                    // and closes.
                    if (Type == 0){
                        RongIM.getInstance().startDiscussionChat(CreateGroupActivity.this, discussionid, titleName);
                    }

                    setResult(RESULT_OK);

                    finish();
                    break;
                case 1://显示错误信息
                    dialogprogress.dismissProgress();

                    if (mapsub != null)
                        Utility.ToastShowShort(String.valueOf(mapsub.get("ERRORDESTRIPTION")));
                    break;
            }
        }
    };

    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (Type == 0) { //0 组
            title_tv.setText("编辑组资料");
        }else { //1 群

            title_tv.setText("编辑群资料");
        }

        // For example, with an app name of X this is <external storage>/X/image; mkdirs also
        // creates missing parents.
        mTempDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/image");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
    }

    @Click
    void left_btn() {
        finish();
    }

    @Click
    void headimg() {

        pickImage();
    }

    @Click
    void btn_submit() {
        // The name is read before the checks, so create() and the discussion callback see the
        // latest text.
        titleName = edt_name.getText().toString();
        // The avatar is checked first, so if both fields are empty only the avatar prompt appears.
        if (Utility.isEmptyOrNull(photobyte)) {
            Utility.ToastShowShort("请选择头像");
            return;
        }
        if (Utility.isEmptyOrNull(titleName)) {
            Utility.ToastShowShort("请输入名称");
            return;
        }

        create();
    }

    private void create() {
        // When DISCONNECTED, this tap only reconnects; nothing is created until the user submits
        // again.
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
            enterActivity(userInfoEntity.token);
        } else {
            if (Type == 0)
                toCreateDiscussion();
            else
                toCreateGroup();
        }
    }

    /**
     * 创建群
     */
    private void toCreateGroup() {
        // The group path skips RongIM and sends sign "0" to the server directly.
        dialogprogress.showProgress("正在创建群组~");

        CreateGroup("0"); // 创建组 调用服务器
    }

    /**
     * 先在融云创建讨论组，再调用服务器
     */
    private void toCreateDiscussion() {
        dialogprogress.showProgress("正在创建讨论组~");

        // This call is asynchronous. The server request is made only from onSuccess, using the new
        // discussion id; onError closes the progress and shows the error code.
        RongIM.getInstance().createDiscussion(titleName, userIds,
                new RongIMClient.CreateDiscussionCallback() {
                    @Override
                    public void onSuccess(String s) {
                        discussionid = s;
                        CreateGroup("1"); //创建组 调用服务器
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        dialogprogress.cancelProgress();
                        Utility.ToastShowShort(errorCode.toString());
                    }
                });


    }

    /**
     * 创建组  调用服务器
     */
    @Background(id = "CreateGroup")
    void CreateGroup(String sign) {
        // Runs on the background executor under the id "CreateGroup", which onDestroy cancels. The
        // reply comes back through serverDaoRequestListener.
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "CREATEGROUP");
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_uids", userIds);
        map.put("m_session", userInfoEntity.session);
        map.put("m_sign", sign); // 0 群, 1 讨论组
        map.put("m_name", titleName);
        map.put("m_headpic", photobyte);
        map.put("m_filepix", ".png");
        map.put("m_tid", discussionid); //讨论组id

        serverDao.ServerRequestCallback(map, this);
    }

    /**
     * 从相册选取图片
     */
    private void pickImage() {
        // READ_EXTERNAL_STORAGE is enforced only from API 16, so older devices open the picker
        // directly.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {

            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            MultiImageSelector mis = MultiImageSelector.create(this);
            mis.showCamera(true);
            mis.count(9);
            // single() puts the selector in one-image mode; origin passes the shared Bimp.drr list
            // as the current selection.
            mis.single();
            mis.origin(Bimp.drr);
            mis.start(this, REQUEST_IMAGE);
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // The rationale dialog appears only after the user has already denied once; cancelling it
        // requests nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(CreateGroupActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @OnActivityResult(REQUEST_IMAGE)
    void onResult(int resultCode, Intent intentl) {
        if (resultCode == RESULT_OK) {
            // The shared Bimp state is reset before the new result is stored, so stale picks from
            // other screens are not reused.
            Bimp.bmp.clear();
            Bimp.drr.clear();
            Bimp.max = 0;
            //获取返回的图片列表
            Bimp.drr = intentl.getStringArrayListExtra("select_result");
            // The extra may be missing or empty; only the first selected path is cropped.
            if (Bimp.drr != null && Bimp.drr.size() > 0) {

                beginCrop(Uri.fromFile(new File(Bimp.drr.get(0))));
            }
        }
    }


    @OnActivityResult(Crop.REQUEST_CROP)
    void onCropResult(int resultCode, Intent intentl) {
        if (resultCode == RESULT_OK) {
            // If resizing throws or returns null, the method returns early, so an earlier
            // photobyte and preview stay in place.
            mCurrentPhotoPath = Crop.getOutput(intentl).getPath();
            Bitmap bitmap = null;
            try {
                bitmap = Bimp.revitionImageSize(mCurrentPhotoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }

            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            //把位图的压缩信息写入到字节数组中

            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bao);

            photobyte = android.util.Base64.encodeToString(bao.toByteArray(),
                    Base64.DEFAULT);
            // The preview is loaded from the cropped file, not from the compressed bytes.
            GlideUtils.with(CreateGroupActivity.this).loadIntoWithCircle(this, mCurrentPhotoPath, headimg);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Utility.ToastShowShort(Crop.getError(intentl).getMessage());
        }
    }

    private void beginCrop(Uri source) {
        //设置裁剪之后的图片路径文件名
        try {
            // The current-millis suffix gives each crop its own file, for example
            // faceImage_1234.JPEG.
            String cropFileName = "faceImage_" + String.valueOf(System.currentTimeMillis()) + ".JPEG";

            Uri outputUri = Uri.fromFile(new File(mTempDir, cropFileName));

            Crop c = new Crop(source);
            // asPng(false) makes the crop write JPEG, which matches the .JPEG file name.
            c.output(outputUri).setCropType(true).asPng(false).start(this);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;

        // The true flag also interrupts a request already running, so a late reply is not acted on
        // by a finished screen.
        BackgroundExecutor.cancelAll("CreateGroup", true);
        if (mTempDir.exists()) {
            // Deletes the whole temp folder, including every crop made during this screen.
            FileUtils.deleteFile(mTempDir);
        }
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String method, int data) {
        if ("CREATEGROUP".equals(method)) {
            // Only CREATEGROUP replies are handled. The arguments 1 and 1001 match the error and
            // success cases in mHandler.
            SCallBackUtil.getInstance().builder(mapsub, data, mHandler, 1).addArguments(1001).build(1);
        }
    }



    /**
     * 融云断开时重新连接
     */
    private void enterActivity(String token) {
        // Without a stored token the connection cannot be restored, so the user is asked to log in
        // again.
        if (Utility.isEmptyOrNull(token)) {
            Utility.ToastShowShort("请重新登录");
            return;
        }

        // The progress is shown only if not already visible, to avoid stacking a second dialog.
        if (dialogprogress != null)
            if (!dialogprogress.isShowing()) {
                dialogprogress.showProgress("服务器断开，重新连接中~");
            }


        reconnect(token);

    }
    private void reconnect(String token) {
        // Connects only when running in the app's main process.
        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    // All three callbacks only close the progress; none of them retries the
                    // creation.
                    dialogprogress.cancelProgress();
                }

                @Override
                public void onSuccess(String s) {
                    dialogprogress.cancelProgress();

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    dialogprogress.cancelProgress();
                }
            });
        }
    }
}
