/*
 * Checks the home screen's third tab, the chat tab, backed by the stub shop and the RongIM client.
 * Once logged in, the tab connects to RongIM under the user's id and fills the contacts page,
 * storing friends, groups and group members in the local database. It also launches the friend
 * picker and conversations. Signed out, it shows a login prompt instead. The `fragment` helper,
 * which `LocalContactsTest` shares, finds tab and child fragments by type; chat state is reset
 * before and after every test.
 */
package com.renranor.starofseaapp.view.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.ScreenDriver;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.db.DbContactDao;
import com.renranor.starofseaapp.db.DbGroupDao;
import com.renranor.starofseaapp.db.DbGroupMemberDao;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.entities.GroupEntity;
import com.renranor.starofseaapp.view.HomeFragmentActivity_;
import com.renranor.starofseaapp.view.contacts.ChatTestSupport;
import com.renranor.starofseaapp.view.contacts.ContactsSearchfriendActivity_;
import com.renranor.starofseaapp.view.contacts.SelectFriendsActivity_;
import com.renranor.starofseaapp.view.login.LoginActivity_;
import com.renranor.starofseaapp.view.FragmentIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(AppTestRunner.class)
public class ChatTabTest {

    @Before
    public void setUp() {
        // Reset on both sides so each test starts from, and leaves behind, the same chat state.
        ChatTestSupport.reset();
        TestSupport.freshShop();
    }

    @After
    public void tearDown() {
        ChatTestSupport.reset();
    }

    /**
     * Returns the first fragment of the given type. If none is present it throws an
     * `AssertionError` naming the class, so the test fails with a readable message.
     */
    static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void chatTabConnectsAndShowsFriendsAndGroupsKeptInTheDatabase() {
        TestSupport.login();
        // Child 2 of the indicator (the third tab) is the chat tab.
        HomeFragmentActivity_ home = Robolectric.buildActivity(HomeFragmentActivity_.class).setup().get();
        ((FragmentIndicator) home.findViewById(R.id.indicator)).getChildAt(2).performClick();
        // Connecting is asynchronous, so this polls the connection status.
        TestSupport.await(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // "10001" is the id of the user signed in by the default `TestSupport.login()`.
        assertEquals("10001", RongIMClient.getInstance().getCurrentUserId());

        ConversationFragment chat = fragment(home.getSupportFragmentManager().getFragments(), ConversationFragment.class);
        assertEquals("聊天", ((TextView) chat.getView().findViewById(R.id.title_tv)).getText().toString());
        // The right-hand image button opens the friend search screen.
        chat.getView().findViewById(R.id.rightimg_btn).performClick();
        ChatTestSupport.started(home, ContactsSearchfriendActivity_.class);
        LinearLayout nav = chat.getView().findViewById(R.id.layout_nav);
        assertEquals("通讯录", ((TextView) nav.getChildAt(1)).getText().toString());
        // The second nav entry switches the inner ViewPager to page 1, the contacts page.
        nav.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) chat.getView().findViewById(R.id.viewPager)).getCurrentItem());

        ContactsFragment contacts = fragment(chat.getChildFragmentManager().getFragments(), ContactsFragment.class);
        RecyclerView list = contacts.getView().findViewById(R.id.recycleView);
        // Both the list and the stored members of group G1 arrive asynchronously, so the test
        // waits for both before reading rows.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 4
                && DbGroupMemberDao.getInstance(RuntimeEnvironment.getApplication()).getAllMessages("G1").size() == 2);
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = ((TextView) ChatTestSupport.row(list, i).findViewById(R.id.item_name)).getText().toString();
        }
        // The three fixed rows come first, followed by the one friend.
        assertEquals("本地联系人,群组,讨论组,星辰", String.join(",", names));

        // Only one contact is stored as a friend: id 10003 with its phone.
        List<ContactEntity> stored = DbContactDao.getInstance(RuntimeEnvironment.getApplication()).getAllMessagesByIsFriend(true);
        assertEquals(1, stored.size());
        assertEquals("10003", stored.get(0).getContactId());
        assertEquals("13800000003", stored.get(0).getPhone());
        List<GroupEntity> groups = DbGroupDao.getInstance(RuntimeEnvironment.getApplication()).getAllMessages("1");
        assertEquals(1, groups.size());
        assertEquals("海星交流群", groups.get(0).getGroupname());

        // The "+" starts a chat with the friends ticked in the picker.
        chat.getView().findViewById(R.id.add_btn).performClick();
        // With this user's single friend, row 0 of the picker is that friend; clicking it ticks
        // them before the right button confirms.
        SelectFriendsActivity_ select = ChatTestSupport.next(home, SelectFriendsActivity_.class);
        assertEquals("发起", ((TextView) select.findViewById(R.id.right_tv)).getText().toString());
        ChatTestSupport.row(select.findViewById(R.id.recycleView), 0).performClick();
        select.findViewById(R.id.right_btn).performClick();
        // One ticked friend opens a private conversation titled with the friend's name, and the
        // picker closes itself.
        Intent privateChat = ChatTestSupport.started(select, ConversationActivity.class);
        assertEquals("10003", privateChat.getStringExtra(ConversationActivity.EXTRA_TARGET_ID));
        assertEquals("星辰", privateChat.getStringExtra(ConversationActivity.EXTRA_TITLE));
        assertTrue(select.isFinishing());

        // The index bar: pressing X shows the letter and brings 星辰 (XING...) to the top.
        IndexBar bar = contacts.getView().findViewById(R.id.indexBar);
        // Robolectric does not lay views out, so the bar is measured and placed by hand (40 by
        // 270). Touch coordinates then map to letters; y = 235, near the bottom, lands on X.
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 270);
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 235, 0));
        TextView hint = contacts.getView().findViewById(R.id.tvSideBarHint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("X", hint.getText().toString());
        // Lifting the finger hides the letter hint again.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 235, 0));
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void signedOutTheChatTabAsksForLoginAndAUserWithoutFriendsSeesOnlyTheFixedRows() {
        // The controller is kept so the activity can be paused and resumed after logging in later;
        // no one is signed in yet.
        ActivityController<HomeFragmentActivity_> controller = Robolectric.buildActivity(HomeFragmentActivity_.class).setup();
        HomeFragmentActivity_ home = controller.get();
        ((FragmentIndicator) home.findViewById(R.id.indicator)).getChildAt(2).performClick();
        ConversationFragment chat = fragment(home.getSupportFragmentManager().getFragments(), ConversationFragment.class);
        ConversationListFragment2 conversations = fragment(chat.getChildFragmentManager().getFragments(), ConversationListFragment2.class);
        // Signed out, the prompt layout replaces the conversation content.
        View nologin = conversations.getView().findViewById(R.id.nologin_layout);
        assertEquals(View.VISIBLE, nologin.getVisibility());
        assertEquals(View.GONE, conversations.getView().findViewById(R.id.rong_content).getVisibility());
        nologin.performClick();
        ChatTestSupport.started(home, LoginActivity_.class);
        // Without a login, the add button shows a toast instead of opening the picker.
        chat.getView().findViewById(R.id.add_btn).performClick();
        assertEquals("请登录", ScreenDriver.toast());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());

        // Signs in as the user with phone 13800000002, whose id is 10002.
        TestSupport.login("13800000002", TestSupport.PASSWORD);
        TestSupport.await(() -> "10002".equals(RongIMClient.getInstance().getCurrentUserId()));
        assertEquals(View.VISIBLE, conversations.getView().findViewById(R.id.rong_content).getVisibility());
        // Runs the pause and resume path after login so the contacts page reloads for the new
        // user. That user has no friends, so only the three fixed rows remain.
        controller.pause().resume();
        ContactsFragment contacts = fragment(chat.getChildFragmentManager().getFragments(), ContactsFragment.class);
        RecyclerView list = contacts.getView().findViewById(R.id.recycleView);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("群组", ((TextView) ChatTestSupport.row(list, 1).findViewById(R.id.item_name)).getText().toString());
        assertTrue(DbContactDao.getInstance(RuntimeEnvironment.getApplication()).getAllMessagesByIsFriend(true).isEmpty());
    }

    @Test
    public void sentChatsShowInTheConversationListAndOpenTheChat() {
        TestSupport.login();
        HomeFragmentActivity_ home = Robolectric.buildActivity(HomeFragmentActivity_.class).setup().get();
        // Waits for the sender's user info so the conversation row can show the name instead of
        // the id.
        ListView list = ChatTestSupport.conversations(home);
        TestSupport.await(() -> RongIM.getInstance().getUserInfo("10003") != null);
        for (String text : new String[]{"你好", "在吗"}) {
            // Both messages go to the same private chat, so the list holds one row. That row shows
            // the name followed by the latest text.
            RongIM.getInstance().sendMessage(Message.obtain("10003", Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)), null, null, null);
        }
        TestSupport.await(() -> list.getAdapter().getCount() == 1
                && String.valueOf(list.getAdapter().getItem(0)).startsWith("星辰\n在吗"));
        // The row view is taken from the adapter, since Robolectric has not laid the list out.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent chat = ChatTestSupport.started(home, ConversationActivity.class);
        assertEquals("10003", chat.getStringExtra(ConversationActivity.EXTRA_TARGET_ID));
        assertEquals("星辰", chat.getStringExtra(ConversationActivity.EXTRA_TITLE));
    }
}
