/*
 * Tests the push message center against the local push message database rather than the server.
 * Rows are written straight into DbPushMessageDao, and then the list screen is built and read.
 * setUp and tearDown both reset chat state, so stored messages from one test do not leak into
 * another. freshShop resets the stub server and login provides a signed-in user. After inserting
 * rows the test builds a second screen instead of reusing the empty one.
 */
package com.renranor.starofseaapp.view.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.db.DbPushMessageDao;
import com.renranor.starofseaapp.entities.PushMessageEntity;
import com.renranor.starofseaapp.view.contacts.ChatTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MessageListTest {

    @Before
    public void setUp() {
        ChatTestSupport.reset();
        TestSupport.freshShop();
    }

    @After
    public void tearDown() {
        ChatTestSupport.reset();
    }

    /** A pushed message as the push receiver stores it. */
    private static void pushed(String type, String title, String content, String datetime) {
        // Each call inserts one row with state "0". Title and datetime are separate fields, and
        // only datetime is what the detail screen later shows.
        PushMessageEntity m = new PushMessageEntity();
        m.setType(type);
        m.setTitle(title);
        m.setContent(content);
        m.setDatetime(datetime);
        m.setState("0");
        DbPushMessageDao.getInstance(RuntimeEnvironment.getApplication()).insertMessage(m);
    }

    /**
     * Throws if the id is missing from the row or is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pushedMessagesAreListedNewestFirstOpenedAndCleared() {
        TestSupport.login();
        // With no stored messages, the empty layout shows and right_btn, the clear action used at
        // the end, is hidden.
        MessageListActivity_ empty = Robolectric.buildActivity(MessageListActivity_.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.right_btn).getVisibility());

        pushed("1", "2024-05-01 10:00", "平台升级通知", "2024-05-01 10:00:00");
        pushed("3", "2024-05-02 09:00", "您的订单已发货", "2024-05-02 09:00:00");
        MessageListActivity_ screen = Robolectric.buildActivity(MessageListActivity_.class).setup().get();
        assertEquals("消息中心", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
        ListView list = screen.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, so the binding can be read
        // without laying the list out.
        View first = list.getAdapter().getView(0, null, list);
        // Row 0 holds the message inserted second, whose datetime is later, so newest comes first.
        // Its title label comes from type "3", not from the stored title.
        assertEquals("您的订单已发货", text(first, R.id.content));
        assertEquals("提醒消息", text(first, R.id.title));
        // The type "1" message gets a different label, showing the row title is chosen by message
        // type.
        assertEquals("平台消息", text(list.getAdapter().getView(1, null, list), R.id.title));

        // The 0, 0 arguments are position and row id. ChatTestSupport.next builds the detail
        // activity from the intent the click started.
        list.performItemClick(first, 0, 0);
        MessageDetialActivity_ detail = ChatTestSupport.next(screen, MessageDetialActivity_.class);
        assertEquals("您的订单已发货", ((TextView) detail.findViewById(R.id.content_tv)).getText().toString());
        // The detail time is the stored datetime field, not the title.
        assertEquals("2024-05-02 09:00:00", ((TextView) detail.findViewById(R.id.time_tv)).getText().toString());

        // Clearing deletes every stored message, and the screen then shows the empty layout and
        // hides both the list and the button.
        screen.findViewById(R.id.right_btn).performClick();
        assertTrue(DbPushMessageDao.getInstance(screen).getAllMessages().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.right_btn).getVisibility());
    }
}
