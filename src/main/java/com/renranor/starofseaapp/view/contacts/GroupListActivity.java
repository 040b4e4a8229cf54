/*
 * Shows the user's groups. On start it asks the server for the GETGROUPLIST method, and the reply
 * comes back through serverDaoRequestListener, which hands it to mHandler. On success the handler
 * passes the m_myfriends list to setContent. setContent replaces the stored groups of type 1 and
 * each returned group's stored members with the new rows, then refreshes the adapter. On failure
 * the error text is shown as the empty state. Tapping a group opens its chat, and the toolbar menu
 * can start friend selection, whose RESULT_OK return sends the same request again.
 */
package com.renranor.starofseaapp.view.contacts;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.GroupListAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.db.DbGroupDao;
import com.renranor.starofseaapp.db.DbGroupMemberDao;
import com.renranor.starofseaapp.entities.GroupEntity;
import com.renranor.starofseaapp.entities.GroupMemberEntity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.popwindow.ContactMenuPopWindow;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.DataUtils;
import com.zhl.library.util.Utility;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_grouplist)
public class GroupListActivity extends BaseActivity implements IServerDaoRequestListener {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    View rightimg_btn;
    @ViewById
    ImageView rightimg;
    @ViewById
    ListView listview;
    @ViewById
    FrameLayout mainLayout;

    @Bean
    UserInfoEntity userInfoEntity;

    private GroupListAdapter mAdapter;

    @Bean
    ServerDao serverDao;

    /**
     * Type tag, stored as the string "1", under which this screen's groups are saved and cleared
     * in DbGroupDao; it is also passed to SCallBackUtil with each reply.
     */
    public final static int GROUPTYPE = 1;

    /**
     * Rebuilt from scratch on each successful reply; until the first reply arrives the adapter
     * holds no data.
     */
    private List<GroupEntity> contactsList;

    @AfterViews
    void afterViews() {
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("群组");
        rightimg.setImageResource(R.mipmap.more3);
        rightimg_btn.setVisibility(View.VISIBLE);

        // Created with null data; setContent fills it once the server replies.
        mAdapter = new GroupListAdapter(this, null, R.layout.item_item_contacts);
        listview.setAdapter(mAdapter);

        // The progress state stays until mHandler gets a reply; endProgress is called only on the
        // success path, while failure goes to showEmpty.
        startProgress();
        GetGroupList();
    }

    private void setContent(List<Map<String, Object>> resList) {
        // All stored groups of type 1 are deleted before the new rows are inserted, so a group the
        // server no longer returns vanishes from the local table; the list passed in is treated as
        // the full set.
        DbGroupDao.getInstance(GroupListActivity.this).deleteMessageByType(GROUPTYPE + "");
        contactsList = new ArrayList<>();
        for (Map<String, Object> map : resList) {
            GroupEntity temp = new GroupEntity();
            temp.setTop(false);
            temp.setGroupid(DataUtils.getInstance().Obj2String(map.get("m_qid")));
            temp.setGroupimg(DataUtils.getInstance().Obj2String(map.get("m_picture")));
            temp.setGroupname(DataUtils.getInstance().Obj2String(map.get("m_name")));
            temp.setType(GROUPTYPE + "");
            // Members are cleared and rewritten one group at a time, so member rows for groups
            // absent from this reply are not touched here.
            DbGroupMemberDao.getInstance(this).deleteMessageByGroupid(temp.getGroupid());
            // Each group map carries its member list under m_myfriends0, while the group list
            // itself arrives under m_myfriends.
            List<Map<String, Object>> qreslist = (List<Map<String, Object>>) map.get("m_myfriends0");
            for (Map<String, Object> qmap : qreslist) {
                GroupMemberEntity itemtemp = new GroupMemberEntity();
                itemtemp.setGroupid(temp.getGroupid());
                itemtemp.setHeadUrl(DataUtils.getInstance().Obj2String(qmap.get("m_headpic")));
                itemtemp.setContactId(DataUtils.getInstance().Obj2String(qmap.get("m_uid")));
                itemtemp.setNickname(DataUtils.getInstance().Obj2String(qmap.get("m_mark")));
                itemtemp.setIsmanager(DataUtils.getInstance().Obj2String(qmap.get("m_ismanager")));
                itemtemp.setImagetime(DataUtils.getInstance().Obj2String(qmap.get("m_imagetime")));
                DbGroupMemberDao.getInstance(this).insertMessage(itemtemp);
            }
            contactsList.add(temp);
            DbGroupDao.getInstance(this).insertMessage(temp);
        }
        mAdapter.setmDatas(contactsList);
        mAdapter.notifyDataSetChanged();
    }

    @ItemClick(R.id.listview)
    void listview(GroupEntity entity) {
        // The clicked item is the GroupEntity itself, so its id and name go straight to the group
        // chat.
        RongIM.getInstance().startGroupChat(this, entity.getGroupid(), entity.getGroupname());
    }

    @Click(R.id.left_btn)
    void left_btn() {
        finish();
    }

    @Click(R.id.rightimg_btn)
    void rightimg_btn(View view) {
        // Popup callback type 1 opens friend selection with operationType 2 under request code
        // 100; any other type only shows a toast.
        ContactMenuPopWindow popWindow = new ContactMenuPopWindow(this, view);
        popWindow.setmIClickBack(new ContactMenuPopWindow.IClickBack() {
            @Override
            public void clickback(int type) {
                popWindow.dismiss();
                if (1 == type) {
                    SelectFriendsActivity_.intent(GroupListActivity.this)
                            .operationType(2)
                            .startForResult(100);
                } else {
                    Utility.ToastShowShort("添加");
                }
            }
        });
    }


    /**
     * Refreshes only on RESULT_OK; a cancelled selection leaves the list as it is.
     */
    @OnActivityResult(100)
    void onResult(int resultCode) {//返回成功后刷新数据
        if (resultCode == RESULT_OK) {
            startProgress();
            GetGroupList();
        }
    }

    /**
     * Sends the method name, the logged-in user's id and session, and m_type 0; the reply arrives
     * in serverDaoRequestListener.
     */
    void GetGroupList() {
        Map<String, Object> curMap = new HashMap<String, Object>();
        curMap.put("JUDGEMETHOD", "GETGROUPLIST");
        curMap.put("m_uid", userInfoEntity.userid);
        curMap.put("m_session", userInfoEntity.session);
        curMap.put("m_type", "0");
        serverDao.ServerRequestCallback(curMap, this);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            // 1001 and 1 are the same codes passed to SCallBackUtil in serverDaoRequestListener,
            // used here for success and failure.
            switch (msg.what) {
                case 1001:
                    endProgress();
                    List<Map<String, Object>> reslist = (List<Map<String, Object>>) result.get("m_myfriends");
                    // A missing group list leaves the previous list and the stored rows untouched
                    // rather than clearing them.
                    if (reslist != null) {
                        setContent(reslist);
                    }
                    break;
                case 1:
                    // On failure the server's ERRORDESTRIPTION text is shown through showEmpty.
                    String error = (
                            String) result.get("ERRORDESTRIPTION");
                    showEmpty(error);
                    break;
                default:
                    break;

            }

        }
    };

    @Override
    public void serverDaoRequestListener(Map<String, Object> mapsub, String jUDGEMETHOD, int stateCode) {
        // Only GETGROUPLIST replies are passed on; replies for any other method are ignored.
        if ("GETGROUPLIST".equals(jUDGEMETHOD)) {
            SCallBackUtil.getInstance().builder(mapsub, stateCode, mHandler, GROUPTYPE).addArguments(1001).build(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels, with interruption, any background tasks registered under the id GetGroupList so
        // none keep running after the activity is gone.
        BackgroundExecutor.cancelAll("GetGroupList", true);
    }
}
