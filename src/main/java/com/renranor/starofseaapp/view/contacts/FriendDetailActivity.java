/*
 * Shows one user's profile and runs the friend actions on it. init starts GetFriendsInfo in the
 * background, and the reply reaches mHandler through serverDaoRequestListener. Handler case 1011
 * builds contactEntity, stores a user not yet known locally, and fills the views. The add and
 * delete server calls also come back as handler messages, which then send a RongIM
 * ContactNotificationMessage to the contact. That send posts its result back as another handler
 * code, which updates the buttons or shows a toast. Opening a chat and sending a message first
 * check the RongIM connection: they reconnect when a token exists, or return to login when it does
 * not.
 */
package com.renranor.starofseaapp.view.contacts;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.db.DbContactDao;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogHintHelper;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.view.login.LoginActivity_;
import com.zhl.library.util.Utility;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 *@describe 好友详情
 */
@EActivity(R.layout.activity_frienddetail)
public class FriendDetailActivity extends BaseActivity implements IServerDaoRequestListener {

    @ViewById(R.id.main_layout)
    LinearLayout mainLayout;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.title_tv)
    TextView title_tv;

    @ViewById(R.id.headimg)
    ImageView headimg;

    @ViewById(R.id.name_tv)
    TextView name_tv;

    @ViewById(R.id.phonenub)
    TextView phonenub;

    @ViewById(R.id.add_layout)
    LinearLayout add_layout;

    @ViewById(R.id.delete_tv)
    TextView delete_tv;

    @ViewById(R.id.add_tv)
    TextView add_tv;

    /**
     * 0 shows the add or delete button for a normal profile; any other value shows add_layout with
     * accept and reject instead.
     */
    @Extra
    int type;

    /**
     * Id of the viewed user; it is sent as m_fuid in every request and is the key for the local
     * contact row.
     */
    @Extra
    String contactId;

    @Extra
    String nickname;

    DialogProgressHelper dialog;

    DialogHintHelper mDialogHintHelper;

    ContactEntity contactEntity;

    /**
     * Operation name for the delete notice; sendIMMessage's callbacks compare against the same
     * literal to choose codes 1009 and 1010.
     */
    public static final String OPERATION_DEL = "OPERATION_DEL";

    @Bean
    ServerDao serverDao;

    /**
     * Supplies the id, session and token used in requests, and the picture, nickname and phone put
     * into message extras.
     */
    UserInfoEntity userInfo;

    @AfterViews
    void init() {
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        title_tv.setText("好友信息");
        // The progress stays until handler case 1011 hides it.
        startProgress();
        GetFriendsInfo();
    }

    private void initContact(Map<String, Object> map) {
        // Built anew from the server map on each reply; m_isfriend goes through
        // Boolean.parseBoolean, so any text other than "true" (in any letter case) gives false.
        contactEntity = new ContactEntity();
        contactEntity.setContactId(contactId);
        contactEntity.setNickname(DataUtils.getInstance().Obj2String(map.get("m_nickname")));
        contactEntity.setHeadUrl(DataUtils.getInstance().Obj2String(map.get("m_headpic")));
        contactEntity.setPhone(DataUtils.getInstance().Obj2String(map.get("m_phone")));
        contactEntity.setIsfriend(Boolean.parseBoolean(DataUtils.getInstance().Obj2String(map.get("m_isfriend"))));
        contactEntity.setChecked(false);

        // Only a user missing from the local contact table who is not the signed-in user is
        // stored, as non-friend and unpinned. RongIM's cache also gets the name, or "暂无" when the
        // nickname is empty. Because setIsfriend(false) changes contactEntity itself, initViews
        // then shows add rather than delete for such a user.
        ContactEntity entity = DbContactDao.getInstance(this).getMessagesByUserid(contactEntity.getContactId());
        if (entity == null && !userInfo.userid.equals(contactId)) {
            contactEntity.setIsfriend(false);
            contactEntity.setTop(false);
            DbContactDao.getInstance(this).insertMessage(contactEntity);
            String name = Utility.isEmptyOrNull(contactEntity.getNickname()) ? "暂无" : contactEntity.getNickname();
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(contactId, name, Uri.parse(contactEntity.getHeadUrl())));
        }

    }

    private void initViews() {
        GlideUtils.with(this).loadIntoWithCircle(this, contactEntity.getHeadUrl(), headimg, R.mipmap.me_user2, R.mipmap.me_user2);
        name_tv.setText(contactEntity.getNickname());
        phonenub.setText(contactEntity.getPhone());

        // Example: with type 0, a friend shows only delete and a non-friend shows only add.
        // Viewing one's own id hides both, overriding the earlier choice.
        if (type == 0) {
            add_layout.setVisibility(View.GONE);
            if (contactEntity.getIsfriend()) {
                delete_tv.setVisibility(View.VISIBLE);
                add_tv.setVisibility(View.GONE);
            } else {
                delete_tv.setVisibility(View.GONE);
                add_tv.setVisibility(View.VISIBLE);
            }

            if (userInfo.userid.equals(contactEntity.getContactId())) {
                delete_tv.setVisibility(View.GONE);
                add_tv.setVisibility(View.GONE);
            }
        } else {
            add_layout.setVisibility(View.VISIBLE);
            delete_tv.setVisibility(View.GONE);
            add_tv.setVisibility(View.GONE);
        }
    }

    //同意
    @Click(R.id.accept_tv)
    void accept_tv() {
        // Accepting first calls ADDFRIENDS on the server; handler case 1002 sends the
        // AcceptResponse message only after that call succeeds.
        dialog.showProgress("添加中...");
        addfriend();
    }

    //拒绝
    @Click(R.id.reject_tv)
    void reject_tv() {
        // Extra joins head picture, nickname and phone with "&::&", the same format used by every
        // message sent from this screen.
        String Extra = userInfo.appHeadpic + "&::&" + userInfo.nickname + "&::&" + userInfo.phone;
        // Rejecting skips the server and only sends the RejectResponse notice, which ends in
        // handler code 1007 or 1008.
        sendIMMessage("RejectResponse", userInfo.userid, contactEntity.getContactId(), "拒绝添加", Extra);
    }

    @Click(R.id.left_btn)
    void left_btn() {
        finish();
    }

    //对话
    @Click(R.id.call_layout)
    void call_layout() {
        // A chat opens only for a friend. When RongIM reports DISCONNECTED, enterActivity takes
        // over, and the chat opens in the connect callback once the connection succeeds.
        if (contactEntity.getIsfriend()) {
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                enterActivity(userInfo.token);
            } else {
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(this, contactEntity.getContactId(), contactEntity.getNickname());
                }
            }
        }
    }

    //判断是否需要重连
    private void enterActivity(String token) {
        // A null or empty token sends the user to the login screen and closes this one.
        if (Utility.isEmptyOrNull(token)) {
            //token为空，跳回登录页面
            LoginActivity_.intent(FriendDetailActivity.this).start();
            finish();
        } else {
            dialog.showProgress("服务器断开，重新连接中~");
            reconnect(token);
        }
    }

    //重连
    private void reconnect(String token) {
        // Connects only when the current process name equals the package name, meaning the app's
        // main process.
        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
            /**
             * 建立与服务器的连接
             */

            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // Every outcome closes the progress dialog; only success goes on to open the
                    // chat.
                    dialog.cancelProgress();
                }

                @Override
                public void onSuccess(String userid) {
                    dialog.cancelProgress();
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startPrivateChat(FriendDetailActivity.this, contactEntity.getContactId(), contactEntity.getNickname());
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    dialog.cancelProgress();
                }
            });

        }

    }

    //删除
    @Click(R.id.delete_tv)
    void delete_tv() {
        mDialogHintHelper.showProgress("确认删除好友？");
        mDialogHintHelper.setmIDialogCallBack(new DialogHintHelper.IDialogCallBack() {
            @Override
            public void sure() {
                // The local contact row is removed on confirmation, before the server has
                // answered.
                DbContactDao.getInstance(FriendDetailActivity.this).deleteMessage(contactId);

                dialog.showProgress("删除中...");
                // deletefriend runs in the background; a successful reply reaches handler case
                // 1001, which sends the delete notice and removes the conversation.
                deletefriend();
                mDialogHintHelper.dismissProgress();
            }

            @Override
            public void cancel() {
                mDialogHintHelper.dismissProgress();
            }
        });
    }

    //添加
    @Click(R.id.add_tv)
    void add_tv() {
        String content = "我是" + userInfo.nickname + "，能加下好友吗？";
        String Extra = userInfo.appHeadpic + "&::&" + userInfo.nickname + "&::&" + userInfo.phone;
        sendIMMessage("Request", userInfo.userid, contactEntity.getContactId(), content, Extra);
    }

    private void sendIMMessage(final String Operation, String sourceUserId, String targetUserId, String content, String Extra) {
        // When disconnected, nothing is sent here; the reconnect path that follows opens a chat on
        // success rather than sending this message.
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
            enterActivity(userInfo.token);
        } else {
            dialog.showProgress("正在发送请求...");

            ContactNotificationMessage message = ContactNotificationMessage.obtain(Operation, sourceUserId, targetUserId, content);
            message.setExtra(Extra);
            // The message goes to the private conversation with contactEntity's id, which every
            // caller also passes as targetUserId.
            io.rong.imlib.model.Message messages = io.rong.imlib.model.Message.obtain(contactEntity.getContactId(), Conversation.ConversationType.PRIVATE, message);

            RongIM.getInstance().sendMessage(messages, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {// 消息已存入数据库回调
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) { // 消息发送成功
                    // Success posts 1003, 1005, 1007 or 1009 for Request, AcceptResponse,
                    // RejectResponse or OPERATION_DEL; failure posts the next number for each, and
                    // an unmatched operation posts nothing.
                    if ("Request".equals(Operation)) {
                        mHandler.sendEmptyMessage(1003);
                    } else if ("AcceptResponse".equals(Operation)) {
                        mHandler.sendEmptyMessage(1005);
                    } else if ("RejectResponse".equals(Operation)) {
                        mHandler.sendEmptyMessage(1007);
                    } else if ("OPERATION_DEL".equals(Operation)) {
                        mHandler.sendEmptyMessage(1009);
                    }

                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {// 消息发送失败
                    if ("Request".equals(Operation)) {
                        mHandler.sendEmptyMessage(1004);
                    } else if ("AcceptResponse".equals(Operation)) {
                        mHandler.sendEmptyMessage(1006);
                    } else if ("RejectResponse".equals(Operation)) {
                        mHandler.sendEmptyMessage(1008);
                    } else if ("OPERATION_DEL".equals(Operation)) {
                        mHandler.sendEmptyMessage(1010);
                    }

                }
            });


        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only replies routed from serverDaoRequestListener carry a map; the empty messages
            // from sendIMMessage and removeConversation leave it null, and the cases they trigger
            // do not read it.
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            String Extra;
            switch (msg.what) {

                case 1001:
                    Extra = userInfo.appHeadpic + "&::&" + userInfo.nickname + "&::&" + userInfo.phone;
                    // After the server deletes the friend, the contact is notified and the local
                    // conversation is removed; the screen closes only when that removal reports
                    // success (10011).
                    sendIMMessage(OPERATION_DEL, userInfo.userid, contactEntity.getContactId(), "已删除", Extra);
                    removeConversation();
                    break;
                case 1002: //同意
                    Extra = userInfo.appHeadpic + "&::&" + userInfo.nickname + "&::&" + userInfo.phone;
                    sendIMMessage("AcceptResponse", userInfo.userid, contactEntity.getContactId(), "同意添加", Extra);
                    break;
                case 1003: //请求
                    dialog.dismissProgress();
                    // The add button is disabled and greyed so the same request cannot be sent
                    // twice from this screen.
                    add_tv.setText("已发送请求");
                    add_tv.setClickable(false);
                    add_tv.setBackgroundResource(R.drawable.bg_gray_r3);
                    Utility.ToastShowShort("好友请求发送成功！");
                    break;
                case 1004: //请求失败
                    dialog.dismissProgress();
                    Utility.ToastShowShort("好友请求发送失败！");
                    break;
                case 1005: //添加
                    dialog.dismissProgress();
                    // Accept and reject both end by swapping the accept/reject row for a disabled
                    // add_tv that shows the result.
                    add_layout.setVisibility(View.GONE);
                    add_tv.setVisibility(View.VISIBLE);
                    add_tv.setBackgroundResource(R.drawable.bg_gray_r3);
                    add_tv.setText("已同意");
                    add_tv.setClickable(false);
                    // Posting the refresh event lets contact lists elsewhere reload the new
                    // friend.
                    EventBus.getDefault().post(new MEventIndex.RefreshFriendsEventType());//刷新联系人
                    break;
                case 1006: //添加失败
                    dialog.dismissProgress();
                    Utility.ToastShowShort("添加失败！");
                    break;
                case 1007: //拒绝添加
                    dialog.dismissProgress();
                    add_layout.setVisibility(View.GONE);
                    add_tv.setVisibility(View.VISIBLE);
                    add_tv.setBackgroundResource(R.drawable.bg_gray_r3);
                    add_tv.setText("已拒绝");
                    add_tv.setClickable(false);
                    break;
                case 1008: //拒绝添加失败
                    dialog.dismissProgress();
                    Utility.ToastShowShort("拒绝失败！");
                    break;
                case 1009: //删除通知发送成功
                    dialog.dismissProgress();
                    break;
                case 1010: //删除通知发送失败
                    dialog.dismissProgress();
                    Utility.ToastShowShort("删除失败！");
                    break;
                case 1011: //好友信息获取成功
                    hideProgress();
                    // With no map there is nothing to build, so contactEntity is left unset and
                    // the empty state is shown.
                    if (map != null) {
                        initContact(map);
                        initViews();
                    } else {
                        showEmpty("暂无信息");
                    }
                    break;
                case 10011: //移除会话成功
                    dialog.dismissProgress();
                    Utility.ToastShowShort("删除成功");
                    EventBus.getDefault().post(new MEventIndex.RefreshFriendsEventType());
                    // RESULT_OK tells the calling screen that the friend was removed.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1:
                    // Case 1 is the error route for add and delete and shows a toast; case 2 is
                    // used only by GETFRIENDSINFO and replaces the page with the empty state.
                    dialog.dismissProgress();
                    Utility.ToastShowShort((String) map.get("ERRORDESTRIPTION"));
                    break;
                case 2:
                    dialog.dismissProgress();
                    String content = (String) map.get("ERRORDESTRIPTION");
                    showEmpty(content);
                    break;
            }
        }
    };

    private void removeConversation() {
        // On error it calls itself again, so it keeps retrying until RongIM reports success; only
        // then does code 10011 finish the screen.
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, contactEntity.getContactId(), new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                mHandler.sendEmptyMessage(10011);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                removeConversation();
            }
        });
    }

    @Override
    public void serverDaoRequestListener(Map<String, Object> map, String methodName, int doCode) {
        // Each server method maps to its own success code (1001 delete, 1002 add, 1011 profile);
        // profile errors use error code 2 so they show the empty page rather than a toast.
        if ("DELETEFRIENDS".equals(methodName)) {
            SCallBackUtil.getInstance().builder(map, doCode, mHandler, 1).addArguments(1001).build(1);
        } else if ("ADDFRIENDS".equals(methodName)) {
            SCallBackUtil.getInstance().builder(map, doCode, mHandler, 1).addArguments(1002).build(1);
        } else if ("GETFRIENDSINFO".equals(methodName)) {
            SCallBackUtil.getInstance().builder(map, doCode, mHandler, 2).addArguments(1011).build(2);
        }
    }

    /**
     * 获取好友信息
     */
    @Background(id = "GetFriendsInfo")
    void GetFriendsInfo() {
        // The request names the viewed user as m_fuid and the signed-in user by id and session.
        Map<String, Object> listMap = new HashMap<>();
        listMap.put("JUDGEMETHOD", "GETFRIENDSINFO");
        listMap.put("m_fuid", contactId);
        listMap.put("m_uid", userInfo.userid);
        listMap.put("m_session", userInfo.session);
        serverDao.ServerRequestCallback(listMap, this);
    }

    /**
     * 添加好友
     */
    @Background(id = "addfriend")
    void addfriend() {
        Map<String, Object> listMap = new HashMap<>();
        listMap.put("JUDGEMETHOD", "ADDFRIENDS");
        listMap.put("m_uid", userInfo.userid);
        listMap.put("m_session", userInfo.session);
        listMap.put("m_fuid", contactId);
        serverDao.ServerRequestCallback(listMap, this);
    }

    /**
     * 删除好友
     */
    @Background(id = "deletefriend")
    void deletefriend() {
        Map<String, Object> listMap = new HashMap<>();
        listMap.put("JUDGEMETHOD", "DELETEFRIENDS");
        listMap.put("m_uid", userInfo.userid);
        listMap.put("m_session", userInfo.session);
        listMap.put("m_fuid", contactId);
        serverDao.ServerRequestCallback(listMap, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each id matches one @Background method, so all three requests still pending when the
        // screen closes are cancelled.
        BackgroundExecutor.cancelAll("GetFriendsInfo", true);
        BackgroundExecutor.cancelAll("addfriend", true);
        BackgroundExecutor.cancelAll("deletefriend", true);
    }
}
