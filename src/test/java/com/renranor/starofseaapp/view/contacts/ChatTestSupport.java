package com.renranor.starofseaapp.view.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.db.DatabaseHelper;
import com.renranor.starofseaapp.db.DbContactDao;
import com.renranor.starofseaapp.db.DbGroupDao;
import com.renranor.starofseaapp.db.DbGroupMemberDao;
import com.renranor.starofseaapp.db.DbPushMessageDao;
import com.renranor.starofseaapp.view.FragmentIndicator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Shared by the chat and contacts tests: the app keeps its DAOs and the IM client in statics, while
 * Robolectric gives every test new database files, so each test starts by dropping them.
 */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /** Forgets the DAOs and database helpers of earlier tests and disconnects the IM client. */
    public static void reset() {
        // The IM client is disconnected first so that no earlier test's session carries into the
        // next.
        RongIM.getInstance().disconnect();
        DbContactDao.setInstanceNull();
        DbGroupDao.setInstanceNull();
        DbGroupMemberDao.setInstanceNull();
        DbPushMessageDao.setInstanceNull();
        // Only these database names are closed: the shared one and one per test user id. A test
        // that signs in as another user id needs that id added here.
        for (String name : new String[]{"default", "10001", "10002", "10003"}) {
            DatabaseHelper.getHelper(RuntimeEnvironment.getApplication(), name + ".db").close();
        }
    }

    /** The intent of the activity that the given one started last, checked to open the given screen. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // checked only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was started, and the message then shows null.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return intent;
    }

    /** Starts, as the system would, the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // The same intent is consumed here, so call started or next for a screen, not both.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Hands the result a finished activity set back to the one that started it with this intent. */
    public static void deliverResult(Activity caller, Intent request, Activity finished) {
        // Activities built separately are not linked, so the finished one's result code and intent
        // are copied over by hand.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Lays a RecyclerView out so its rows exist. */
    public static void layout(View v) {
        // 1080 by 4000 is tall enough that rows at higher positions get bound as well as the first
        // few.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** Opens the chat tab of the main screen: its 会话 page's conversation list, once connected. */
    public static ListView conversations(Activity home) {
        ((FragmentIndicator) home.findViewById(R.id.indicator)).getChildAt(2).performClick();
        // Tab 2 is the chat tab. The list exists only once the IM client is connected and has put
        // its conversation list as the single child of rong_content.
        TestSupport.await(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && ((ViewGroup) home.findViewById(R.id.rong_content)).getChildCount() == 1);
        return (ListView) ((ViewGroup) home.findViewById(R.id.rong_content)).getChildAt(0);
    }

    /** The row of a RecyclerView at the given position, laid out. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        // A position that is out of range or not laid out fails here instead of returning null.
        if (h == null) throw new AssertionError("no row " + position);
        return h.itemView;
    }
}
