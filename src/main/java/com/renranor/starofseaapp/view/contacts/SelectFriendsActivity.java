/*
 * Lets the user tick friends from the local contact store, then opens a chat or passes the picked
 * ids to the group-creation screen. initDatas passes the loaded list, mDatas, to the adapter, the
 * header decoration and the side index bar, and a row click flips the checked flag of the
 * adapter's entry at that position. The right button routes by operationType: 0 chats through
 * RongIM, while 1 and 2 open CreateGroupActivity_ for a result. If the IM link is down, the chat
 * path reconnects first and re-enters right_btn on success. A RESULT_OK from the group screen
 * closes this screen with the same result.
 */
package com.renranor.starofseaapp.view.contacts;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.renranor.starofseaapp.adapter.SelectFriendsAdapter;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.callback.IItemClickCallBack;
import com.renranor.starofseaapp.db.DbContactDao;
import com.renranor.starofseaapp.decoration.DividerItemDecoration;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendsActivity extends BaseActivity {
    /*
    * 通过传递Type确定是发消息还是发起群聊
    * */
    int operationType=0;
    TextView title_tv,right_tv;
    View right_btn;
    Toolbar toolbar;
    RecyclerView recycleView;
    IndexBar indexBar;
    TextView tvSideBarHint;
    /**
     * Friend rows from the database; each send path reads the checked flags from this list.
     */
    private List<ContactEntity> mDatas;
    /**
     * Supplies the current user's id, which the group paths put first, and the token used to
     * reconnect.
     */
    UserInfoEntity userInfo;
    private SelectFriendsAdapter mAdapter;
    private SuspensionDecoration mDecoration;
    private LinearLayoutManager mManager;
    /**
     * Rebuilt from scratch on every send attempt.
     */
    private ArrayList<String> userIds;
    DialogProgressHelper mDialogProgressHelper;

    /**
     * Runs once the views are bound. Modes 1 and 2 share the same labels, and the data load comes
     * last so the list is filled only after the header is set up.
     */
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (operationType==0){
            title_tv.setText("选择联系人");
            right_tv.setText("发起");
        }else if (operationType==1||operationType==2){
            title_tv.setText("选择联系人");
            right_tv.setText("确定");
        }
        right_btn.setVisibility(View.VISIBLE);
        initDatas();
    }

    private void initDatas() {
        mManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(mManager);
        // Only contacts flagged as friends are offered.
        mDatas = DbContactDao.getInstance(this).getAllMessagesByIsFriend(true);
        mAdapter = new SelectFriendsAdapter(this, mDatas);
        mAdapter.setmIItemClickCallBack(new IItemClickCallBack<ContactEntity>() {
            @Override
            public void itemClick(ContactEntity data, int position) {
               // Toggles the row's checked state; notifyDataSetChanged redraws every row so the
               // new tick state shows.
               mAdapter.getmDatas().get(position).setChecked(!mAdapter.getmDatas().get(position).getChecked());
               mAdapter.notifyDataSetChanged();
            }
        });
        recycleView.setAdapter(mAdapter);
        // The decoration gets the same list so its floating letter headers line up with the rows.
        mDecoration = new SuspensionDecoration(this, mDatas);
        //如果add两个，那么按照先后顺序，依次渲染。
        recycleView.addItemDecoration(mDecoration);
        recycleView.addItemDecoration(new DividerItemDecoration(this, 1));//纵向分割线
        tvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        indexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar

        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//不使用真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
        // Gives the index bar the data, then invalidate makes it redraw with the new letters.
        indexBar.setmSourceDatas(mDatas)
                .invalidate();
        mDecoration.setmDatas(mDatas);
    }

    void left_btn() {
        finish();
    }

    /**
     * Also called after a successful reconnect, so the same action is retried once the link is up.
     */
    void right_btn() {
        if (operationType==0) {
            startToChat();
        }else if (operationType==1){
            toCreateDiscussion();
        }else if (operationType==2){
            toCreateGroup();
        }
    }

    /*
    * 去创建讨论组
    * */
    private void toCreateDiscussion() {
        // The current user's id goes in first, and checked contacts follow in list order. For
        // example, with self U and A and C ticked, the list is [U, A, C].
        userIds = new ArrayList<String>();
        userIds.add(userInfo.userid);
        if (mDatas != null)
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getChecked()) {
                    userIds.add(mDatas.get(i).getContactId());
                }
            }
        if (userIds.size() > 0){
            CreateGroupActivity_
            .intent(this)
            .userIds(userIds)
            .Type(0)/*建立讨论组*/
            .startForResult(100);
        }else {
            Utility.isEmptyOrNull("请选择成员");
        }
    }

    /*
    * 去创建群
    * */
    private void toCreateGroup() {
        userIds = new ArrayList<String>();
        // Same id-building as the discussion path: self first, then the ticked contacts.
        userIds.add(userInfo.userid);
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getChecked()) {
                    userIds.add(mDatas.get(i).getContactId());
                }
            }
        }
        if (userIds.size() > 0){
            CreateGroupActivity_
                    .intent(this)
                    .userIds(userIds)
                    .Type(1)/*群组*/
                    .startForResult(100);
        }else {
            Utility.isEmptyOrNull("请选择成员");
        }
    }

    /**
     * Only RESULT_OK closes this screen; a cancel leaves it open so the user can change the
     * selection.
     */
    void onResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    //根据用户选择好友去发起会话或多人会话
    private void startToChat() {
        // The status is checked before anything else. A disconnected link sends control to the
        // reconnect path, and no chat is started on this call.
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
            enterActivity(userInfo.token);
        }else {
            userIds = new ArrayList<String>();
            // Builds the chat title from the nicknames. The first pick is appended plain and each
            // later one gets a "、" prefix, so ticking A then B gives "A、B".
            StringBuilder sb=new StringBuilder();
            if (mDatas != null) {
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getChecked()) {
                        // Unlike the group paths, the current user's id is not added here.
                        userIds.add(mDatas.get(i).getContactId());
                        if (userIds.size()==1){
                            sb.append(mDatas.get(i).getNickname());
                        }else {
                            sb.append("、"+mDatas.get(i).getNickname());
                        }
                    }
                }
            }
            if (userIds.size() > 0) {
                //发起会话
                if (userIds.size() == 1) {
                    if (RongIM.getInstance() != null) {
                        /*
                        * 第二个参数为目标用户Id，第三个参数为会话标题
                        * */
                        RongIM.getInstance().startPrivateChat(this,userIds.get(0),sb.toString());
                    }
                    finish();
                } else {//多人会话
                    // Two or more picks create a discussion with a fixed name. The progress dialog
                    // stays up until the callback: success opens the discussion and closes this
                    // screen, while an error shows the error code and keeps the selection.
                    mDialogProgressHelper.showProgress("正在创建会话~");
                    RongIM.getInstance().createDiscussion("临时会话", userIds, new RongIMClient.CreateDiscussionCallback() {
                        @Override
                        public void onSuccess(String discussionId) {
                            mDialogProgressHelper.cancelProgress();
                            RongIM.getInstance().startDiscussionChat(SelectFriendsActivity.this, discussionId, "临时会话");
                            finish();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            mDialogProgressHelper.cancelProgress();
                            Utility.ToastShowShort(e.toString());
                        }
                    });
                }
            }
        }
    }

    private void enterActivity(String token) {
        // An empty token cannot reconnect, so the user is asked to log in again.
        if (Utility.isEmptyOrNull(token)) {
            Utility.ToastShowShort("请重新登录");
        } else {
            // The isShowing check keeps a second dialog from being stacked over one that is
            // already open.
            if (mDialogProgressHelper != null && !mDialogProgressHelper.isShowing()) {
                mDialogProgressHelper.showProgress("服务器断开，重新连接中~");//如果dialog没有显示，则显示
            }
            reconnect(token);
        }
    }

    private void reconnect(String token) {
        // Connects only when running in the process named after the app's package.
        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
            // Every callback dismisses the dialog; only onSuccess calls right_btn again, which
            // re-reads the connection status.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    mDialogProgressHelper.cancelProgress();
                }

                @Override
                public void onSuccess(String userid) {//连接 融云成功
                    mDialogProgressHelper.cancelProgress();
                    right_btn();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {//连接 融云失败
                    mDialogProgressHelper.cancelProgress();
                }
            });
        }
    }
}
