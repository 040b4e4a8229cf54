/*
 * Shows the user's discussion groups and opens a group chat when a row is tapped. After the views
 * are bound, the screen shows a progress state and starts GetGroupList on a background thread,
 * which sends a GETGROUPLIST request through ServerDao with this activity as the listener.
 * serverDaoRequestListener passes the reply on to mHandler through SCallBackUtil. Handler case
 * 1001 ends the progress and calls setContent, which replaces both the stored rows of
 * DISCUSSIONTYPE in DbGroupDao and the adapter's data. Case 1 shows the error text instead. A
 * RESULT_OK return from SelectFriendsActivity under request code 100 runs the same load again.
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
import com.renranor.starofseaapp.entities.GroupEntity;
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
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 *@describe 讨论组列表
 */

@EActivity(R.layout.activity_discussionlist)
public class DiscussionListActivity extends BaseActivity implements IServerDaoRequestListener {

    /**
     * Type tag written as the string "0" on every stored GroupEntity; setContent deletes and
     * reinserts rows by this same value, so the two must stay equal.
     */
    public static final int DISCUSSIONTYPE = 0; //讨论组类型

    @ViewById(R.id.main_layout)
    FrameLayout mainLayout;

    @ViewById(R.id.title_tv)
    TextView title_tv;

    @ViewById(R.id.rightimg)
    ImageView rightimg;

    @ViewById(R.id.rightimg_btn)
    View rightimg_btn;

    @ViewById(R.id.listview)
    ListView listview;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    private GroupListAdapter mAdapter;

    @Bean
    UserInfoEntity userInfoEntity;

    private List<GroupEntity> contactsList;

    @Bean
    ServerDao serverDao;

    @AfterViews
    void afterViews() {

        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        title_tv.setText("讨论组");

        rightimg.setImageResource(R.mipmap.more3);
        rightimg_btn.setVisibility(View.VISIBLE);

        // The adapter starts with null data; rows appear only once setContent supplies the list.
        mAdapter = new GroupListAdapter(this, null, R.layout.item_item_contacts);
        listview.setAdapter(mAdapter);

        // The progress shown here is ended only by handler case 1001.
        startProgress();
        GetGroupList();
    }

    //设置讨论组信息并存入数据库
    private void setContent(List<Map<String, Object>> list) {
        // Clearing every stored row of this type first makes the table mirror the latest server
        // list rather than pile up old groups; an empty list leaves no rows of this type.
        DbGroupDao.getInstance(this).deleteMessageByType(DISCUSSIONTYPE + "");
        contactsList = new ArrayList<>();

        // Each map becomes one unpinned GroupEntity; Obj2String converts the raw m_qid, m_picture
        // and m_name values.
        for (Map<String, Object> map : list) {
            GroupEntity contact = new GroupEntity();
            contact.setTop(false);
            contact.setGroupid(DataUtils.getInstance().Obj2String(map.get("m_qid")));
            contact.setGroupimg(DataUtils.getInstance().Obj2String(map.get("m_picture")));
            contact.setGroupname(DataUtils.getInstance().Obj2String(map.get("m_name")));
            contact.setType(DISCUSSIONTYPE + "");
            contactsList.add(contact);
            //插入到数据库
            DbGroupDao.getInstance(this).insertMessage(contact);
        }

        // The adapter receives the same list that was just stored, then redraws.
        mAdapter.setmDatas(contactsList);
        mAdapter.notifyDataSetChanged();
    }

    @ItemClick({R.id.listview})
    void listview(GroupEntity entity) {
        // The tapped row's GroupEntity supplies the discussion id and the name shown in the chat.
        RongIM.getInstance().startDiscussionChat(DiscussionListActivity.this, entity.getGroupid(), entity.getGroupname());
    }

    @Click(R.id.left_btn)
    void left_btn() {
        finish();
    }

    @Click(R.id.rightimg_btn)
    void rightimg_btn(View v) {
        ContactMenuPopWindow popWindow;
        popWindow = new ContactMenuPopWindow(this, v);
        popWindow.setmIClickBack(new ContactMenuPopWindow.IClickBack() {
            @Override
            public void clickback(int number) {
                popWindow.dismiss();
                // Only option 1 opens the friend picker, with operationType 1 and request code
                // 100, which onResult listens for; any other option only shows a toast.
                switch (number) {
                    case 1:
                        SelectFriendsActivity_.intent(DiscussionListActivity.this).operationType(number).startForResult(100);
                        break;
                    default:
                        Utility.ToastShowShort("添加");
                        break;
                }
            }
        });
    }

    @OnActivityResult(100)
    void onResult(int result) {
        // A cancelled selection leaves the list as it is; only RESULT_OK reloads it.
        if (result == RESULT_OK) {
            startProgress();
            GetGroupList();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast to the response map that came back from the server.
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                case 1001:
                    endProgress();
                    List<Map<String, Object>> listmap = (List<Map<String, Object>>) map.get("m_myfriends");
                    // A missing list skips setContent, so the database rows and the
                    // adapter keep whatever they held before.
                    if (listmap != null) {
                        setContent(listmap);
                    }
                    break;
                case 1:
                    String content = (String) map.get("ERRORDESTRIPTION");
                    showEmpty(content);
                    break;
            }
        }
    };

    @Override
    public void serverDaoRequestListener(Map<String, Object> map, String methodName, int doCode) {
        // Only GETGROUPLIST replies are handled; the handler's cases 1001 and 1 match the numbers
        // passed here.
        if ("GETGROUPLIST".equals(methodName)) {
            SCallBackUtil.getInstance().builder(map, doCode, mHandler, 1).addArguments(1001).build(1);
        }
    }

    //获取讨论组列表
    @Background(id = "GetGroupList")
    void GetGroupList() {
        // The request carries the user id and session from userInfoEntity, plus m_type "1".
        Map<String, Object> listMap = new HashMap<>();
        listMap.put("JUDGEMETHOD", "GETGROUPLIST");
        listMap.put("m_uid", userInfoEntity.userid);
        listMap.put("m_session", userInfoEntity.session);
        listMap.put("m_type", "1");
        serverDao.ServerRequestCallback(listMap, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The id matches the @Background id on GetGroupList, so a request still pending when the
        // screen closes is cancelled, with interruption allowed.
        BackgroundExecutor.cancelAll("GetGroupList", true);
    }

}
