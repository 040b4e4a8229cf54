/*
 * Lets the user pick people to add to or remove from one group, with the mode set by the
 * operationType extra. Mode 3 lists friends who are not yet members and allows any number to be
 * checked. Mode 4 lists the group's members except the current user and allows at most one.
 * initDatas builds mDatas from the local contact and group-member tables before initViews hands
 * that same list to the adapter, the sticky-header decoration and the index bar, so the two calls
 * must run in that order. The confirm button returns the checked contact ids as the activity
 * result.
 */
package com.renranor.starofseaapp.view.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.renranor.starofseaapp.adapter.SelectFriendsAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.callback.IItemClickCallBack;
import com.renranor.starofseaapp.db.DbContactDao;
import com.renranor.starofseaapp.db.DbGroupMemberDao;
import com.renranor.starofseaapp.decoration.DividerItemDecoration;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.entities.GroupMemberEntity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_selectfriend)
public class ManagerGroupMemberActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    TextView right_tv;
    @ViewById
    View right_btn;
    @ViewById
    IndexBar indexBar;
    @ViewById
    TextView tvSideBarHint;
    @ViewById
    RecyclerView recycleView;

    /**
     * 3 means add members and 4 means remove; any other value leaves the title unset and the list
     * empty.
     */
    @Extra
    int operationType = 0;
    /**
     * Group whose stored members initDatas reads, both to exclude them in add mode and to list
     * them in remove mode.
     */
    @Extra
    String groupid;

    @Bean
    UserInfoEntity userInfo;

    private SelectFriendsAdapter mAdapter;
    private List<ContactEntity> mDatas;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;

    /**
     * Ids of checked rows, rebuilt on each confirm and returned under LIST.
     */
    private ArrayList<String> userIds;

    @Bean
    DialogProgressHelper mDialogProgressHelper;

    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (operationType == 3) {
            title_tv.setText("添加成员");
            right_tv.setText("确定");
        } else if (operationType == 4) {
            title_tv.setText("删除成员");
            right_tv.setText("确定");
        }
        right_btn.setVisibility(View.VISIBLE);

        // initDatas must run first, because initViews passes mDatas to the adapter, decoration and
        // index bar, which would otherwise get null.
        initDatas();
        initViews();
    }

    private void initViews() {
        //创建RecyclerView
        recycleView.setLayoutManager(mManager = new LinearLayoutManager(this));
        //创建适配器
        mAdapter = new SelectFriendsAdapter(this, mDatas);
        //创建点击事件接口
        mAdapter.setmIItemClickCallBack(new IItemClickCallBack<ContactEntity>() {
            @Override
            public void itemClick(ContactEntity entities, int position) {
                // Add mode toggles only the tapped row, so several rows can be checked at once.
                if (operationType == 3) {//添加
                    ((mAdapter.getmDatas()).get(position)).setChecked(!(mAdapter.getmDatas().get(position)).getChecked());
                    mAdapter.notifyDataSetChanged();
                } else if (operationType == 4) {//删除
                    // Remove mode acts as a single choice: the tapped row toggles and every other
                    // row is unchecked. Example: row 0 checked, tap row 2 gives row 0 false and
                    // row 2 true; tapping row 2 again leaves nothing checked.
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        if (i == position) {
                            (mAdapter.getmDatas().get(position)).setChecked(!(mAdapter.getmDatas().get(position)).getChecked());
                        } else {
                            (mAdapter.getmDatas().get(i)).setChecked(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        //绑定适配器
        recycleView.setAdapter(mAdapter);
        //添加分割线
        recycleView.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        //使用indexBar

        tvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView 可以不设置，不设置没有汉字对应的提示Toast
        indexBar = findViewById(R.id.indexBar);//IndexBar

        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        // The index bar also gets the adapter's list and the RecyclerView's layout manager, so a
        // pressed letter can scroll that list.
        indexBar.setmSourceDatas(mDatas)//设置数据
                .invalidate();

        mDecoration.setmDatas(mDatas);//设置数据
    }

    private void initDatas() {
        mDatas = new ArrayList<>();
        // Only contacts stored as friends are candidates for adding.
        List<ContactEntity> sourceList = DbContactDao.getInstance(this).getAllMessagesByIsFriend(true);
        List<GroupMemberEntity> groupList = DbGroupMemberDao.getInstance(this).getAllMessages(groupid);
        if (operationType == 3) {//添加
            if (sourceList != null) {
                for (ContactEntity entity : sourceList) {
                    boolean isIn = false;
                    // A friend already in the group is skipped by matching contact ids. The scan
                    // is linear per friend, so the cost grows with friends times members.
                    for (GroupMemberEntity gentity : groupList) {
                        if (gentity.getContactId().equals(entity.getContactId())) {
                            isIn = true;
                            break;
                        }
                    }
                    if (!isIn) {
                        mDatas.add(entity);
                    }
                }
            }
        } else if (operationType == 4) {//删除
            if (groupList != null) {
                for (GroupMemberEntity gentity : groupList) {
                    // The current user is left out so they cannot pick themselves for removal.
                    if (!userInfo.userid.equals(gentity.getContactId())) {
                        ContactEntity tempcontact = new ContactEntity();
                        // A member with no nickname is shown as "<未设置>".
                        tempcontact.setNickname(DataUtils.getInstance().Obj2String(gentity.getNickname(), "<未设置>"));
                        tempcontact.setContactId(gentity.getContactId());
                        tempcontact.setHeadUrl(gentity.getHeadUrl());
                        tempcontact.setChecked(false);
                        tempcontact.setIsfriend(true);
                        mDatas.add(tempcontact);
                    }
                }
            }
        }
    }

    @Click(R.id.left_btn)
    void left_btn() {
        finish();
    }

    @Click(R.id.right_btn)
    void right_btn() {
        if (operationType == 3) {
            setCallBack(3);
        } else if (operationType == 4) {
            setCallBack(4);
        }
    }

    /**
     * Collects the ids of checked rows. If none are checked it only shows a toast and stays open;
     * otherwise it returns RESULT_OK with TYPE (3 or 4) and LIST, then finishes.
     */
    private void setCallBack(int type) {
        userIds = new ArrayList<>();
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getChecked()) {
                    userIds.add(mDatas.get(i).getContactId());
                }
            }
        }
        if (userIds.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("TYPE", type);
            intent.putExtra("LIST", userIds);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Utility.ToastShowShort("请选择成员");
        }
    }
}
