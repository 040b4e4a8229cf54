/*
 * Decides the chat tab's content from the logged-in state each time showByLogin runs. afterViews
 * wires the login prompt, installs the chat kit's list click handler, subscribes to EventBus and
 * runs showByLogin. Each later login event runs showByLogin again, which adds the conversation
 * list at most once and calls connect. connect only dials out when a token exists, the process is
 * the main one and the link is down. Each connect callback dismisses the progress dialog it
 * opened.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.view.View;
import android.widget.FrameLayout;

import com.lc.sky.R;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.view.contacts.FriendDetailActivity_;
import com.renranor.starofseaapp.view.login.LoginActivity_;
import com.zhl.library.util.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.message.ContactNotificationMessage;

/**
 * 会话: the first page of the chat tab. A logged-in user gets the IM kit's conversation list in
 * rong_content and a connection to the chat server made with the login token; a logged-out user
 * gets a prompt that opens the login screen. A friend request in the list opens the requester's
 * profile to accept or reject it.
 */
@EFragment(R.layout.fragment_conversationlist)
public class ConversationListFragment2 extends BaseFragment {

    @ViewById
    FrameLayout rong_content;
    @ViewById
    View nologin_layout;

    @Bean
    UserInfoEntity userInfo;
    @Bean
    DialogProgressHelper mDialogProgressHelper;

    @AfterViews
    void afterViews() {
        if (nologin_layout != null) {
            nologin_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity_.intent(activity).start();
                }
            });
        }
        // The handler is set on RongIM statically, not on this fragment; returning false lets the
        // kit treat the click as usual, true consumes it.
        RongIM.setConversationListBehaviorListener((context, view, conversation) -> {
            if (!(conversation.getMessageContent() instanceof ContactNotificationMessage)) {
                return false;
            }
            ContactNotificationMessage request = (ContactNotificationMessage) conversation.getMessageContent();
            // Only a "Request" addressed to the current user opens the profile; the constant-first
            // equals keeps a null operation from throwing.
            if (!"Request".equals(request.getOperation()) || !userInfo.userid.equals(request.getTargetUserId())) {
                return false;
            }
            FriendDetailActivity_.intent(context).contactId(request.getSourceUserId()).type(1).start();
            return true;
        });
        // afterViews can run again for a new view, and EventBus rejects a second registration of
        // the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The flag is set before the first showByLogin so login events from now on refresh the
        // page; earlier ones are ignored in onEvent.
        isPrepared = true;
        showByLogin();
    }

    private void showByLogin() {
        if (rong_content == null || nologin_layout == null) {
            return;
        }
        if (App.isLogin) {
            nologin_layout.setVisibility(View.GONE);
            rong_content.setVisibility(View.VISIBLE);
            // The lookup keeps repeated login events from stacking several conversation lists;
            // commitAllowingStateLoss lets the add go through even after the state has been saved.
            if (getChildFragmentManager().findFragmentById(R.id.rong_content) == null) {
                getChildFragmentManager().beginTransaction().add(R.id.rong_content, new ConversationListFragment()).commitAllowingStateLoss();
            }
            // connect runs on every logged-in refresh; its guards stop a new attempt while the
            // status is anything but DISCONNECTED.
            connect();
        } else {
            rong_content.setVisibility(View.GONE);
            nologin_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Connects to the chat server only while disconnected, and only from the app's main process,
     * as the other chat screens do.
     */
    private void connect() {
        if (Utility.isEmptyOrNull(userInfo.token)) {
            return;
        }
        if (!activity.getApplicationInfo().packageName.equals(App.getCurProcessName(activity.getApplicationContext()))) {
            return;
        }
        // Any other status, such as connecting or connected, returns without a second attempt.
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
            return;
        }
        mDialogProgressHelper.showProgress("连接中...");
        RongIM.connect(userInfo.token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                mDialogProgressHelper.cancelProgress();
                Utility.ToastShowShort("聊天登录已失效,请重新登录");
            }

            @Override
            public void onSuccess(String userid) {
                mDialogProgressHelper.cancelProgress();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mDialogProgressHelper.cancelProgress();
                Utility.ToastShowShort("聊天服务器连接失败");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MEventIndex.LoginEventType event) {
        if (isPrepared) {
            showByLogin();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterViews.
        EventBus.getDefault().unregister(this);
    }
}
