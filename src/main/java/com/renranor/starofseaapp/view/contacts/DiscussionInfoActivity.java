/*
 * Shows and edits one discussion group, identified by mTargetId, using the local group and member
 * tables, the Rong IM client and the app server. Startup draws the cached name and image, then
 * fetches members on a background thread and replaces the local member rows with the reply.
 * Adding, removing or quitting calls the Rong IM client first and sends the server request only
 * after that succeeds. Renaming and changing the image go straight to the server. Every server
 * reply comes back through serverDaoRequestListener, which passes it with numeric codes to
 * mHandler, and the handler cases update views, refresh caches or reload members. The fields
 * isManager, updateFlag, titleName and mCurrentPhotoPath hold each action's state from its start
 * until the handler case that finishes it.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.util.FileUtils;
import com.renranor.starofseaapp.adapter.GroupMemberAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.db.DbGroupDao;
import com.renranor.starofseaapp.db.DbGroupMemberDao;
import com.renranor.starofseaapp.entities.GroupEntity;
import com.renranor.starofseaapp.entities.GroupMemberEntity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.popwindow.UpdateUserInfoPopWindow;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogHintHelper;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.util.Utility;
import com.zhl.library.widget.NoScrollGridView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.utils.Bimp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(com.lc.sky.R.layout.activity_discussion_info)
public class DiscussionInfoActivity extends BaseActivity implements IServerDaoRequestListener {

    @ViewById(com.lc.sky.R.id.toolbar)
    Toolbar toolbar;
    @ViewById(com.lc.sky.R.id.mainLayout)
    LinearLayout mainLayout;

    @ViewById
    TextView title_tv,groupNameTv,numTv;
    @ViewById
    ImageView groupheadImg;
    @ViewById
    Button delete_btn;
    @ViewById
    NoScrollGridView noScrollgridview;
    @Bean
    ServerDao serverDao;

    @Bean
    DialogHintHelper dialogHintHelper;
    @Bean
    DialogProgressHelper dialogProgressHelper;

    /**
     * Serves as the Rong discussion id, as m_qid in every server request and as the group id for
     * both local tables.
     */
    @Extra
    String mTargetId;
    /**
     * Supplies userid and session for every request, and identifies the current user when manager
     * rights are read from the member list.
     */
    @Bean
    UserInfoEntity userInfoEntity;
    private GroupMemberAdapter memberAdapter;
    /**
     * Stays null until the first member reply; the adapter is built with this null value in
     * afterViews.
     */
    private List<GroupMemberEntity> mdatas;
    /**
     * Set to true only in setContent, when the current user's row has ismanager "1". No shown code
     * resets it, so it stays true for the rest of this screen's life. It gates the image click and
     * the two action cells in the grid.
     */
    private boolean isManager = false;
    /**
     * Holds crop output files; afterViews creates it and onDestroy deletes it with its contents.
     */
    private File mTempDir;
    /**
     * updateFlag is "0" for an image change and "1" for a rename; it is sent as m_flag and read
     * again in handler case 1004 to decide what to redraw. photobyte holds the Base64 JPEG sent as
     * m_content.
     */
    private String mCurrentPhotoPath,updateFlag,photobyte,titleName;
    public static final int REQUEST_IMAGE = 2;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private GroupEntity groupEntity;
    /**
     * Kept in a field so the Rong success callback can still pass the same ids to JoinGroupMany
     * after the dialog result has returned.
     */
    private ArrayList<String> useridlist;

    /**
     * Built with the no-argument constructor during activity construction, so it runs messages on
     * the main thread's looper. Each msg.obj is cast to the reply map.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> mapjson = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                // request failed: show the error in the empty view
                case 1:
                    dialogProgressHelper.cancelProgress();
                    if (mapjson != null) {
                        showEmpty((String) mapjson.get("ERRORDESTRIPTION"));
                    }
                    break;
                // request failed: show the error as a toast
                case 2:
                    dialogProgressHelper.cancelProgress();
                    if (mapjson != null) {
                        Utility.ToastShowShort((String) mapjson.get("ERRORDESTRIPTION"));
                    }
                    break;
                // Member-list reply. Only a non-empty m_myfriends list reaches setContent, so an
                // empty list leaves the grid and the local table as they were. Both the startup
                // progress layout and the dialog are closed here.
                case 1001:
                    endProgress();
                    dialogProgressHelper.cancelProgress();
                    List<Map<String, Object>> resList1 = (List<Map<String, Object>>) mapjson.get("m_myfriends");
                    if (resList1 != null && resList1.size() > 0) {
                        setContent(resList1);
                    }
                    break;
                // Add finished on the server, so members are reloaded. The progress dialog stays
                // up until the reload reaches case 1001, or failure case 1.
                case 1002:
                    GetGroupMember();
                    break;
                // Removal or quit finished on the server, so members are reloaded the same way as
                // after an add.
                case 1003:
                    GetGroupMember();
                    break;
                case 1004:
                    dialogProgressHelper.cancelProgress();
                    // updateFlag tells which update this reply belongs to: "0" redraws the head
                    // image from the cropped file, "1" shows the new name and saves it to the
                    // local group row.
                    if ("0".equals(updateFlag)){
                        GlideUtils.with(DiscussionInfoActivity.this).loadIntoWithCircle(DiscussionInfoActivity.this,mCurrentPhotoPath,groupheadImg);
                    }else if ("1".equals(updateFlag)){
                        groupNameTv.setText(titleName);
                        if (groupEntity != null){
                            groupEntity.setGroupname(titleName);
                            DbGroupDao.getInstance(DiscussionInfoActivity.this).updateMessage(groupEntity);
                        }
                    }
                    // When the group is in the local table, the discussion cache is refreshed with
                    // the group name in both cases, so chat screens show the current name.
                    if (groupEntity != null){
                        RongIM.getInstance().refreshDiscussionCache(new Discussion(mTargetId, groupEntity.getGroupname()));
                    }
                    break;
                // Reply to DELETEGROUP: the dialog is closed and the screen finishes.
                case 1005:
                    dialogProgressHelper.cancelProgress();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rebuilds the local member table for this group from the reply, then reads it back for the
     * grid. Example: three rows where the current user's row has m_ismanager "1" give isManager =
     * true and a count text with 3. The click handler then treats the adapter's last two positions
     * as action cells.
     */
    private void setContent(List<Map<String, Object>> resList) {
        // Old rows are deleted first, so members gone from the reply do not linger in the table.
        DbGroupMemberDao.getInstance(this).deleteMessageByGroupid(mTargetId);
        for (Map<String, Object> resmap : resList) {
            GroupMemberEntity mMessage = new GroupMemberEntity();
            mMessage.setGroupid(mTargetId);
            mMessage.setHeadUrl(DataUtils.getInstance().Obj2String(resmap.get("m_headpic")));
            mMessage.setContactId(DataUtils.getInstance().Obj2String(resmap.get("m_uid")));
            mMessage.setNickname(DataUtils.getInstance().Obj2String(resmap.get("m_mark")));
            mMessage.setIsmanager(DataUtils.getInstance().Obj2String(resmap.get("m_ismanager")));
            mMessage.setImagetime(DataUtils.getInstance().Obj2String(resmap.get("m_imagetime")));
            DbGroupMemberDao.getInstance(this).insertMessage(mMessage);
            if ("1".equals(mMessage.getIsmanager())&&userInfoEntity.userid.equals(mMessage.getContactId())){
                isManager = true;
            }
        }

        // The list is read back from the table instead of built from the loop's objects, so its
        // order is the order the DAO returns.
        mdatas = DbGroupMemberDao.getInstance(this).getAllMessages(mTargetId);

        if (mdatas != null){
            numTv.setText("群成员" + mdatas.size() + "人");
        }
        memberAdapter.setManager(isManager);
        memberAdapter.setmDatas(mdatas);

        // The adapter is set again after its data changes so the grid redraws with the new list
        // and manager mode.
        noScrollgridview.setAdapter(memberAdapter);
        // Only the manager case changes the button text; the button opens the same quit dialog for
        // every user.
        if (isManager){
            delete_btn.setText("退出");
        }
    }

    /**
     * Runs once the injected views are bound. It prepares the crop folder and toolbar, draws
     * cached group data and attaches an empty adapter before starting the first member request.
     */
    @AfterViews
    void afterViews(){
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);

        // Path is the app name and "image" under external storage; mkdirs creates any missing
        // parent folders.
        mTempDir = new File(Environment.getExternalStorageDirectory(), getString(com.lc.sky.R.string.app_name) + "/" + "image");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);//DisplayHomeAsUpEnabled：显示应用程序图标作为一个“up”。
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("群资料");

        DbGroupDao.getInstance(this).getAllMessages("0");
        // groupEntity stays null when the group is not in the local table. The name and image
        // handlers check for that.
        groupEntity = DbGroupDao.getInstance(this).getMessagesByGroupid(mTargetId);
        if (groupEntity != null){
            GlideUtils.with(this).loadIntoWithCircle(this,groupEntity.getGroupimg(),groupheadImg);
            groupNameTv.setText(groupEntity.getGroupname());
        }

        // mdatas is still null here; the first member reply replaces it through setContent.
        memberAdapter = new GroupMemberAdapter(this, mdatas);
        noScrollgridview.setAdapter(memberAdapter);
        // The progress layout shown here is closed by endProgress in handler case 1001.
        startProgress();
        GetGroupMember();
    }

    @ItemClick(com.lc.sky.R.id.noScrollgridview)
    void noScrollgridview(int position){
        if (isManager){
            if (memberAdapter.getCount() - 1 == position) {
                ManagerGroupMemberActivity_.intent(this).groupid(mTargetId).operationType(4).startForResult(1001);
            }
            else if (memberAdapter.getCount() - 2 == position) {
                ManagerGroupMemberActivity_.intent(this).groupid(mTargetId).operationType(3).startForResult(1001);
            }
            else {
                GroupMemberEntity groupMemberEntity = memberAdapter.getItem(position);
                FriendDetailActivity_.intent(this).contactId(groupMemberEntity.getContactId()).nickname(groupMemberEntity.getNickname()).type(0).start();
            }
        }else {
            GroupMemberEntity groupMemberEntity = memberAdapter.getItem(position);
            FriendDetailActivity_.intent(this).contactId(groupMemberEntity.getContactId()).nickname(groupMemberEntity.getNickname()).type(0).start();
        }
    }

    @OnActivityResult(1001)
    void onResult(int resultCode,Intent data){
        if (resultCode == RESULT_OK){
            int type = data.getIntExtra("TYPE",-1);
            useridlist = data.getStringArrayListExtra("LIST");
            if (type == 3 ){
                //添加
                dialogProgressHelper.showProgress("添加中...");
                // The Rong discussion is changed first and the server only on success, so a Rong
                // error leaves both sides unchanged.
                RongIM.getInstance().addMemberToDiscussion(mTargetId, useridlist, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        JoinGroupMany(useridlist);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Utility.ToastShowShort("添加失败");
                        dialogProgressHelper.cancelProgress();
                    }
                });
            }else if (type == 4){
                //删除
                dialogProgressHelper.showProgress("删除中...");
                // The selected ids are removed from the Rong discussion one by one, and
                // DeleteGroupMember then sends the whole list to the server.
                removeRemainingMembers(useridlist, 0);
            }
        }
    }

    /**
     * Removes ids one at a time: each removal starts from the previous one's success callback, so
     * the calls never overlap. Example with [a, b]: index 0 removes a, success calls index 1 to
     * remove b, success calls index 2, which is at least size 2, so DeleteGroupMember gets [a, b].
     * The first error shows a toast and ends the chain without a server call. An empty list goes
     * straight to the server call.
     */
    private void removeRemainingMembers(final ArrayList<String> ids, final int index) {
        if (index >= ids.size()) {
            DeleteGroupMember(ids);
            return;
        }
        RongIM.getInstance().removeMemberFromDiscussion(mTargetId, ids.get(index), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                removeRemainingMembers(ids, index + 1);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Utility.ToastShowShort("删除失败");
                dialogProgressHelper.cancelProgress();
            }
        });
    }

    @Click
    void left_btn(){
        finish();
    }

    @Click
    void delete_btn(){
        dialogHintHelper.init(260,180)
                .setTitle("提示")
                .setContentMsg("是否确定退出？")
                .setOkBtnText_Color("确定", com.lc.sky.R.color.biaoti)
                .setCancleBtnText_Color("我再想想", com.lc.sky.R.color.content)
                .setmIDialogCallBack(new DialogHintHelper.IDialogCallBack() {
                    @Override
                    public void sure() {
                        dialogProgressHelper.showProgress("退出中...");
                        RongIM.getInstance().quitDiscussion(mTargetId, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(userInfoEntity.userid);
                                DeleteGroupMember(list);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Utility.ToastShowShort("退出失败");
                                dialogProgressHelper.cancelProgress();
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        dialogHintHelper.cancelProgress();
                    }
                });

    }

    @Background
    void DeleteGroup(){
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "DELETEGROUP");
        map.put("m_uid",userInfoEntity.userid);
        map.put("m_session",userInfoEntity.session);
        map.put("m_qid",mTargetId);
        map.put("m_sign","1");
        serverDao.ServerRequestCallback(map,this);
    }

    /**
     * The id lets onDestroy cancel a pending or running member request.
     */
    @Background(id = "GetGroupMember")
    void GetGroupMember(){
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "GETGROUPMEMBER");
        map.put("m_uid",userInfoEntity.userid);
        map.put("m_session",userInfoEntity.session);
        map.put("m_qid",mTargetId);
        serverDao.ServerRequestCallback(map,this);
    }

    @Background(id = "JoinGroupMany")
    void JoinGroupMany(ArrayList<String> useridlist){
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "JOINGROUPMANY");
        map.put("m_sign","1");

        List<Map<String,String>> list = new ArrayList<>();
        for (String contacsEntity:useridlist){
            Map<String, String> mapuser = new HashMap<>();
            mapuser.put("m_qid",mTargetId);
            mapuser.put("m_uid",contacsEntity);
            list.add(mapuser);
        }

        map.put("m_userList",list);
        serverDao.ServerRequestCallback(map,this);
    }

    @Background(id = "DeleteGroupMember")
    void DeleteGroupMember(ArrayList<String> friends){
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "DELETEGROUPMEMBER");
        map.put("m_uuid",userInfoEntity.userid);
        map.put("m_session",userInfoEntity.session);
        map.put("m_sign","1");

        List<Map<String,String>> list = new ArrayList<>();
        for (String contacsEntity:friends){
            Map<String, String> mapuser = new HashMap<>();
            mapuser.put("m_qid",mTargetId);
            mapuser.put("m_uid",contacsEntity);
            list.add(mapuser);
        }
        map.put("m_userList",list);
        serverDao.ServerRequestCallback(map,this);
    }

    @Background(id = "UpdateGroup")
    void UpdateGroup(String flag,String msg){
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "UPDATEGROUP");
        map.put("m_uid",userInfoEntity.userid);
        map.put("m_session",userInfoEntity.session);
        map.put("m_sign","1");
        map.put("m_qid",mTargetId);
        map.put("m_flag",flag);
        map.put("m_content",msg);
        map.put("m_filepix",".jpg");
        serverDao.ServerRequestCallback(map,this);
    }

    @Click
    void groupheadImg(){
        if (isManager){
            updateFlag = "0";
            pickImage();
        }
    }

    @Click
    void name_layout(){
        final UpdateUserInfoPopWindow popWindow =new UpdateUserInfoPopWindow(this,mainLayout,"群名称",groupEntity != null ? groupEntity.getGroupname() : groupNameTv.getText().toString());
        popWindow.setmIUpdateListener(new UpdateUserInfoPopWindow.IUpdateListener() {
            @Override
            public void sureClickListener(String msg, boolean isChange) {
                if (isChange){
                    titleName = msg;
                    updateFlag = "1";
                    dialogProgressHelper.showProgress("正在上传...");
                    UpdateGroup(updateFlag,msg);
                }
                popWindow.dismiss();
            }
        });
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String functionName, int mapType) {

        if ("GETGROUPMEMBER".equals(functionName)) {
            SCallBackUtil.getInstance().builder(mapsub, mapType, mHandler, 1)
                    .addArguments(1001)
                    .build(1);
        }
        else if ("JOINGROUPMANY".equals(functionName)) {
            SCallBackUtil.getInstance().builder(mapsub, mapType, mHandler, 2)
                    .addArguments(1002)
                    .build(2);
        }
        else if ("DELETEGROUPMEMBER".equals(functionName)) {
            SCallBackUtil.getInstance().builder(mapsub, mapType, mHandler, 2)
                    .addArguments(1003)
                    .build(2);
        }
        else if ("UPDATEGROUP".equals(functionName)) {
            SCallBackUtil.getInstance().builder(mapsub, mapType, mHandler, 2)
                    .addArguments(1004)
                    .build(2);
        }
        else if ("DELETEGROUP".equals(functionName)) {
            SCallBackUtil.getInstance().builder(mapsub, mapType, mHandler, 2)
                    .addArguments(1005)
                    .build(2);
        }
    }


    private void pickImage() {
        // On API 16 and above, storage read permission is checked before the picker opens. Without
        // it only the permission request is made, and the picker is not opened here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(com.lc.sky.R.string.mis_permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);

            } else {
                openImage();
            }
        } else {
            openImage();
        }
    }

    private void openImage() {

        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(true);
        selector.count(9);
        selector.single();
        selector.origin(Bimp.drr);
        selector.start(this,REQUEST_IMAGE);
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says to explain, a dialog with the rationale is shown first and the
        // request is made only on its OK button; otherwise the request is made at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(com.lc.sky.R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(com.lc.sky.R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(DiscussionInfoActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(com.lc.sky.R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @OnActivityResult(REQUEST_IMAGE)
    void onResult2(int resultCode,Intent data){
        if (resultCode == RESULT_OK) {
            Bimp.bmp.clear();
            Bimp.drr.clear();
            Bimp.max = 0;
            Bimp.drr = data.getStringArrayListExtra("select_result");
            if (Bimp.drr != null && Bimp.drr.size() >0){
                beginCrop(Uri.fromFile(new File(Bimp.drr.get(0))));
            }
        }
    }

    @OnActivityResult(Crop.REQUEST_CROP)
    void onCropResult(int resultCode,Intent result){
        Bitmap mImgBitmap = null;
        if (resultCode == RESULT_OK) {
            mCurrentPhotoPath = Crop.getOutput(result).getPath();

            try {
                mImgBitmap = Bimp.revitionImageSize(mCurrentPhotoPath);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            mImgBitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);

            byte[] photoBytes = baos.toByteArray();


            // Base64.DEFAULT inserts line breaks into the encoded text, and that text is sent
            // unchanged as m_content.
            photobyte = Base64.encodeToString(photoBytes, Base64.DEFAULT);
            dialogProgressHelper.showProgress("上传中...");
            UpdateGroup(updateFlag,photobyte);
        } else if (resultCode == 404) {
            Utility.ToastShowShort((Crop.getError(result).getMessage()));
        }
    }

    private void beginCrop(Uri source) {
        // Writes the crop to mTempDir as faceImage_ plus the current millisecond time and ".JPEG",
        // so each crop gets a new file name. asPng(false) keeps the output out of PNG format. Any
        // exception is printed and no crop starts.
        try {

            long currentTimeMillis = System.currentTimeMillis();
            String uuid = String.valueOf(currentTimeMillis) + ".JPEG";
            String fileName = "faceImage_" + uuid;
            Uri destination =  Uri.fromFile(new File(mTempDir, fileName));
            Crop.of(source, destination)
                    .setCropType(true)
                    .asPng(false)
                    .start(this);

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
        BackgroundExecutor.cancelAll("JoinGroupMany", true);
        BackgroundExecutor.cancelAll("GetGroupMember", true);
        BackgroundExecutor.cancelAll("DeleteGroupMember", true);
        BackgroundExecutor.cancelAll("UpdateGroup", true);

        if (mTempDir.exists()) {
            FileUtils.deleteFile(mTempDir);
        }
    }
}
