/*
 * Tests friends and friend requests across the stub shop and the IM client: searching users,
 * sending a request from the detail screen and seeing it arrive in the target's conversation list.
 * It also covers accepting or rejecting a request, opening a chat with a friend and deleting them,
 * and the guards on the detail and search screens. Each test starts and ends with
 * ChatTestSupport.reset and a fresh shop, since the IM connection and DAO singletons outlive one
 * test. connect waits for the IM link, detail opens a user's profile and waits for it to load or
 * fail, and friendsOnServer reads the server's friend list as comma-joined ids.
 */
package com.renranor.starofseaapp.view.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.ScreenDriver;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.db.DbContactDao;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.FragmentIndicator;
import com.renranor.starofseaapp.view.HomeFragmentActivity_;
import com.renranor.starofseaapp.view.mainfragment.ContactsFragment;
import com.renranor.starofseaapp.view.mainfragment.ConversationFragment;
import com.zhl.library.handler.Handler_SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;

@RunWith(AppTestRunner.class)
public class FriendTest {

    private ShopService shop;

    @Before
    public void setUp() {
        ChatTestSupport.reset();
        shop = TestSupport.freshShop();
    }

    @After
    public void tearDown() {
        ChatTestSupport.reset();
    }

    /** The IM connection the chat tab makes for the signed-in user. */
    static void connect() {
        // Connects with the token saved in the "userinfo" preferences at sign-in, so a login must
        // come first; the wait blocks until the client reports CONNECTED.
        RongIM.connect((String) Handler_SharedPreferences.readAccessToken("userinfo").get("m_token"), null);
        TestSupport.await(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    /** The user ids that the server lists as friends of uid. */
    private String friendsOnServer(String uid) {
        // Calls the stub shop's GETFRIENDS service directly. A missing list gives an empty string;
        // otherwise the ids come back in server order, such as "10002,10003".
        Map<String, Object> req = new HashMap<>();
        req.put("JUDGEMETHOD", "GETFRIENDS");
        req.put("m_uid", uid);
        StringBuilder sb = new StringBuilder();
        Object list = shop.invokeService(req).get("m_myfriends");
        if (list != null) {
            // A comma goes only before the second and later ids, so a single friend reads "10003",
            // as the accept test checks.
            for (Object f : (List<?>) list) sb.append(sb.length() == 0 ? "" : ",").append(((Map<?, ?>) f).get("m_uid"));
        }
        return sb.toString();
    }

    private static FriendDetailActivity_ detail(String contactId, int type) {
        Intent intent = FriendDetailActivity_.intent(RuntimeEnvironment.getApplication()).contactId(contactId).type(type).get();
        FriendDetailActivity_ a = Robolectric.buildActivity(FriendDetailActivity_.class, intent).setup().get();
        // Waits until either the contact has loaded or the empty view shows, so the helper also
        // works for unknown users, where no contact ever arrives.
        TestSupport.await(() -> a.contactEntity != null || a.findViewById(R.id.progress_empty).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirmDialog() {
        // Clicks OK on the most recently shown dialog, the confirmation that follows the delete
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void searchFindsAUserAndTheDetailSendsAFriendRequest() {
        // Signed in as 10002. The one-character search lists two users, and row 1, not yet a
        // friend, shows the add label.
        TestSupport.login("13800000002", TestSupport.PASSWORD);
        connect();
        ContactsSearchfriendActivity_ search = Robolectric.buildActivity(ContactsSearchfriendActivity_.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edt)).setText("星");
        search.findViewById(R.id.right_btn).performClick();
        ListView list = search.findViewById(R.id.listview);
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("星辰", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.add_tv).getVisibility());
        list.performItemClick(row, 1, 1);

        FriendDetailActivity_ detail = ChatTestSupport.next(search, FriendDetailActivity_.class);
        TestSupport.await(() -> detail.contactEntity != null);
        assertEquals("星辰", text(detail, R.id.name_tv));
        assertEquals("13800000003", text(detail, R.id.phonenub));
        assertEquals(View.GONE, detail.findViewById(R.id.delete_tv).getVisibility());
        TextView add = detail.findViewById(R.id.add_tv);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // Once the request is sent, the add label changes its text and stops taking clicks.
        TestSupport.await(() -> "已发送请求".equals(add.getText().toString()));
        assertFalse(add.isClickable());
        assertEquals("好友请求发送成功！", ScreenDriver.toast());

        // The request is the last IM message to 10003: operation "Request" from 10002 to 10003,
        // with an extra ending in the sender's phone after "&::&". The server does not list them
        // as friends yet.
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "10003");
        ContactNotificationMessage request = (ContactNotificationMessage) sent.get(sent.size() - 1).getContent();
        assertEquals("Request", request.getOperation());
        assertEquals("10002", request.getSourceUserId());
        assertEquals("10003", request.getTargetUserId());
        assertTrue(request.getExtra().endsWith("&::&13800000002"));
        assertFalse(friendsOnServer("10003").contains("10002"));
    }

    @Test
    public void aRequestReachesItsTargetWhoseConversationListNamesTheSenderAndOpensItToAccept() {
        TestSupport.login("13800000001", TestSupport.PASSWORD);
        connect();
        // The sender is 10001, sending to 10002 from a detail screen opened with type 0.
        detail("10002", 0).findViewById(R.id.add_tv).performClick();
        TestSupport.await(() -> "好友请求发送成功！".equals(ScreenDriver.toast()));
        // The sender signs out, the target signs in on this phone.
        App.isLogin = false;
        RongIM.getInstance().disconnect();
        TestSupport.login("13800000002", TestSupport.PASSWORD);
        HomeFragmentActivity_ home = Robolectric.buildActivity(HomeFragmentActivity_.class).setup().get();
        ListView list = ChatTestSupport.conversations(home);
        // The newest conversation comes first, titled by the sender's name once the app has fetched
        // it for the IM kit.
        TestSupport.await(() -> list.getAdapter().getCount() > 0
                && String.valueOf(list.getAdapter().getItem(0)).startsWith("海星\n[Request] 我是"));
        // Opening the request conversation shows the sender 10001 with type 1, the answering mode
        // the accept test uses.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent request = ChatTestSupport.started(home, FriendDetailActivity_.class);
        assertEquals("10001", request.getStringExtra("contactId"));
        assertEquals(1, request.getIntExtra("type", 0));
    }

    @Test
    public void acceptingARequestMakesBothFriendsAndAnswersOverIm() {
        TestSupport.login("13800000003", "123456");
        connect();
        FriendDetailActivity_ detail = detail("10002", 1);
        // With type 1, the accept and reject area shows in place of the add label.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.add_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.add_tv).getVisibility());
        detail.findViewById(R.id.accept_tv).performClick();
        // Accepting relabels the screen, hides the answer area, makes the server list each user as
        // the other's friend and sends an AcceptResponse over IM.
        TestSupport.await(() -> "已同意".equals(text(detail, R.id.add_tv)));
        assertEquals(View.GONE, detail.findViewById(R.id.add_layout).getVisibility());
        assertTrue(friendsOnServer("10003").contains("10002"));
        // 10002 had no friends before, so its list is exactly "10003".
        assertEquals("10003", friendsOnServer("10002"));
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "10002");
        assertEquals("AcceptResponse", ((ContactNotificationMessage) sent.get(sent.size() - 1).getContent()).getOperation());

        // Accepting again: the server refuses, the screen says why.
        FriendDetailActivity_ again = detail("10002", 1);
        again.findViewById(R.id.accept_tv).performClick();
        TestSupport.await(() -> "对方已是您的好友".equals(ScreenDriver.toast()));

        // Rejecting only answers over IM.
        FriendDetailActivity_ other = detail("10001", 1);
        other.findViewById(R.id.reject_tv).performClick();
        TestSupport.await(() -> "已拒绝".equals(text(other, R.id.add_tv)));
        sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "10001");
        assertEquals("RejectResponse", ((ContactNotificationMessage) sent.get(sent.size() - 1).getContent()).getOperation());
    }

    @Test
    public void aFriendFromTheContactsOpensTheChatAndCanBeDeleted() {
        TestSupport.login();
        HomeFragmentActivity_ home = Robolectric.buildActivity(HomeFragmentActivity_.class).setup().get();
        ((FragmentIndicator) home.findViewById(R.id.indicator)).getChildAt(2).performClick();
        ConversationFragment chat = null;
        // Indicator child 2 is the chat tab. Its ConversationFragment holds the ContactsFragment
        // as a child fragment, and both are found by type.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationFragment) chat = (ConversationFragment) f;
        }
        ContactsFragment contacts = null;
        for (androidx.fragment.app.Fragment f : chat.getChildFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) contacts = (ContactsFragment) f;
        }
        RecyclerView list = contacts.getView().findViewById(R.id.recycleView);
        // The test waits for four contact rows and a live IM connection before clicking; row 3 is
        // friend 10003.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 4 && RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        ChatTestSupport.row(list, 3).performClick();

        Intent request = ChatTestSupport.started(home, FriendDetailActivity_.class);
        FriendDetailActivity_ detail = Robolectric.buildActivity(FriendDetailActivity_.class, request).setup().get();
        TestSupport.await(() -> detail.contactEntity != null);
        assertEquals("星辰", text(detail, R.id.name_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.delete_tv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.add_tv).getVisibility());

        // While connected, the chat button starts the conversation screen at once with the
        // friend's id.
        detail.findViewById(R.id.call_layout).performClick();
        assertEquals("10003", ChatTestSupport.started(detail, ConversationActivity.class)
                .getStringExtra(ConversationActivity.EXTRA_TARGET_ID));
        // With the IM connection lost, the chat button connects again first, then opens the chat.
        RongIM.getInstance().disconnect();
        detail.findViewById(R.id.call_layout).performClick();
        TestSupport.await(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        Intent chatScreen = ChatTestSupport.started(detail, ConversationActivity.class);
        assertEquals("10003", chatScreen.getStringExtra(ConversationActivity.EXTRA_TARGET_ID));
        assertEquals("星辰", chatScreen.getStringExtra(ConversationActivity.EXTRA_TITLE));

        // Delete asks for confirmation, then finishes the screen, drops the local contact, empties
        // the server's friend list and removes the chat messages.
        detail.findViewById(R.id.delete_tv).performClick();
        confirmDialog();
        TestSupport.await(detail::isFinishing);
        assertEquals("删除成功", ScreenDriver.toast());
        assertNull(DbContactDao.getInstance(RuntimeEnvironment.getApplication()).getMessagesByUserid("10003"));
        assertEquals("", friendsOnServer("10001"));
        // The conversation with the deleted friend is gone too.
        assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "10003").isEmpty());

        // The contacts list reloads only when the detail screen's result reaches the main screen,
        // so the test delivers it by hand; the rows drop from four to three.
        ChatTestSupport.deliverResult(home, request, detail);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void detailRules() {
        TestSupport.login();
        // One's own profile offers neither add nor delete.
        FriendDetailActivity_ self = detail("10001", 0);
        assertEquals(View.GONE, self.findViewById(R.id.add_tv).getVisibility());
        assertEquals(View.GONE, self.findViewById(R.id.delete_tv).getVisibility());

        // An unknown user: the page shows the server's answer.
        FriendDetailActivity_ nobody = detail("99999", 0);
        assertEquals("用户不存在", text(nobody, R.id.progress_empty));
    }

    @Test
    public void searchRules() {
        // Before any login the search stops at a toast. After login, an empty query and an unknown
        // number each get their own toast and leave the list empty.
        ContactsSearchfriendActivity_ signedOut = Robolectric.buildActivity(ContactsSearchfriendActivity_.class).setup().get();
        ((EditText) signedOut.findViewById(R.id.search_edt)).setText("星");
        signedOut.findViewById(R.id.right_btn).performClick();
        assertEquals("您还没有登录！", ScreenDriver.toast());

        TestSupport.login();
        ContactsSearchfriendActivity_ search = Robolectric.buildActivity(ContactsSearchfriendActivity_.class).setup().get();
        search.findViewById(R.id.right_btn).performClick();
        assertEquals("请输入搜索内容", ScreenDriver.toast());
        ((EditText) search.findViewById(R.id.search_edt)).setText("13900000000");
        search.findViewById(R.id.right_btn).performClick();
        TestSupport.await(() -> "未找到该用户".equals(ScreenDriver.toast()));
        assertEquals(0, ((ListView) search.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
