// Stand-in for the RongCloud IM kit (not served by any registry): the conversation list a screen
// puts into one of its views. Built in code (no resources): one row per conversation of the
// connected user (name, last message, time), the newest first, from the messages the in-memory IM
// client keeps, and kept up to date with them and with the names the kit learns. A tap is offered
// to the listener set with RongIM.setConversationListBehaviorListener; unless that takes it, it
// opens the conversation screen.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {

    private final List<Message> latest = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private final Runnable refresh = this::refresh;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Message m = latest.get(position);
            RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            if (listener == null || !listener.onConversationClick(requireActivity(), view, new UIConversation(m.getContent()))) {
                RongIM.getInstance().startConversation(requireActivity(), m.getConversationType(), m.getTargetId(), name(m));
            }
        });
        RongIMClient.getInstance().addChangeListener(refresh);
        refresh();
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RongIMClient.getInstance().removeChangeListener(refresh);
    }

    private void refresh() {
        latest.clear();
        latest.addAll(RongIMClient.getInstance().getConversationList());
        rows.clear();
        for (Message m : latest) {
            rows.add(name(m) + "\n" + m.getContent().describe() + "  " + DateFormat.format("MM-dd HH:mm", m.getSentTime()));
        }
        adapter.notifyDataSetChanged();
    }

    /** The user's, group's or discussion's name as the kit knows it, else the target id. */
    private static String name(Message m) {
        String id = m.getTargetId();
        String name = null;
        if (m.getConversationType() == Conversation.ConversationType.PRIVATE) {
            UserInfo user = RongIM.getInstance().getUserInfo(id);
            name = user == null ? null : user.getName();
        } else if (m.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(id);
            name = group == null ? null : group.getName();
        } else if (m.getConversationType() == Conversation.ConversationType.DISCUSSION) {
            Discussion discussion = RongIM.getInstance().getDiscussionInfo(id);
            name = discussion == null ? null : discussion.getName();
        }
        return TextUtils.isEmpty(name) ? id : name;
    }
}
