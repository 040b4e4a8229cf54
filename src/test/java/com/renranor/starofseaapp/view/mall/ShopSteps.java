package com.renranor.starofseaapp.view.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.stubserver.ShopService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Steps shared by the cart, order, payment and address tests. */
public final class ShopSteps {

    private ShopSteps() {
    }

    /** One call to the shop stand-in, as the server sees it. */
    public static Map<String, Object> call(ShopService shop, String method, Object... kv) {
        Map<String, Object> r = new HashMap<>();
        r.put("JUDGEMETHOD", method);
        // Reads kv as key, value pairs. A trailing key without a value is dropped, keys become
        // strings, and values keep their type, e.g. m_num stays an int.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            r.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return shop.invokeService(r);
    }

    /** Puts goods into a user's cart on the server (the goods page does this through ADDCART). */
    public static void addToCart(ShopService shop, String uid, String gid, String dgid, int num) {
        Map<String, Object> res = call(shop, "ADDCART", "m_uid", uid, "m_gid", gid, "m_dgid", dgid, "m_num", num);
        assertEquals("0000", res.get("ERRORCODE"));
    }

    /** The server's orders of a user in one state ("" for all). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> orders(ShopService shop, String uid, String state) {
        Map<String, Object> res = call(shop, "ORDERLISTBYSTATE", "m_uid", uid, "m_state", state);
        // With no ORDERSLIST in the reply, an empty list is returned.
        return res.containsKey("ORDERSLIST") ? (List<Map<String, Object>>) res.get("ORDERSLIST") : new ArrayList<>();
    }

    /**
     * Static and shared by all tests. closeAll must run after each test, or screens carry over
     * into the next.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen; closeAll ends it after the test, taking it off the event bus and the location service. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        // Registered before setup, so a screen whose setup throws is still in the list.
        opened.add(screen);
        return screen.setup().get();
    }

    public static void closeAll() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The intent of the screen the activity opened last. */
    public static Intent started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen was opened");
        }
        return next;
    }

    /** Waits until the list shows a row whose view idWithText reads text (scrolling to it); returns that row. */
    public static View row(ViewGroup list, int idWithText, String text) {
        View[] found = new View[1];
        TestSupport.await(() -> {
            // A non-adapter ViewGroup is scanned as a single page. Math.max(1, count) still scans
            // once when the adapter is empty, so the wait keeps polling until rows arrive.
            int count = list instanceof AdapterView && ((AdapterView<?>) list).getAdapter() != null
                    ? ((AdapterView<?>) list).getAdapter().getCount() : 1;
            for (int p = 0; p < Math.max(1, count) && found[0] == null; p++) {
                if (list instanceof ListView && count > 0) {
                    ((ListView) list).setSelection(p);
                }
                // Without a layout pass the children do not change after setSelection, so the
                // scrolled-to row would not be found.
                relayout(list);
                for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                    TextView t = list.getChildAt(i).findViewById(idWithText);
                    if (t != null && text.equals(t.getText().toString())) {
                        found[0] = list.getChildAt(i);
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void relayout(View list) {
        // Keeps the current size exactly. A list that was never given a size lays out no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /**
     * Searches the whole window, so ids outside the content view are found too.
     */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    /** The text of the hint dialog showing last (layout dialog_hint). */
    public static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) {
            throw new AssertionError("no dialog");
        }
        return d;
    }

    /** Types digits on a PayPwdView's number pad. */
    public static void typeOnPad(View pad, String digits) {
        for (char c : digits.toCharArray()) {
            keyOf(pad, String.valueOf(c)).performClick();
        }
    }

    private static View keyOf(View v, String label) {
        // Returns the first clickable TextView with the label, depth first. A matching label that
        // is not clickable is passed over. With no match null comes back, and typeOnPad fails at
        // performClick.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View k = keyOf(((ViewGroup) v).getChildAt(i), label);
                if (k != null) {
                    return k;
                }
            }
        }
        return null;
    }
}
