/*
 * Loads the signed-in user's friends, groups and discussion groups from the server, stores them in
 * the local database and pushes the friend list to the attached view. initData sends three
 * requests. Their replies come back through listener callbacks, are turned into messages by
 * SCallBackUtil and are handled on mHandler. Friends are rewritten into the contact table and sent
 * to the view, while groups and their members are rewritten into the group tables. The view must
 * be attached before initData; after detachView, replies are still stored but not shown.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renranor.starofseaapp.db.DbContactDao;
import com.renranor.starofseaapp.db.DbGroupDao;
import com.renranor.starofseaapp.db.DbGroupMemberDao;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.entities.GroupEntity;
import com.renranor.starofseaapp.entities.GroupMemberEntity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;
import com.zhl.library.util.Utility;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 联系人
 */

public class ContactsPresenter implements ContactsContract.Presenter, IServerDaoRequestListener {

    /**
     * Set by attachView and cleared by detachView; the handler checks it for null, but initData
     * needs it set.
     */
    private ContactsContract.View mView;

    /**
     * Kept from initData and used as the Context for every database access when replies arrive.
     */
    private Activity activity;

    ServerDao serverDao;

    UserInfoEntity userInfo;
    
    @Override
    public void attachView(ContactsContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // These ids match the task names used when the requests are scheduled, so pending requests
        // are cancelled.
        BackgroundExecutor.cancelAll("GetGroupList", true);
        BackgroundExecutor.cancelAll("GetDiscussionList", true);
        BackgroundExecutor.cancelAll("getInfo", true);
        BackgroundExecutor.cancelAll("GetGroupList", true);
        mView = null;
    }

    @Override
    public void initData(final Activity activity) {
        this.activity = activity;
        mView.showProgress();
        getInfo();
        GetGroupList();
        GetDiscussionList();

    }

    /**
     * 获取联系人
     */
    void getInfo() {

        // JUDGEMETHOD names the server method, and the reply is routed back by that name to
        // serverDaoRequestListener.
        Map<String, Object> map = new HashMap<>();
        map.put("JUDGEMETHOD", "GETFRIENDS");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        Log.i("INFO", "Contacts  map----->" + map.get("JUDGEMETHOD"));
        serverDao.ServerRequestCallback(map, this);
    }

    /**
     * 获取群组列表
     */
    void GetGroupList() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "GETGROUPLIST");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        // m_type selects the list kind; with this presenter as listener, the reply arrives as
        // message 1002.
        map.put("m_type", "0");
        serverDao.ServerRequestCallback(map, this);
    }

    /**
     * 获取讨论组列表
     */
    void GetDiscussionList() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("JUDGEMETHOD", "GETGROUPLIST");
        map.put("m_uid", userInfo.userid);
        map.put("m_session", userInfo.session);
        map.put("m_type", "1");
        // A separate listener is needed here. Going through this presenter, the shared
        // GETGROUPLIST name would route the reply to 1002; here it is posted as 1003.
        serverDao.ServerRequestCallback(map, new IServerDaoRequestListener() {
            @Override
            public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
                SCallBackUtil.getInstance()
                        .builder(mapsub, state, mHandler, 2)
                        .addArguments(1003)
                        .build(2);
            }
        });
    }

    /**
     * Built without a Looper argument, so it handles messages on the thread that creates the
     * presenter, which is the main thread when it is built in the fragment's onCreate.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> mapsub = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1:
                    // For what 1, the friend list is replaced by an empty one, so the view shows
                    // only its pinned rows.
                    if (mView == null) {
                        break;
                    }
                    mView.hideProgress();
                    List<ContactEntity> m_myfriends = new ArrayList<>();
                    mView.setContacts(m_myfriends);
                    break;
                case 1001:
                    if (mView != null) {
                        mView.hideProgress();
                    }
                    List<Map<String, Object>> mapList = (List<Map<String, Object>>) mapsub.get("m_myfriends");
                    // An empty or missing friend list leaves both the stored contacts and the
                    // shown list unchanged.
                    if (mapList != null && mapList.size() > 0) {
                        getContacts(mapList);
                    }
                    break;
                case 1002:

                    List<Map<String, Object>> resList = (List<Map<String, Object>>) mapsub.get("m_myfriends");
                    if (resList != null && resList.size() > 0) {
                        // Message 1002 stores its groups with type 1, and an empty reply deletes
                        // all stored type 1 groups.
                        setContent(resList, 1);
                    } else {
                        DbGroupDao.getInstance(activity).
                                deleteMessageByType("1");
                    }
                    break;
                case 1003:
                    resList = (List<Map<String, Object>>) mapsub.get("m_myfriends");
                    if (resList != null && resList.size() > 0) {
                        // Message 1003 stores its groups with type 0 and likewise clears type 0
                        // when the reply is empty.
                        setContent(resList, 0);
                    } else {
                        DbGroupDao.getInstance(activity).
                                deleteMessageByType("0");
                    }
                    break;
            }
        }
    };

    /**
     * Replaces all stored groups of the given type with the reply. Each group row is inserted,
     * then that group's stored members are deleted and rebuilt from its m_myfriends0 list.
     * Example: a reply with two groups of three members each ends with two group rows and six
     * member rows.
     */
    private void setContent(List<Map<String, Object>> resList, int type) {
        DbGroupDao.getInstance(activity).deleteMessageByType(type + "");
        for (Map<String, Object> map : resList) {
            GroupEntity groupEntity = new GroupEntity();
            groupEntity.setTop(false);
            groupEntity.setGroupid(DataUtils.getInstance().Obj2String(map.get("m_qid")));
            groupEntity.setGroupimg(DataUtils.getInstance().Obj2String(map.get("m_picture")));
            groupEntity.setGroupname(DataUtils.getInstance().Obj2String(map.get("m_name")));
            groupEntity.setType(type + "");
            DbGroupDao.getInstance(activity).insertMessage(groupEntity);
            DbGroupMemberDao.getInstance(activity).deleteMessageByGroupid(groupEntity.getGroupid());
            List<Map<String, Object>> mDataMapList = (List<Map<String, Object>>) map.get("m_myfriends0");
            for (Map<String, Object> mapsub :
                    mDataMapList) {
                GroupMemberEntity groupMemberEntity = new GroupMemberEntity();
                groupMemberEntity.setGroupid(groupEntity.getGroupid());
                groupMemberEntity.setHeadUrl(DataUtils.getInstance().Obj2String(mapsub.get("m_headpic")));
                groupMemberEntity.setContactId(DataUtils.getInstance().Obj2String(mapsub.get("m_uid")));
                groupMemberEntity.setNickname(DataUtils.getInstance().Obj2String(mapsub.get("m_mark")));
                groupMemberEntity.setIsmanager(DataUtils.getInstance().Obj2String(mapsub.get("m_ismanager")));
                groupMemberEntity.setImagetime(DataUtils.getInstance().Obj2String(mapsub.get("m_imagetime")));
                DbGroupMemberDao.getInstance(activity).insertMessage(groupMemberEntity);
            }
        }
    }

    /**
     * 存数据库，刷新UI
     */
    public void getContacts(List<Map<String, Object>> resList) {
        // Clears every stored contact first, so the table mirrors this reply; entries with an
        // empty m_uid are dropped.
        DbContactDao.getInstance(activity).deleteAllMessage();
        for (Map<String, Object> map : resList) {
            if (!Utility.isEmptyOrNull(DataUtils.getInstance().Obj2String(map.get("m_uid")))) {
                ContactEntity contactEntity = new ContactEntity();
                contactEntity.setContactId(DataUtils.getInstance().Obj2String(map.get("m_uid")));
                contactEntity.setHeadUrl(DataUtils.getInstance().Obj2String(map.get("m_headpic")));
                // A missing nickname is stored as "<未设置>", so each row has a display name.
                contactEntity.setNickname(DataUtils.getInstance().Obj2String(map.get("m_nickname"), "<未设置>"));
                contactEntity.setNotesname(DataUtils.getInstance().Obj2String(map.get("m_mark")));
                contactEntity.setPhone(DataUtils.getInstance().Obj2String(map.get("m_phone")));
                contactEntity.setImagetime(DataUtils.getInstance().Obj2String(map.get("m_imagetime")));
                contactEntity.setChecked(false);
                contactEntity.setIsfriend(true);
                contactEntity.setTop(false);
                DbContactDao.getInstance(activity).insertMessage(contactEntity);
                // 刷新用户缓存数据,每次获取联系人列表就刷新头像
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(contactEntity.getContactId(), contactEntity.getNickname(), Uri.parse(contactEntity.getHeadUrl())));
            }
        }
        // The list sent to the view is read back from the database and filtered to friends, not
        // built from the reply.
        List<ContactEntity> mMYFriends1 = DbContactDao.getInstance(activity).getAllMessagesByIsFriend(true);
        if (mView != null) {
            mView.setContacts(mMYFriends1);
        }

    }

    /**
     * Linear search by contact id: returns the first matching index, or -1 when the list is null,
     * empty or has no match.
     */
    private int isHaved(List<ContactEntity> contactEntities, String userid) {
        if (contactEntities != null && contactEntities.size() > 0) {
            for (int i = 0; i < contactEntities.size(); i++) {
                if (userid.equals(contactEntities.get(i).getContactId()))
                    return i;
            }
        }
        return -1;
    }


    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String methodName, int state) {
        // Only GETFRIENDS and GETGROUPLIST replies are forwarded; any other method name is
        // ignored.
        if ("GETFRIENDS".equals(methodName)) {
            SCallBackUtil.getInstance()
                    .builder(mapsub, state, mHandler, 1)
                    .addArguments(1001)
                    .build(1);
        }
        if ("GETGROUPLIST".equals(methodName)) {
            SCallBackUtil.getInstance()
                    .builder(mapsub, state, mHandler, 2)
                    .addArguments(1002)
                    .build(2);

        }
    }
}
