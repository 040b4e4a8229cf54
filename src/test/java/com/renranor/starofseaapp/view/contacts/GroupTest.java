/*
 * Drives the contacts screens' group and discussion flows end to end under Robolectric. Each
 * outcome is checked on the shop server, in the local group tables and on the IM client. Most
 * tests start at contactsRow, which signs in, opens the chat tab and taps a contacts row: row 1
 * leads to the group list and row 2 to the discussion list. Child screens are built by hand from
 * the intents their parents start, and their results are handed back with
 * ChatTestSupport.deliverResult, so each flow must follow the order a user would tap. The shop
 * field is renewed before every test and queried directly through server to compare with what the
 * screens sent.
 */
package com.renranor.starofseaapp.view.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.ScreenDriver;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.db.DbGroupDao;
import com.renranor.starofseaapp.db.DbGroupMemberDao;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.FragmentIndicator;
import com.renranor.starofseaapp.view.HomeFragmentActivity_;
import com.renranor.starofseaapp.view.mainfragment.ContactsFragment;
import com.renranor.starofseaapp.view.mainfragment.ConversationFragment;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(AppTestRunner.class)
public class GroupTest {

    /**
     * Server object renewed by TestSupport.freshShop before each test; the helpers below read its
     * groups, members and stored files directly.
     */
    private ShopService shop;

    @Before
    public void setUp() {
        // Shared chat state is cleared before each test so nothing from an earlier test carries
        // over; tearDown clears it again afterwards.
        ChatTestSupport.reset();
        shop = TestSupport.freshShop();
        // The storage read permission is granted up front, so screens that pick pictures find it
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        ChatTestSupport.reset();
    }

    /** Signs in, opens the chat tab (which connects to IM and syncs the contacts) and taps a fixed row. */
    private static HomeFragmentActivity_ contactsRow(String phone, int row) {
        TestSupport.login(phone, TestSupport.PASSWORD);
        HomeFragmentActivity_ home = Robolectric.buildActivity(HomeFragmentActivity_.class).setup().get();
        ((FragmentIndicator) home.findViewById(R.id.indicator)).getChildAt(2).performClick();
        ConversationFragment chat = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationFragment) chat = (ConversationFragment) f;
        }
        ContactsFragment contacts = null;
        for (Fragment f : chat.getChildFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) contacts = (ContactsFragment) f;
        }
        RecyclerView list = contacts.getView().findViewById(R.id.recycleView);
        // Rows are tapped only when the list holds its four entries and IM reports CONNECTED, so
        // the row exists and the chat screens reached later start with IM connected.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 4 && RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        ChatTestSupport.row(list, row).performClick();
        return home;
    }

    /** The user picks a picture in the image picker; the crop screen cuts it and hands it back. */
    private static void pickPicture(Activity screen) {
        // Expects the screen to have started the picker already, so the tap that opens it must
        // come before this call.
        Intent picker = ChatTestSupport.started(screen, MultiImageSelectorActivity.class);
        // A real 300x200 JPEG is written to the cache dir, so the path handed back to the screen
        // points at a readable file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Returns a list with the one picked path, after which the screen is expected to have
        // started the crop screen.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        Intent crop = ChatTestSupport.started(screen, CropImageActivity.class);
        // The crop screen is run on the very intent the screen started, and its result is handed
        // back to finish the picture choice.
        ChatTestSupport.deliverResult(screen, crop, Robolectric.buildActivity(CropImageActivity.class, crop).setup().get());
    }

    /**
     * Builds the member manager from the request the info screen started, taps the given rows,
     * confirms with the right button and returns its result to the info screen. The caller must
     * trigger that request first.
     */
    private static void pickMembers(Activity info, Intent request, int... rows) {
        ManagerGroupMemberActivity_ pick = Robolectric.buildActivity(ManagerGroupMemberActivity_.class, request).setup().get();
        RecyclerView list = pick.findViewById(R.id.recycleView);
        for (int r : rows) ChatTestSupport.row(list, r).performClick();
        pick.findViewById(R.id.right_btn).performClick();
        ChatTestSupport.deliverResult(info, request, pick);
    }

    /**
     * Acts on the most recently shown popup, so the popup must have been opened just before this
     * call.
     */
    private static void clickPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
    }

    /**
     * Opens the name popup from the name row, types the new name into it and confirms.
     */
    private static void rename(Activity info, String name) {
        info.findViewById(R.id.name_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.content_edt)).setText(name);
        popup.getContentView().findViewById(R.id.sure_btn).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Scans the direct children of the chat layout's root for the button whose text is 设置, clicks
     * it, and returns the intent that was started, or null if none was.
     */
    private static Intent settingsOf(ConversationActivity chat) {
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button && "设置".equals(((Button) root.getChildAt(i)).getText().toString())) {
                root.getChildAt(i).performClick();
            }
        }
        return shadowOf(chat).getNextStartedActivity();
    }

    /** Opens the info screen of a group or discussion chat through the chat screen's settings button. */
    private static <T extends Activity> T infoScreen(Activity from, Class<T> type) {
        ConversationActivity chat = ChatTestSupport.next(from, ConversationActivity.class);
        Intent settings = settingsOf(chat);
        // First checks that the settings intent resolves to the expected info screen, then builds
        // that screen from the intent with its class set explicitly.
        assertEquals(type.getName(), settings.resolveActivity(chat.getPackageManager()).getClassName());
        return Robolectric.buildActivity(type, settings.setClassName(chat, type.getName())).setup().get();
    }

    /**
     * kv holds keys and values in turn, so an odd count would read past its end. JUDGEMETHOD picks
     * the server operation; for example, server("GETGROUPMEMBER", "m_qid", "G1") lists G1's
     * members.
     */
    private Map<String, Object> server(String method, String... kv) {
        Map<String, Object> req = new HashMap<>();
        req.put("JUDGEMETHOD", method);
        for (int i = 0; i < kv.length; i += 2) req.put(kv[i], kv[i + 1]);
        return shop.invokeService(req);
    }

    /** The picture the server keeps under a URL it gave out, or null. */
    private byte[] uploaded(String url) {
        // Only the text after the last slash names the stored file; a URL ending in /qG1.jpg is
        // looked up as qG1.jpg.
        return url == null ? null : shop.file(url.substring(url.lastIndexOf('/') + 1));
    }

    /**
     * Joins the m_uid of each listed member with commas in server order, giving for example
     * 10001,10003. The result is an empty string when the answer has no m_myfriends list.
     */
    @SuppressWarnings("unchecked")
    private String membersOnServer(String qid) {
        StringBuilder sb = new StringBuilder();
        Object list = server("GETGROUPMEMBER", "m_qid", qid).get("m_myfriends");
        if (list != null) {
            for (Object m : (List<Object>) list) sb.append(sb.length() == 0 ? "" : ",").append(((Map<String, Object>) m).get("m_uid"));
        }
        return sb.toString();
    }

    /**
     * Finds a user's group or discussion by name in the server list of the given m_type; these
     * tests pass 0 for groups and 1 for discussions. Returns null when no entry has that name.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> groupOnServer(String uid, String type, String name) {
        for (Object g : (List<Object>) server("GETGROUPLIST", "m_uid", uid, "m_type", type).get("m_myfriends")) {
            if (name.equals(((Map<String, Object>) g).get("m_name"))) return (Map<String, Object>) g;
        }
        return null;
    }

    /**
     * The group list first shows only the seeded group G1, whose chat opens as a GROUP
     * conversation. Then the popup creates a second group whose creator and picked friend both
     * become members.
     */
    @Test
    public void groupsAreListedAndANewGroupIsCreatedWithPictureAndMembers() {
        HomeFragmentActivity_ home = contactsRow(TestSupport.PHONE, 1);
        GroupListActivity_ groups = ChatTestSupport.next(home, GroupListActivity_.class);
        ListView list = groups.findViewById(R.id.listview);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("海星交流群", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_name)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent chat = ChatTestSupport.started(groups, ConversationActivity.class);
        assertEquals("GROUP", chat.getStringExtra(ConversationActivity.EXTRA_TYPE));
        assertEquals("G1", chat.getStringExtra(ConversationActivity.EXTRA_TARGET_ID));

        // The title bar's right image opens a popup whose create entry starts friend selection for
        // a result.
        groups.findViewById(R.id.rightimg_btn).performClick();
        clickPopup(R.id.createTv);
        Intent selectRequest = ChatTestSupport.started(groups, SelectFriendsActivity_.class);
        SelectFriendsActivity_ select = Robolectric.buildActivity(SelectFriendsActivity_.class, selectRequest).setup().get();
        assertEquals("确定", text(select, R.id.right_tv));
        // Friend row 0 is user 10003, as the server's member list checked below shows.
        ChatTestSupport.row(select.findViewById(R.id.recycleView), 0).performClick();
        select.findViewById(R.id.right_btn).performClick();

        Intent createRequest = ChatTestSupport.started(select, CreateGroupActivity_.class);
        CreateGroupActivity_ create = Robolectric.buildActivity(CreateGroupActivity_.class, createRequest).setup().get();
        assertEquals("编辑群资料", text(create, R.id.title_tv));
        create.findViewById(R.id.headimg).performClick();
        pickPicture(create);
        ((EditText) create.findViewById(R.id.edt_name)).setText("周末爬山群");
        create.findViewById(R.id.btn_submit).performClick();
        // The create screen is awaited to finish before the server is queried, so the group is
        // expected to exist by then.
        TestSupport.await(create::isFinishing);

        Map<String, Object> made = groupOnServer("10001", "0", "周末爬山群");
        assertNotNull(made);
        assertNotNull(uploaded((String) made.get("m_picture")));
        // The creator 10001 comes first, then the picked friend 10003.
        assertEquals("10001,10003", membersOnServer((String) made.get("m_qid")));

        // Results travel back down the chain, from create to select and from select to the group
        // list; selection is expected to close itself once creation returns.
        ChatTestSupport.deliverResult(select, createRequest, create);
        assertTrue(select.isFinishing());
        ChatTestSupport.deliverResult(groups, selectRequest, select);
        // The list then shows the seeded group plus the new one, and the local table holds both.
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, DbGroupDao.getInstance(groups).getAllMessages("1").size());
    }

    /** From the contacts' group list, through the group chat's settings. */
    private static GroupInfoActivity_ groupInfo(String phone) {
        HomeFragmentActivity_ home = contactsRow(phone, 1);
        GroupListActivity_ groups = ChatTestSupport.next(home, GroupListActivity_.class);
        ListView list = groups.findViewById(R.id.listview);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        GroupInfoActivity_ info = infoScreen(groups, GroupInfoActivity_.class);
        TestSupport.await(() -> text(info, R.id.numTv).equals("群成员2人"));
        return info;
    }

    @Test
    public void theGroupManagerRenamesChangesThePictureManagesMembersAndDissolves() {
        GroupInfoActivity_ info = groupInfo(TestSupport.PHONE);
        GridView grid = info.findViewById(R.id.noScrollgridview);
        assertEquals("海星交流群", text(info, R.id.groupNameTv));
        assertEquals(4, grid.getAdapter().getCount()); // two members, then add and remove
        assertEquals("退出并解散", text(info, R.id.delete_btn));

        rename(info, "海星同好会");
        TestSupport.await(() -> text(info, R.id.groupNameTv).equals("海星同好会"));
        // A rename must reach three places: the server list, the local group row for G1 and the
        // group info IM holds.
        assertNotNull(groupOnServer("10001", "0", "海星同好会"));
        assertEquals("海星同好会", DbGroupDao.getInstance(info).getMessagesByGroupid("G1").getGroupname());
        assertEquals("海星同好会", RongIM.getInstance().getGroupInfo("G1").getName());

        info.findViewById(R.id.groupheadImg).performClick();
        pickPicture(info);
        // Waits until the server's picture URL ends in qG1.jpg, then checks that the file behind
        // it was stored.
        TestSupport.await(() -> ((String) groupOnServer("10001", "0", "海星同好会").get("m_picture")).endsWith("qG1.jpg"));
        assertNotNull(uploaded((String) groupOnServer("10001", "0", "海星同好会").get("m_picture")));

        // With two members the grid reads 10001, 10003, add, remove, so index 3 is remove; row 0
        // of the manager list is then the member who is removed.
        grid.performItemClick(null, 3, 3); // remove
        pickMembers(info, ChatTestSupport.started(info, ManagerGroupMemberActivity_.class), 0);
        TestSupport.await(() -> text(info, R.id.numTv).equals("群成员1人"));
        assertEquals("10001", membersOnServer("G1"));
        assertEquals(1, DbGroupMemberDao.getInstance(info).getAllMessages("G1").size());

        // With one member left the grid reads 10001, add, remove, so the add tile is at index 1.
        grid.performItemClick(null, 1, 1); // add
        pickMembers(info, ChatTestSupport.started(info, ManagerGroupMemberActivity_.class), 0);
        TestSupport.await(() -> text(info, R.id.numTv).equals("群成员2人"));
        assertEquals("10001,10003", membersOnServer("G1"));

        info.findViewById(R.id.delete_btn).performClick();
        // Confirming the dialog dissolves G1, after which the server answers member queries for it
        // with an error description.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestSupport.await(info::isFinishing);
        assertEquals("群组不存在", server("GETGROUPMEMBER", "m_qid", "G1").get("ERRORDESTRIPTION"));
    }

    @Test
    public void aMemberWhoIsNotTheManagerCanOnlyLeave() {
        GroupInfoActivity_ info = groupInfo("13800000003");
        GridView grid = info.findViewById(R.id.noScrollgridview);
        assertEquals(2, grid.getAdapter().getCount());
        info.findViewById(R.id.groupheadImg).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
        grid.performItemClick(null, 1, 1);
        assertEquals("10003", ChatTestSupport.started(info, FriendDetailActivity_.class).getStringExtra("contactId"));

        info.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestSupport.await(info::isFinishing);
        // Leaving removes only this user from the server list, so the manager 10001 remains.
        assertEquals("10001", membersOnServer("G1"));
    }

    @Test
    public void aDiscussionIsCreatedOnImAndTheServerThenListedRenamedAndLeft() {
        HomeFragmentActivity_ home = contactsRow(TestSupport.PHONE, 2);
        DiscussionListActivity_ discussions = ChatTestSupport.next(home, DiscussionListActivity_.class);
        assertEquals("讨论组", text(discussions, R.id.title_tv));
        ListView list = discussions.findViewById(R.id.listview);
        TestSupport.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());

        discussions.findViewById(R.id.rightimg_btn).performClick();
        clickPopup(R.id.createTv);
        Intent selectRequest = ChatTestSupport.started(discussions, SelectFriendsActivity_.class);
        SelectFriendsActivity_ select = Robolectric.buildActivity(SelectFriendsActivity_.class, selectRequest).setup().get();
        ChatTestSupport.row(select.findViewById(R.id.recycleView), 0).performClick();
        select.findViewById(R.id.right_btn).performClick();
        Intent createRequest = ChatTestSupport.started(select, CreateGroupActivity_.class);
        CreateGroupActivity_ create = Robolectric.buildActivity(CreateGroupActivity_.class, createRequest).setup().get();
        assertEquals("编辑组资料", text(create, R.id.title_tv));
        create.findViewById(R.id.headimg).performClick();
        pickPicture(create);
        ((EditText) create.findViewById(R.id.edt_name)).setText("周末讨论");
        create.findViewById(R.id.btn_submit).performClick();
        TestSupport.await(create::isFinishing);

        // The discussion id is read from the chat screen that creation starts, and it is used for
        // every lookup below.
        String id = ChatTestSupport.started(create, ConversationActivity.class).getStringExtra(ConversationActivity.EXTRA_TARGET_ID);
        Discussion onIm = RongIMClient.getInstance().getDiscussion(id);
        assertEquals("周末讨论", onIm.getName());
        // onIm is read again after later member changes, so this object is expected to follow
        // them.
        assertEquals("[10001, 10003]", onIm.getMemberIdList().toString());
        assertEquals(id, groupOnServer("10001", "1", "周末讨论").get("m_qid"));
        assertEquals("10001,10003", membersOnServer(id));

        ChatTestSupport.deliverResult(select, createRequest, create);
        ChatTestSupport.deliverResult(discussions, selectRequest, select);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(id, DbGroupDao.getInstance(discussions).getAllMessages("0").get(0).getGroupid());

        list.performItemClick(null, 0, 0);
        DiscussionInfoActivity_ info = infoScreen(discussions, DiscussionInfoActivity_.class);
        TestSupport.await(() -> text(info, R.id.numTv).equals("群成员2人"));
        // Unlike the group screen, the discussion's delete button only offers leaving.
        assertEquals("退出", text(info, R.id.delete_btn));
        rename(info, "爬山讨论");
        TestSupport.await(() -> text(info, R.id.groupNameTv).equals("爬山讨论"));
        assertNotNull(groupOnServer("10001", "1", "爬山讨论"));
        assertEquals("爬山讨论", RongIM.getInstance().getDiscussionInfo(id).getName());

        GridView grid = info.findViewById(R.id.noScrollgridview);
        grid.performItemClick(null, 3, 3); // remove
        pickMembers(info, ChatTestSupport.started(info, ManagerGroupMemberActivity_.class), 0);
        TestSupport.await(() -> text(info, R.id.numTv).equals("群成员1人"));
        assertEquals("[10001]", onIm.getMemberIdList().toString());
        assertEquals("10001", membersOnServer(id));
        grid.performItemClick(null, 1, 1); // add
        pickMembers(info, ChatTestSupport.started(info, ManagerGroupMemberActivity_.class), 0);
        TestSupport.await(() -> text(info, R.id.numTv).equals("群成员2人"));
        assertEquals("[10001, 10003]", onIm.getMemberIdList().toString());

        info.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Leaving as 10001 leaves 10003 as the sole member, both on the server and on IM.
        TestSupport.await(() -> "10003".equals(membersOnServer(id)));
        assertEquals("[10003]", onIm.getMemberIdList().toString());
    }

    @Test
    public void creatingNeedsAPictureANameAndTheImConnectionAndPickingNeedsAMember() {
        TestSupport.login();
        RongIM.getInstance().disconnect();
        ArrayList<String> ids = new ArrayList<>();
        ids.add("10001");
        ids.add("10003");
        // The create screen is built directly from its generated intent builder with both member
        // ids, skipping friend selection.
        Intent intent = CreateGroupActivity_.intent(RuntimeEnvironment.getApplication()).userIds(ids).Type(1).get();
        CreateGroupActivity_ create = Robolectric.buildActivity(CreateGroupActivity_.class, intent).setup().get();
        create.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择头像", ScreenDriver.toast());
        create.findViewById(R.id.headimg).performClick();
        pickPicture(create);
        create.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入名称", ScreenDriver.toast());

        // Not connected to IM: the first press only connects.
        ((EditText) create.findViewById(R.id.edt_name)).setText("新群");
        create.findViewById(R.id.btn_submit).performClick();
        TestSupport.await(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        assertFalse(create.isFinishing());
        // The first press with IM disconnected created nothing on the server; only the second
        // press, made after connecting, creates the group.
        assertNull(groupOnServer("10001", "0", "新群"));
        create.findViewById(R.id.btn_submit).performClick();
        TestSupport.await(create::isFinishing);
        assertNotNull(groupOnServer("10001", "0", "新群"));

        // Opened with operationType 4 and no row tapped, confirming shows a toast and leaves the
        // screen open.
        Intent pickIntent = ManagerGroupMemberActivity_.intent(RuntimeEnvironment.getApplication()).groupid("G1").operationType(4).get();
        ManagerGroupMemberActivity_ pick = Robolectric.buildActivity(ManagerGroupMemberActivity_.class, pickIntent).setup().get();
        pick.findViewById(R.id.right_btn).performClick();
        assertEquals("请选择成员", ScreenDriver.toast());
        assertFalse(pick.isFinishing());
    }
}
