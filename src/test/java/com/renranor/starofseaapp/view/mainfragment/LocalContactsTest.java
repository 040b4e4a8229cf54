/*
 * Replaces the device address book with `AddressBook`, a provider returning five fixed phone rows,
 * registered under `ContactsContract.AUTHORITY` before each test. The tests then check the local
 * contacts screen: which numbers it lists, how it marks friends and app users, search, where row
 * clicks lead, and the message shown when reading contacts fails. The static `refuse` flag
 * switches the provider to throwing, and `setUp` clears it each time.
 */
package com.renranor.starofseaapp.view.mainfragment;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.view.HomeFragmentActivity_;
import com.renranor.starofseaapp.view.FragmentIndicator;
import com.renranor.starofseaapp.view.contacts.ChatTestSupport;
import com.renranor.starofseaapp.view.contacts.FriendDetailActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class LocalContactsTest {

    /** The phone's address book: phone rows as the contacts provider gives them. */
    public static class AddressBook extends ContentProvider {
        /**
         * Static so a test can set it before the screen queries; `setUp` clears it.
         */
        static boolean refuse;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Mimics the exception the platform raises when the contacts permission is missing.
            if (refuse) throw new SecurityException("Permission Denial: reading contacts");
            // Columns as phone data rows carry them: `data1` is the number and `data2` the phone
            // type (2 is mobile, 3 is work).
            MatrixCursor c = new MatrixCursor(new String[]{"contact_id", "display_name", "data1", "photo_id",
                    "sort_key", "data2", "mimetype", "raw_contact_id"});
            String phone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
            // From these five rows the tests expect three listed: 星辰, 张三 and 周海. The second row
            // with 13912345678 and the 010 number do not appear.
            c.addRow(new Object[]{1, "星辰", "13800000003", 0, "XING CHEN", 2, phone, 11});
            c.addRow(new Object[]{2, "张三", "13912345678", 0, "ZHANG SAN", 2, phone, 12});
            c.addRow(new Object[]{3, "张三公司", "13912345678", 0, "ZHANG SAN GONG SI", 2, phone, 13});
            c.addRow(new Object[]{4, "物业", "010-12345678", 0, "WU YE", 3, phone, 14});
            c.addRow(new Object[]{5, "周海", "13800000002", 0, "ZHOU HAI", 2, phone, 15});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        ChatTestSupport.reset();
        TestSupport.freshShop();
        AddressBook.refuse = false;
        // Routes every query on the contacts authority to `AddressBook` for this test.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        ChatTestSupport.reset();
    }

    private static String name(RecyclerView list, int i) {
        return ((TextView) ChatTestSupport.row(list, i).findViewById(R.id.item_name)).getText().toString();
    }

    @Test
    public void phoneContactsAreListedWithFriendsMarkedAndCanBeSearched() {
        TestSupport.login();
        HomeFragmentActivity_ home = Robolectric.buildActivity(HomeFragmentActivity_.class).setup().get();
        ((FragmentIndicator) home.findViewById(R.id.indicator)).getChildAt(2).performClick();
        ConversationFragment chat = ChatTabTest.fragment(home.getSupportFragmentManager().getFragments(), ConversationFragment.class);
        ContactsFragment contacts = ChatTabTest.fragment(chat.getChildFragmentManager().getFragments(), ContactsFragment.class);
        RecyclerView friends = contacts.getView().findViewById(R.id.recycleView);
        // Waits until the friend list has loaded before opening local contacts; row 0 is the fixed
        // local-contacts entry.
        TestSupport.await(() -> friends.getAdapter().getItemCount() == 4);
        ChatTestSupport.row(friends, 0).performClick();

        LocalContactsActivity_ local = ChatTestSupport.next(home, LocalContactsActivity_.class);
        assertEquals("本地联系人", ((TextView) local.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView list = local.findViewById(R.id.recycleView);
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // 星辰's number 13800000003 belongs to friend 10003, so the row is marked as added.
        assertEquals("星辰", name(list, 0));
        TextView added = ChatTestSupport.row(list, 0).findViewById(R.id.added_tv);
        assertEquals(View.VISIBLE, added.getVisibility());
        assertEquals("已添加", added.getText().toString());
        assertEquals("张三", name(list, 1));
        assertEquals(View.GONE, ChatTestSupport.row(list, 1).findViewById(R.id.added_tv).getVisibility());

        EditText search = local.findViewById(R.id.edt_search);
        // Only 张三's 13912345678 starts with 139; the other two listed numbers start with 138.
        search.setText("139");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("张三", name(list, 0));
        search.setText("");
        assertEquals(3, list.getAdapter().getItemCount());

        // A stranger's row opens nothing, a friend's the detail screen.
        ChatTestSupport.row(list, 1).performClick();
        ChatTestSupport.row(list, 0).performClick();
        assertEquals("10003", ChatTestSupport.started(local, FriendDetailActivity_.class).getStringExtra("contactId"));
    }

    @Test
    public void aPhoneContactWhoUsesTheAppCanBeAdded() {
        TestSupport.login();
        LocalContactsActivity_ local = Robolectric.buildActivity(LocalContactsActivity_.class).setup().get();
        RecyclerView list = local.findViewById(R.id.recycleView);
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // 周海's number is registered user 10002, who is not a friend, so the row offers to add
        // rather than showing as added.
        View row = ChatTestSupport.row(list, 2);
        assertEquals("周海", name(list, 2));
        assertEquals(View.VISIBLE, row.findViewById(R.id.add_tv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.added_tv).getVisibility());
        row.performClick();
        assertEquals("10002", ChatTestSupport.started(local, FriendDetailActivity_.class).getStringExtra("contactId"));
    }

    @Test
    public void aRefusedAddressBookShowsWhy() {
        // Set before the screen is built so its first query throws.
        AddressBook.refuse = true;
        TestSupport.login();
        LocalContactsActivity_ local = Robolectric.buildActivity(LocalContactsActivity_.class).setup().get();
        // The failure is shown in the list's empty view, which becomes visible once loading ends.
        TestSupport.await(() -> local.findViewById(R.id.progress_empty).getVisibility() == View.VISIBLE);
        assertEquals("无法读取通讯录,请允许访问联系人",
                ((TextView) local.findViewById(R.id.progress_empty)).getText().toString());
    }
}
