/*
 * Presenter for editing the user's avatar and nickname and for logging out. initData must run
 * after attachView, because it calls mView, and before toUpdateNickName or detachView, which use
 * activity and mTempDir. A nickname edit from the popup and an avatar from handleCrop both end in
 * UPDATENC, with flag "1" or "0". The reply comes back through serverDaoRequestListener to
 * mHandler, which updates userInfoEntity, the view and the RongIM user cache. The sign field
 * remembers which kind of update is pending. toExit clears the stored login after confirmation,
 * and detachView clears the shared Bimp state, cancels uploads and deletes the temporary image
 * folder.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.util.FileUtils;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.popwindow.NoticeDialog;
import com.renranor.starofseaapp.popwindow.UpdateUserInfoPopWindow;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DialogHintHelper;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.handler.Handler_SharedPreferences;
import com.zhl.library.util.Utility;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.utils.Bimp;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;

public class MyPersonalInfomationPresenter implements MyPersonalInfomationContract.Presenter, IServerDaoRequestListener{

    /**
     * Set to null by detachView; mHandler checks for null because a reply can arrive after the
     * screen is gone.
     */
    private MyPersonalInfomationContract.View mView;
    private Activity activity;
    /**
     * Set at each UPDATENC call and saved to userInfoEntity only when an avatar upload succeeds.
     */
    private String imagetime=null;
    /**
     * Holds the edited nickname until the server confirms it; the success branch copies it into
     * userInfoEntity.
     */
    private String mcontent=null;
    private String mCurrentPhotoPath;
    /**
     * The flag of the latest request, "0" for avatar and "1" for nickname. A second request
     * overwrites it, so mHandler uses the latest flag for whichever reply arrives.
     */
    private String sign=null;

    DialogHintHelper mDialogHintHelper;

    UserInfoEntity userInfoEntity;
    private File mTempDir;

    public File getmTempDir() {
        return mTempDir;
    }

    DialogProgressHelper dialogprogress;

    @Override
    public void attachView(MyPersonalInfomationContract.View view) {
        this.mView = view;
    }

    /**
     * Bimp's fields are accessed through the class name, so this clearing affects all their users,
     * not just this presenter.
     */
    @Override
    public void detachView() {
        this.mView = null;

        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;

        // Matches the task id used by MyPersonalInfomationPresenter_.UPDATENC, so a queued upload
        // does not report to a detached view.
        BackgroundExecutor.cancelAll("UPDATENC", true);

        if(mTempDir.exists()){
            FileUtils.deleteFile(mTempDir);
        }

    }

    @Override
    public void toUpdateNickName(View mainLayout) {
        // Uses the activity stored by initData, so initData must have run first.
        final UpdateUserInfoPopWindow popWindow = new UpdateUserInfoPopWindow(activity, mainLayout, "昵称", userInfoEntity.nickname);
        popWindow.setmIUpdateListener(new UpdateUserInfoPopWindow.IUpdateListener() {
            @Override
            public void sureClickListener(String content, boolean isChange) {
                // An unchanged value only closes the popup and sends no request.
                if(isChange){
                    mcontent = content;
                    dialogprogress.showProgress("正在上传...");
                    UPDATENC(content, "1");
                }
                popWindow.dismiss();
            }
        });
    }


    @Override
    public void initData(Activity activity) {
        this.activity = activity;
        if(!Utility.isEmptyOrNull(userInfoEntity.appHeadpic)){
            mView.setHeaderImage(userInfoEntity.appHeadpic, userInfoEntity.imagetime);
        }

        mView.setNickName(userInfoEntity.nickname);

        // The temporary folder is <external storage>/<app_name>/image and is created if it is
        // missing.
        mTempDir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)+"/image");
        if(!mTempDir.exists()){
            mTempDir.mkdirs();
        }

    }

    /**
     * Shows the exit alert for userInfoEntity.check, then moves on with mView.toNext only when
     * NoticeDialog.isToShow is false after that call.
     */
    public void skip(Activity activity) {

        NoticeDialog.showExitAlert(activity, userInfoEntity.check);
        if (!NoticeDialog.isToShow) {
            mView.toNext(userInfoEntity.check);
        }


    }


    @Override
    public void toExit(final Activity activity) {
        // Only the confirm button acts; cancel leaves everything as it is.
        mDialogHintHelper.showProgress("确认退出？");
        mDialogHintHelper.setmIDialogCallBack(new DialogHintHelper.IDialogCallBack() {

            @Override
            public void sure() {

                // Clears the login flag and the stored user info and settings before resetting the
                // in-memory state. The caller then gets RESULT_OK and the login change is
                // broadcast, before the view closes.
                Handler_SharedPreferences.WriteSharedPreferences("other", "login_flag", false);
                Handler_SharedPreferences.ClearSharedPreferences("userinfo");//删除个人信息
                Handler_SharedPreferences.ClearSharedPreferences("SystemSetting");//系统设置
                App.isLogin = false;
                userInfoEntity.init();
                activity.setResult(Activity.RESULT_OK);
                RongIM.getInstance().disconnect();
                EventBus.getDefault().post(new MEventIndex.LoginEventType(false));
                mView.close();

            }

            @Override
            public void cancel() {

            }
        });

    }



    @Override
    public void handleCrop(int resultCode, Intent result) {
        // On RESULT_OK the cropped file is uploaded; on Crop.RESULT_ERROR a toast shows the error;
        // any other code, such as a cancel, does nothing.
        if (resultCode == Activity.RESULT_OK) {
            final Uri resultUri = Crop.getOutput(result);
            mCurrentPhotoPath= resultUri.getPath();

            Bitmap bitmap=null;
            try {
                bitmap = Bimp.revitionImageSize(mCurrentPhotoPath);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed resize returns before the progress dialog opens, so no upload starts
                // and no dialog is left open.
                return;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The image is sent as JPEG at quality 60, then Base64 with the default flags (0),
            // which include line breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byte[] bytes=baos.toByteArray();

            String path0= Base64.encodeToString(bytes, 0);

            dialogprogress.showProgress("上传中...");

            UPDATENC(path0, "0");

        } else if (resultCode == Crop.RESULT_ERROR) {
            Utility.ToastShowShort(Crop.getError(result).getMessage());
        }

    }



    /**
     * flag "0" means content is the Base64 avatar and "1" means a new nickname. The flag is stored
     * in sign so the reply handler can choose the right branch, and imagetime is the current epoch
     * time in milliseconds.
     */
    void UPDATENC(String content,String flag) {
        sign=flag;
        imagetime = String.valueOf(System.currentTimeMillis());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "UPDATENC");
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        map.put("m_flag", flag);
        map.put("m_content", content);
        map.put("m_filepix", ".png");
        map.put("m_imagetime", imagetime);
        serverDao.ServerRequestCallback(map,this);
    }





    ServerDao serverDao;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1://错误结果码

                    // Closes the progress dialog on error, and shows the message only if the view
                    // is still attached.
                    dialogprogress.dismissProgress();

                    if (map != null && mView != null) {
                        final String error = String.valueOf(map.get("ERRORDESTRIPTION"));
                        mView.showMessage(error);
                    }

                    break;

                case 1001:
                    // Result code 1 lets the starting screen know that the profile changed.
                    activity.setResult(1);
                    dialogprogress.dismissProgress();

                    if("0".equals(sign)) {
                        String headpicString = userInfoEntity.appHeadpic;

                        // Keeps the folder part of the old address and replaces the file name. For
                        // example, a/b/old.png for user 42 becomes a/b/42x.png; an address with no
                        // slash gives lastIndexOf -1 and just 42x.png.
                        String appheadpic = headpicString.substring(0,headpicString.lastIndexOf("/")+1)+userInfoEntity.userid+"x.png";
                        userInfoEntity.setAppHeadpic(appheadpic);
                        userInfoEntity.setImagetime(imagetime);

                        if (mView != null) {
                            mView.setHeaderImage(appheadpic, imagetime);
                        }

                    }else {
                        userInfoEntity.setNickname(mcontent);
                        if (mView != null) {
                            mView.setNickName(mcontent);
                        }
                    }

                    // Runs after either branch, so the chat cache gets the current nickname and
                    // avatar whichever one changed.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userInfoEntity.userid, userInfoEntity.nickname, Uri.parse(userInfoEntity.appHeadpic)));


                    break;
            }
        }
    };

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Only UPDATENC replies are handled, with 1 as the error code and 1001 as the success
        // code, matching the cases in mHandler.
        if ("UPDATENC".equals(methodName)) {

            SCallBackUtil.getInstance().builder(mapsub, state, mHandler ,1)
                    .addArguments(1001)
                    .build(1);

        }
    }

}
