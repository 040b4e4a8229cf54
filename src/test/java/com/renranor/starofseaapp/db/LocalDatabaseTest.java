/*
 * Exercises two SQLite-backed DAOs on the Robolectric application context. Groups are keyed by
 * group id and type, and push messages are counted by their state. Each test inserts its own rows,
 * then checks the counts after inserts, after a delete by id and type, and after an update.
 */
package com.renranor.starofseaapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.entities.GroupEntity;
import com.renranor.starofseaapp.entities.PushMessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class LocalDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The group name is derived from the id ("g2" gives "group g2"), so a lookup by id can be
     * checked by its name.
     */
    private static GroupEntity group(String groupid, String type) {
        GroupEntity group = new GroupEntity();
        group.setGroupid(groupid);
        group.setGroupname("group " + groupid);
        group.setType(type);
        return group;
    }

    @Test
    public void groupsAreSavedFoundAndDeletedByIdAndType() {
        DbGroupDao dao = new DbGroupDao(context);
        dao.insertMessage(group("g1", "0"));
        dao.insertMessage(group("g1", "1"));
        dao.insertMessage(group("g2", "0"));

        // g1 is stored twice, under types "0" and "1", so type "0" holds g1 and g2.
        assertEquals(2, dao.getMessageCount("0"));
        assertEquals("group g2", dao.getMessagesByGroupid("g2").getGroupname());

        // Only the row of that type goes; the same group under the other type stays.
        dao.deleteMessage("g1", "0");
        assertEquals(1, dao.getMessageCount("0"));
        assertEquals(1, dao.getMessageCount("1"));

        dao.deleteAllMessage();
        // After deleteAllMessage, a lookup by id returns null rather than throwing.
        assertNull(dao.getMessagesByGroupid("g2"));
    }

    @Test
    public void pushMessagesAreCountedByState() {
        DbPushMessageDao dao = new DbPushMessageDao(context);
        for (String state : new String[]{"0", "0", "1"}) {
            PushMessageEntity message = new PushMessageEntity();
            message.setTitle("notice");
            message.setType("1");
            message.setState(state);
            message.setDatetime(String.valueOf(System.nanoTime()));
            dao.insertMessage(message);
        }
        assertEquals(2, dao.getMessagesCountByState("0"));

        // Takes one of the two messages in state "0". After its state is set to "1", updateMessage
        // drops the "0" count from 2 to 1 while the total stays at 3.
        PushMessageEntity read = dao.getMessagesByState("0").get(0);
        read.setState("1");
        dao.updateMessage(read);
        assertEquals(1, dao.getMessagesCountByState("0"));
        assertEquals(3, dao.getMessageCount());
    }
}
