/*
 * Shows a chat group's details screen and lets its manager edit it. The group record is read from
 * the local group table by mTargetId, then the member list is fetched from the server on a
 * background thread and mirrored into the local member table before the grid is bound. Every
 * server call goes through ServerDao with a JUDGEMETHOD key, and every reply comes back in
 * serverDaoRequestListener, which passes it with a pair of message codes to SCallBackUtil for
 * delivery to mHandler. The handler updates the UI using fields set earlier: updateFlag and
 * titleName by the edit actions, and isManager by setContent. A new group image goes from the
 * picker to the crop screen and is then uploaded as a Base64 JPEG.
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

import com.lc.sky.R;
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
import io.rong.imlib.model.Group;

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
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_groupinfo)
public class GroupInfoActivity extends BaseActivity implements IServerDaoRequestListener
{

    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageView groupheadImg;
    @ViewById
    TextView title_tv, numTv, groupNameTv;
    @ViewById
    Button delete_btn;
    @ViewById
    LinearLayout mainLayout;
    /**
     * Group id passed in by the caller. It keys the local group and member rows, is sent as m_qid
     * in every request, and names the group in RongIM calls.
     */
    @Extra
    String mTargetId;
    @ViewById
    NoScrollGridView noScrollgridview;
    @Bean
    ServerDao serverDao;
    @Bean
    UserInfoEntity userInfoEntity;
    @Bean
    DialogHintHelper dialogHintHelper;
    @Bean
    DialogProgressHelper dialogProgressHelper;
    private GroupMemberAdapter memberAdapter;
    private String titleName;
    /**
     * Set to true in setContent only when the current user's member row has m_ismanager "1", and
     * never set back to false there. It decides whether the grid has action cells, whether the
     * head image can be changed, and whether leaving dissolves the group.
     */
    private boolean isManager = false;
    private String photobyte;

    //图片选择部分
    public static final int REQUEST_IMAGE = 2;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * Directory under external storage that receives crop output. onDestroy deletes it, so cropped
     * files last only as long as this screen.
     */
    private File mTempDir;
    private GroupEntity groupEntity;
    /**
     * Path of the latest cropped image. Case 1004 shows it in the head image after a successful
     * upload.
     */
    private String mCurrentPhotoPath;//头像路径

    private List<GroupMemberEntity> mdatas;
    /**
     * "0" marks a head-image change and "1" a name change. The value is sent as m_flag and read
     * again in case 1004 to choose which local change to apply.
     */
    private String updateFlag;
    private ArrayList<String> useridlist;

    /**
     * Created with the no-argument constructor during activity construction, so it handles
     * messages on the main thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what)
            {
                // serverDaoRequestListener gives code 1 only to the member-list request and code 2
                // to all other requests. Both cases close the progress dialog and report the
                // ERRORDESTRIPTION text when a map is present.
                case 1:
                    dialogProgressHelper.cancelProgress();
                    if (map != null)
                    {
                        String mString = (String) map.get("ERRORDESTRIPTION");
                        showEmpty(mString);
                    }
                    break;
                case 2:
                    dialogProgressHelper.cancelProgress();
                    if (map != null)
                    {
                        String msgstring = (String) map.get("ERRORDESTRIPTION");
                        Utility.ToastShowShort(msgstring);
                    }
                    break;
                case 1001:
                    endProgress();
                    dialogProgressHelper.cancelProgress();
                    List<Map<String, Object>> m_myfriends = (List) map.get("m_myfriends");
                    // A missing or empty list leaves the grid and the local member table as they
                    // were.
                    if (m_myfriends != null && m_myfriends.size() > 0)
                    {
                        setContent(m_myfriends);
                    }
                    break;
                case 1002://添加成员后刷新
                    GetGroupMember();
                    break;
                case 1003://删除成员后刷新
                    // A member who is not the manager can only remove themselves, through
                    // delete_btn, so a successful delete means they have left and the screen
                    // closes.
                    if (!isManager)
                    {
                        dialogProgressHelper.cancelProgress();
                        finish();
                        break;
                    }
                    GetGroupMember();
                    break;
                case 1004:
                    dialogProgressHelper.cancelProgress();
                    // Flag "0" shows the local cropped file rather than a server URL. Flag "1"
                    // applies titleName, which the reply does not carry, to the entity, the label,
                    // the RongIM discussion and the local table. The RongIM callbacks ignore both
                    // outcomes.
                    if ("0".equals(updateFlag))
                    {
                        GlideUtils.with(GroupInfoActivity.this).loadIntoWithCircle(GroupInfoActivity.this, mCurrentPhotoPath, groupheadImg);
                    } else if ("1".equals(updateFlag))
                    {
                        groupEntity.setGroupname(titleName);
                        groupNameTv.setText(titleName);
                        RongIM.getInstance().setDiscussionName(mTargetId, titleName, new RongIMClient.OperationCallback()
                        {
                            @Override
                            public void onSuccess()
                            {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode)
                            {

                            }
                        });
                        DbGroupDao.getInstance(GroupInfoActivity.this).updateMessage(groupEntity);
                    }
                    // The RongIM group cache is refreshed from groupEntity for either flag.
                    RongIM.getInstance().refreshGroupInfoCache(new Group(mTargetId, groupEntity.getGroupname(), Uri.parse(groupEntity.getGroupimg())));
                    break;
                case 1005://返回
                    dialogProgressHelper.cancelProgress();
                    finish();
                    break;
            }
        }
    };

    /**
     * Replaces this group's local member rows with the server list, then reads them back from the
     * database, so the grid shows them in the database's order. For example, three returned
     * members give the label 群成员3人.
     */
    private void setContent(List<Map<String, Object>> m_myfriends)
    {

        // The old rows are deleted first so that members removed on the server do not stay in the
        // grid.
        DbGroupMemberDao.getInstance(GroupInfoActivity.this).deleteMessageByGroupid(mTargetId);
        for (Map<String, Object> m : m_myfriends)
        {
            GroupMemberEntity groupMemberEntity = new GroupMemberEntity();
            groupMemberEntity.setGroupid(mTargetId);
            groupMemberEntity.setHeadUrl(DataUtils.getInstance().Obj2String(m.get("m_headpic")));
            groupMemberEntity.setContactId(DataUtils.getInstance().Obj2String(m.get("m_uid")));
            groupMemberEntity.setNickname(DataUtils.getInstance().Obj2String(m.get("m_mark")));
            groupMemberEntity.setIsmanager(DataUtils.getInstance().Obj2String(m.get("m_ismanager")));
            groupMemberEntity.setImagetime(DataUtils.getInstance().Obj2String(m.get("m_imagetime")));
            DbGroupMemberDao.getInstance(GroupInfoActivity.this).insertMessage(groupMemberEntity);
            if ("1".equals(groupMemberEntity.getIsmanager()))
            {
                //判断是否是我
                if (userInfoEntity.userid.equals(groupMemberEntity.getContactId()))
                {
                    isManager = true;
                }
            }
        }
        mdatas = DbGroupMemberDao.getInstance(GroupInfoActivity.this).getAllMessages(mTargetId);
        if (mdatas != null)
        {
            numTv.setText("群成员" + mdatas.size() + "人");
        }
        // setManager is called before the data and adapter are set. The item-click handler treats
        // the last two positions as action cells when isManager is true.
        memberAdapter.setManager(isManager);
        memberAdapter.setmDatas(mdatas);
        noScrollgridview.setAdapter(memberAdapter);
        if (isManager)
        {
            delete_btn.setText("退出并解散");
        }
    }


    @AfterViews
    void afterViews()
    {
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);
        // The directory is created at startup so the crop output has a place to be written.
        mTempDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/image");
        if (!(mTempDir.exists()))
        {
            mTempDir.mkdirs();
        }
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("群资料");
        DbGroupDao.getInstance(GroupInfoActivity.this).getAllMessages("1");
        // The group row must already be in the local table. groupEntity is used here and in later
        // handlers without a null check.
        groupEntity = DbGroupDao.getInstance(GroupInfoActivity.this).getMessagesByGroupid(mTargetId);

        GlideUtils.with(this).loadIntoWithCircle(this,groupEntity.getGroupimg(),groupheadImg);
        groupNameTv.setText(groupEntity.getGroupname());

        // mdatas is still null at this point; the grid is filled once setContent runs.
        memberAdapter = new GroupMemberAdapter(this, mdatas);
        noScrollgridview.setAdapter(memberAdapter);
        // This progress view is ended by endProgress in handler case 1001, after the member list
        // arrives.
        startProgress();
        GetGroupMember();
    }

    @ItemClick
    void noScrollgridview(int position)
    {
        if (isManager)
        {

            if (memberAdapter.getCount() - 1 == position)
            {
                ManagerGroupMemberActivity_.intent(this).groupid(mTargetId).operationType(4).startForResult(1001);
            } else if (memberAdapter.getCount() - 2 == position)
            {
                ManagerGroupMemberActivity_.intent(this).groupid(mTargetId).operationType(3).startForResult(1001);
            } else
            {
                GroupMemberEntity m = memberAdapter.getItem(position);
                FriendDetailActivity_.intent(this).contactId(m.getContactId()).nickname(m.getNickname()).type(0).start();
            }
        } else
        {
            GroupMemberEntity m = memberAdapter.getItem(position);
            FriendDetailActivity_.intent(this).contactId(m.getContactId()).nickname(m.getNickname()).type(0).start();
        }
    }

    /**
     * Activity request code 1001 is separate from the handler's message code 1001. A returned TYPE
     * of 3 adds the listed users and 4 removes them; any other TYPE does nothing.
     */
    @OnActivityResult(1001)
    void onResult(int resultCode, Intent data)
    {
        switch (resultCode)
        {
            case RESULT_OK:
                int type = data.getIntExtra("TYPE", -1);
                useridlist = data.getStringArrayListExtra("LIST");

                if (type == 3)
                {
                    dialogProgressHelper.showProgress("添加中...");
                    JoinGroupMany(useridlist);
                } else if (type == 4)
                {
                    dialogProgressHelper.showProgress("删除中...");
                    DeleteGroupMember(useridlist);
                }
                break;
            case RESULT_CANCELED:

                break;
            default:
                break;
        }
    }

    @Click
    void left_btn()
    {
        finish();
    }

    @Click
    void delete_btn()
    {
        // Confirming either dissolves the whole group, for a manager, or removes only the current
        // user with a one-element list. Case 1003 then closes the screen for that user.
        dialogHintHelper.init(260, 180).setTitle("提示").setContentMsg("是否确定退出？").setOkBtnText_Color("确定", R.color.biaoti).setCancleBtnText_Color("我再想想", R.color.content).setmIDialogCallBack(new DialogHintHelper.IDialogCallBack()
        {
            @Override
            public void sure()
            {
                //判断是否是群主
                if (isManager)
                {
                    dialogProgressHelper.showProgress("解散中...");
                    DeleteGroup();
                } else
                {
                    ArrayList<String> test = new ArrayList<>();
                    test.add(userInfoEntity.userid);
                    DeleteGroupMember(test);
                }

            }

            @Override
            public void cancel()
            {
                dialogHintHelper.cancelProgress();
            }
        });
    }

    /**
     * Has no background id, so the cancelAll calls in onDestroy do not stop it. Its reply arrives
     * as case 1005 on success.
     */
    @Background
    void DeleteGroup()
    {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "DELETEGROUP");
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        map.put("m_qid", mTargetId);
        map.put("m_sign", "0");
        serverDao.ServerRequestCallback(map, this);
    }

    /**
     * The ids given to these background tasks are the ones onDestroy cancels.
     */
    @Background(id = "GetGroupMember")
    void GetGroupMember()
    {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "GETGROUPMEMBER");
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        map.put("m_qid", mTargetId);
        serverDao.ServerRequestCallback(map, this);
    }

    @Background(id = "JoinGroupMany")
    void JoinGroupMany(ArrayList<String> idlists)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "JOINGROUPMANY");
        map.put("m_sign", "0");

        List<Map<String, Object>> m_userList = new ArrayList<>();
        for (String id : idlists)
        {
            Map<String, Object> mg = new HashMap<>();
            mg.put("m_qid", mTargetId);
            mg.put("m_uid", id);
            m_userList.add(mg);
        }
        map.put("m_userList", m_userList);
        serverDao.ServerRequestCallback(map, this);
    }

    @Background(id = "DeleteGroupMember")
    void DeleteGroupMember(ArrayList<String> idlists)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "DELETEGROUPMEMBER");
        map.put("m_uuid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        map.put("m_sign", "0");

        List<Map<String, Object>> m_userList = new ArrayList<>();
        for (String id : idlists)
        {
            Map<String, Object> mg = new HashMap<>();
            mg.put("m_qid", mTargetId);
            mg.put("m_uid", id);
            m_userList.add(mg);
        }
        map.put("m_userList", m_userList);
        serverDao.ServerRequestCallback(map, this);
    }

    @Background(id = "UpdateGroup")
    void UpdateGroup(String updateFlag, String Content)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "UPDATEGROUP");
        map.put("m_uid", userInfoEntity.userid);
        map.put("m_session", userInfoEntity.session);
        map.put("m_sign", "0");
        map.put("m_qid", mTargetId);
        map.put("m_flag", updateFlag);
        map.put("m_content", Content);
        map.put("m_filepix", ".jpg");
        serverDao.ServerRequestCallback(map, this);
    }

    @Click
    void groupheadImg()
    {
        // updateFlag is set before picking so that onCropResult uploads with flag "0" and case
        // 1004 treats the reply as an image change.
        if (isManager)
        {
            updateFlag = "0";
            pickImage();
        }
    }

    @Click
    void name_layout()
    {
        // Opens a popup with the current name already filled in. There is no manager check here,
        // and needUpdate false only dismisses the popup.
        final UpdateUserInfoPopWindow popWindow = new UpdateUserInfoPopWindow(this, mainLayout, "群名称", groupEntity.getGroupname());
        popWindow.setmIUpdateListener(new UpdateUserInfoPopWindow.IUpdateListener()
        {
            @Override
            public void sureClickListener(String content, boolean needUpdate)
            {
                if (needUpdate)
                {
                    titleName = content;
                    updateFlag = "1";
                    dialogProgressHelper.showProgress("正在上传...");
                    UpdateGroup(updateFlag, content);
                }
                popWindow.dismiss();
            }
        });
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String Methodname, int state)
    {
        if ("GETGROUPMEMBER".equals(Methodname))
        {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 1).addArguments(1001).build(1);
        } else if ("JOINGROUPMANY".equals(Methodname))
        {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 2).addArguments(1002).build(2);
        } else if ("DELETEGROUPMEMBER".equals(Methodname))
        {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 2).addArguments(1003).build(2);
        } else if ("UPDATEGROUP".equals(Methodname))
        {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 2).addArguments(1004).build(2);
        } else if ("DELETEGROUP".equals(Methodname))
        {
            SCallBackUtil.getInstance().builder(mapsub, state, mHandler, 2).addArguments(1005).build(2);
        }
    }

    //图片选择
    private void pickImage()
    {
        // READ_EXTERNAL_STORAGE exists as a runtime-checked permission from API 16. When it is not
        // yet granted, this call only asks for it and the picker opens on a later tap.
        if (Build.VERSION.SDK_INT >= 16)
        {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
            } else
            {
                MultiImageSelector selector = MultiImageSelector.create(this);
                selector.showCamera(true); // 是否显示相机
                selector.count(9); // 最大选择图片数量
                selector.single();
                // Pre-selects the paths held in the shared static Bimp.drr list.
                selector.origin(Bimp.drr);
                selector.start(this, REQUEST_IMAGE);
            }
        } else
        {
            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.showCamera(true); // 是否显示相机
            selector.count(9); // 最大选择图片数量
            selector.single();
            selector.origin(Bimp.drr);
            selector.start(this, REQUEST_IMAGE);
        }

    }

    private void requestPermission(final String permission, String rationale, final int requestCode)
    {
        // Shows an explanation dialog first when the system says one is due; the negative button
        // only closes it.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
        {
            new AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title).setMessage(rationale).setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    ActivityCompat.requestPermissions(GroupInfoActivity.this, new String[]{permission}, requestCode);
                }
            }).setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();
        } else
        {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @OnActivityResult(REQUEST_IMAGE)
    void onResult2(int resultCode, Intent data)
    {
        switch (resultCode)
        {
            case RESULT_OK:
                // Clears the shared Bimp state before storing the new selection. Only the first
                // returned path is cropped.
                Bimp.bmp.clear();
                Bimp.drr.clear();
                Bimp.max = 0;
                Bimp.drr = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if (Bimp.drr != null && Bimp.drr.size() > 0)
                {
                    beginCrop(Uri.fromFile(new File(Bimp.drr.get(0))));
                }
                break;
            case RESULT_CANCELED:

                break;
            default:
                break;
        }
    }

    @OnActivityResult(Crop.REQUEST_CROP)
    void onCropResult(int resultCode, Intent result)
    {
        if (resultCode == RESULT_OK)
        {
            // The cropped file is loaded through Bimp.revitionImageSize. If no bitmap results, the
            // method returns with no upload and no message.
            mCurrentPhotoPath = Crop.getOutput(result).getPath();
            Bitmap bitmap = null;
            try
            {
                bitmap = Bimp.revitionImageSize(mCurrentPhotoPath);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            if (bitmap == null)
            {
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 60. Base64.DEFAULT inserts line breaks into the
            // encoded text.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byte[] buffer = baos.toByteArray();
            photobyte = Base64.encodeToString(buffer, Base64.DEFAULT);
            dialogProgressHelper.showProgress("上传中...");
            UpdateGroup(updateFlag, photobyte);
        } else if (resultCode == Crop.RESULT_ERROR)
        {
            Utility.ToastShowShort(Crop.getError(result).getMessage());
        }
    }

    //裁剪
    private void beginCrop(Uri source)
    {
        try
        {
            // The millisecond timestamp gives each crop its own file name in mTempDir.
            // asPng(false) keeps the output JPEG so it matches the .JPEG name.
            String fileName = "faceImage_" + String.valueOf(System.currentTimeMillis()) + ".JPEG";
            Uri destination = Uri.fromFile(new File(mTempDir, fileName));
            new Crop(source).output(destination).setCropType(true).asPng(false).start(this);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Clears the static Bimp selection so a later screen does not start with these paths. It
        // then cancels the four tagged tasks, interrupting them if they are running, and deletes
        // mTempDir, including the file at mCurrentPhotoPath.
        super.onDestroy();
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;

        BackgroundExecutor.cancelAll("JoinGroupMany", true);
        BackgroundExecutor.cancelAll("GetGroupMember", true);
        BackgroundExecutor.cancelAll("DeleteGroupMember", true);
        BackgroundExecutor.cancelAll("UpdateGroup", true);

        if (mTempDir.exists())
            FileUtils.deleteFile(mTempDir);
    }
}
