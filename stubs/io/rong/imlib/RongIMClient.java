// Stand-in for the RongCloud IM client library (not served by any registry): there is no IM
// server here, so this keeps the connection state, the discussions with their members and the
// messages of this process in memory, each user's own: a sent message also reaches the target of a
// private chat and the other members of a discussion (a group's members are not known here), who
// see it once connected. Results are delivered asynchronously on the main thread, as the callers
// expect from the real client.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps all state in this process's memory instead of talking to an IM server. connect sets the
 * current user and status, and the discussion calls edit one shared map under lock. sendMessage
 * stores the message for the sender at once, then on the main thread marks it SENT or FAILED,
 * copies it to the receivers through deliver and fires changed. setStatus tells the status
 * listeners directly, while changed posts a task that runs the change listeners. getMessages and
 * getConversationList return copies for whoever is connected when they are called.
 */
public class RongIMClient {

    /** Failure reasons reported to the callbacks. */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        PARAMETER_ERROR(1001, "invalid parameter"),
        NOT_CONNECTED(1002, "not connected to the IM service"),
        NOT_IN_DISCUSSION(1003, "not a member of this discussion"),
        DISCUSSION_NOT_FOUND(1004, "no such discussion");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class CreateDiscussionCallback {
        public abstract void onSuccess(String discussionId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Object lock = new Object();
    private final AtomicInteger ids = new AtomicInteger();
    private volatile ConnectionStatusListener.ConnectionStatus status =
            ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private volatile String currentUserId;
    private final List<ConnectionStatusListener> statusListeners = new ArrayList<>();
    private final Map<String, Discussion> discussions = new LinkedHashMap<>();
    /** Each user's messages per conversation, keyed by conversation type and target id. */
    private final Map<String, Map<String, List<Message>>> conversations = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Connects for the user the token belongs to. Without an IM server the token cannot be
     * checked further: an empty one is refused, any other one connects. A token of the form
     * "userId.secret" (as the shop stand-in issues at login) connects as userId; any other token
     * is itself used as the connected user's id.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = INSTANCE;
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(token.trim())) {
            client.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            // Status passes through TOKEN_INCORRECT to DISCONNECTED right away, so listeners see
            // both but getCurrentConnectionStatus ends at DISCONNECTED.
            client.setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            client.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onTokenIncorrect();
                }
            });
            return client;
        }
        client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        client.post(new Runnable() {
            @Override
            public void run() {
                String t = token.trim();
                // Example: a token " abc.xyz " trims to "abc.xyz" and connects as "abc", while
                // ".xyz" has its dot at index 0 and so is used whole as the user id.
                client.currentUserId = t.indexOf('.') > 0 ? t.substring(0, t.indexOf('.')) : t;
                client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) callback.onSuccess(client.currentUserId);
            }
        });
        return client;
    }

    public void disconnect() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        synchronized (lock) {
            statusListeners.clear();
            if (listener != null) statusListeners.add(listener);
        }
    }

    /**
     * Runs the task on the main thread whenever the connected user, their messages or the kit's
     * display caches (io.rong.imkit.RongIM) change.
     */
    public void addChangeListener(Runnable task) {
        changeListeners.add(task);
    }

    public void removeChangeListener(Runnable task) {
        changeListeners.remove(task);
    }

    /** Tells the change listeners; also called by the kit when its names or pictures change. */
    public void changed() {
        post(() -> changeListeners.forEach(Runnable::run));
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        changed();
        final List<ConnectionStatusListener> copy;
        synchronized (lock) {
            copy = new ArrayList<>(statusListeners);
        }
        for (ConnectionStatusListener l : copy) {
            l.onChanged(newStatus);
        }
    }

    private boolean connected() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED && currentUserId != null;
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---- discussions ----

    public void createDiscussion(final String name, final List<String> userIdList,
                                 final CreateDiscussionCallback callback) {
        final ErrorCode error;
        String id = null;
        if (!connected()) {
            error = ErrorCode.NOT_CONNECTED;
        } else if (userIdList == null || userIdList.isEmpty()) {
            error = ErrorCode.PARAMETER_ERROR;
        } else {
            error = null;
            // The id is made locally from the counter that message ids also use, plus the clock in
            // hex, so two discussions never share the counter part.
            id = "discussion-" + ids.incrementAndGet() + "-" + Long.toHexString(System.currentTimeMillis());
            Discussion d = new Discussion(id, name);
            d.setCreatorId(currentUserId);
            List<String> members = new ArrayList<>();
            members.add(currentUserId);
            for (String u : userIdList) {
                if (u != null && !members.contains(u)) members.add(u);
            }
            d.setMemberIdList(members);
            synchronized (lock) {
                discussions.put(id, d);
            }
        }
        final String newId = id;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (error != null) callback.onError(error);
                else callback.onSuccess(newId);
            }
        });
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIdList, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (lock) {
            Discussion d = discussions.get(discussionId);
            if (!connected()) error = ErrorCode.NOT_CONNECTED;
            else if (d == null) error = ErrorCode.DISCUSSION_NOT_FOUND;
            else if (!d.getMemberIdList().contains(currentUserId)) error = ErrorCode.NOT_IN_DISCUSSION;
            else if (userIdList == null || userIdList.isEmpty()) error = ErrorCode.PARAMETER_ERROR;
            else {
                List<String> members = new ArrayList<>(d.getMemberIdList());
                for (String u : userIdList) {
                    if (u != null && !members.contains(u)) members.add(u);
                }
                d.setMemberIdList(members);
            }
        }
        reply(callback, error);
    }

    public void removeMemberFromDiscussion(String discussionId, String userId, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (lock) {
            Discussion d = discussions.get(discussionId);
            if (!connected()) error = ErrorCode.NOT_CONNECTED;
            else if (d == null) error = ErrorCode.DISCUSSION_NOT_FOUND;
            else if (!d.getMemberIdList().contains(currentUserId)) error = ErrorCode.NOT_IN_DISCUSSION;
            else if (userId == null || !d.getMemberIdList().contains(userId)) error = ErrorCode.PARAMETER_ERROR;
            else {
                List<String> members = new ArrayList<>(d.getMemberIdList());
                members.remove(userId);
                d.setMemberIdList(members);
            }
        }
        reply(callback, error);
    }

    public void quitDiscussion(String discussionId, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (lock) {
            Discussion d = discussions.get(discussionId);
            if (!connected()) error = ErrorCode.NOT_CONNECTED;
            else if (d == null) error = ErrorCode.DISCUSSION_NOT_FOUND;
            else if (!d.getMemberIdList().contains(currentUserId)) error = ErrorCode.NOT_IN_DISCUSSION;
            else {
                List<String> members = new ArrayList<>(d.getMemberIdList());
                members.remove(currentUserId);
                d.setMemberIdList(members);
            }
        }
        reply(callback, error);
    }

    public void setDiscussionName(String discussionId, String name, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (lock) {
            Discussion d = discussions.get(discussionId);
            if (!connected()) error = ErrorCode.NOT_CONNECTED;
            else if (d == null) error = ErrorCode.DISCUSSION_NOT_FOUND;
            else if (!d.getMemberIdList().contains(currentUserId)) error = ErrorCode.NOT_IN_DISCUSSION;
            else if (TextUtils.isEmpty(name)) error = ErrorCode.PARAMETER_ERROR;
            else d.setName(name);
        }
        reply(callback, error);
    }

    /** The discussion as this client knows it, or null. */
    public Discussion getDiscussion(String discussionId) {
        synchronized (lock) {
            return discussions.get(discussionId);
        }
    }

    private void reply(final OperationCallback callback, final ErrorCode error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (error != null) callback.onError(error);
                else callback.onSuccess();
            }
        });
    }

    // ---- messages ----

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    /**
     * pushContent and pushData are ignored here, whereas the real client uses them for the push
     * notification sent to offline receivers.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getConversationType() == null
                || TextUtils.isEmpty(message.getTargetId()) || message.getContent() == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
                }
            });
            return;
        }
        message.setMessageId(ids.incrementAndGet());
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        store(currentUserId, message);
        // The connection is checked only after the message is stored, so a message sent while
        // disconnected stays in the list and ends as FAILED.
        final boolean ok = connected();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAttached(message);
                message.setSentStatus(ok ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                if (ok) deliver(message);
                changed();
                if (callback == null) return;
                if (ok) callback.onSuccess(message);
                else callback.onError(message, ErrorCode.NOT_CONNECTED);
            }
        });
    }

    /** Adds the message to the user's conversation with the message's target. */
    private void store(String userId, Message message) {
        synchronized (lock) {
            conversations.computeIfAbsent(userId, u -> new LinkedHashMap<>())
                    .computeIfAbsent(key(message.getConversationType(), message.getTargetId()), k -> new ArrayList<>())
                    .add(message);
        }
    }

    /** Hands a sent message to the target of a private chat, or to a discussion's other members. */
    private void deliver(Message sent) {
        Conversation.ConversationType type = sent.getConversationType();
        List<String> to = new ArrayList<>();
        Discussion d = getDiscussion(sent.getTargetId());
        if (type == Conversation.ConversationType.PRIVATE) to.add(sent.getTargetId());
        else if (type == Conversation.ConversationType.DISCUSSION && d != null) to.addAll(d.getMemberIdList());
        // Removing the sender means a private chat with oneself adds no second copy, and a
        // discussion's copy goes only to the other members.
        to.remove(sent.getSenderUserId());
        for (String user : to) {
            // In the receiver's private chat the target is the sender.
            Message m = Message.obtain(type == Conversation.ConversationType.PRIVATE ? sent.getSenderUserId()
                    : sent.getTargetId(), type, sent.getContent());
            m.setMessageId(sent.getMessageId());
            m.setSenderUserId(sent.getSenderUserId());
            m.setSentTime(sent.getSentTime());
            m.setSentStatus(Message.SentStatus.SENT);
            store(user, m);
        }
    }

    /** Messages of one conversation of the connected user, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        synchronized (lock) {
            Map<String, List<Message>> mine = conversations.get(currentUserId);
            List<Message> list = mine == null ? null : mine.get(key(type, targetId));
            return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
        }
    }

    /** The connected user's conversations, each as its latest message, the newest first. */
    public List<Message> getConversationList() {
        List<Message> latest = new ArrayList<>();
        synchronized (lock) {
            Map<String, List<Message>> mine = conversations.get(currentUserId);
            // Every stored list holds at least one message, because store creates a list only to
            // add to it and removeConversation drops the whole list.
            if (mine != null) for (List<Message> list : mine.values()) latest.add(list.get(list.size() - 1));
        }
        // Message ids come from the counter shared with discussion ids, and delivered copies keep
        // the sender's id, so newest-first follows the order of sends in this process.
        latest.sort((a, b) -> Integer.compare(b.getMessageId(), a.getMessageId()));
        return latest;
    }

    /**
     * Removes a conversation and its messages from the connected user's; the callback gets whether
     * there was one.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   final ResultCallback<Boolean> callback) {
        final boolean existed;
        synchronized (lock) {
            Map<String, List<Message>> mine = conversations.get(currentUserId);
            existed = mine != null && mine.remove(key(type, targetId)) != null;
        }
        changed();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(existed);
            }
        });
    }
}
