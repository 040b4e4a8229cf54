// Stand-in for the RongCloud IM kit (not served by any registry): the app-facing entry of the IM
// SDK. It delegates the in-memory IM work to io.rong.imlib.RongIMClient, keeps the display caches
// (user, group and discussion names and pictures; a refresh redraws the conversation list) and
// opens the stand-in chat screen io.rong.imkit.ConversationActivity, which the app's manifest
// declares. A tap on a row of the conversation list (io.rong.imkit.fragment.ConversationListFragment)
// goes to the app's listener first.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RongIM {

    /** Asked for a user's name and picture when the cache has none. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** Told of taps on the conversation list; returns true when it has handled the tap. */
    public interface ConversationListBehaviorListener {
        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static volatile Context appContext;
    private static volatile ConversationListBehaviorListener conversationListBehaviorListener;

    private final ConcurrentHashMap<String, UserInfo> userCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Group> groupCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Discussion> discussionCache = new ConcurrentHashMap<>();
    private volatile UserInfoProvider userInfoProvider;
    private volatile boolean cacheProvidedUserInfo = true;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    // ---- display caches ----

    public void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        this.userInfoProvider = provider;
        this.cacheProvidedUserInfo = isCacheUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userCache.put(userInfo.getUserId(), userInfo);
            RongIMClient.getInstance().changed();
        }
    }

    /** The cached user info, else the provider's answer (cached if so set), else null. */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo info = userCache.get(userId);
        UserInfoProvider provider = userInfoProvider;
        if (info == null && provider != null) {
            info = provider.getUserInfo(userId);
            if (info != null && cacheProvidedUserInfo) refreshUserInfoCache(info);
        }
        return info;
    }

    public void refreshGroupInfoCache(Group group) {
        if (group != null && group.getId() != null) {
            groupCache.put(group.getId(), group);
            RongIMClient.getInstance().changed();
        }
    }

    public Group getGroupInfo(String groupId) {
        return groupId == null ? null : groupCache.get(groupId);
    }

    public void refreshDiscussionCache(Discussion discussion) {
        if (discussion != null && discussion.getId() != null) {
            discussionCache.put(discussion.getId(), discussion);
            RongIMClient.getInstance().changed();
        }
    }

    public Discussion getDiscussionInfo(String discussionId) {
        if (discussionId == null) return null;
        Discussion cached = discussionCache.get(discussionId);
        return cached != null ? cached : RongIMClient.getInstance().getDiscussion(discussionId);
    }

    // ---- chat screens ----

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void startDiscussionChat(Context context, String targetDiscussionId, String title) {
        startConversation(context, Conversation.ConversationType.DISCUSSION, targetDiscussionId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || type == null || targetId == null || targetId.isEmpty()) {
            throw new IllegalArgumentException("context, conversation type and target id are required");
        }
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(ConversationActivity.EXTRA_TYPE, type.name());
        intent.putExtra(ConversationActivity.EXTRA_TARGET_ID, targetId);
        intent.putExtra(ConversationActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- IM operations ----

    public void createDiscussion(String name, List<String> userIdList, RongIMClient.CreateDiscussionCallback callback) {
        RongIMClient.getInstance().createDiscussion(name, userIdList, callback);
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIdList, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().addMemberToDiscussion(discussionId, userIdList, callback);
    }

    public void removeMemberFromDiscussion(String discussionId, String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeMemberFromDiscussion(discussionId, userId, callback);
    }

    public void quitDiscussion(String discussionId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitDiscussion(discussionId, callback);
    }

    public void setDiscussionName(final String discussionId, final String name, final RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().setDiscussionName(discussionId, name, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                Discussion cached = discussionCache.get(discussionId);
                if (cached != null) cached.setName(name);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }
        });
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }
}
