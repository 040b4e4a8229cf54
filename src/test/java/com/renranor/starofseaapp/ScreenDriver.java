package com.renranor.starofseaapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renranor.starofseaapp.stubserver.ShopService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Helpers for the user-centre tests: drive screens (clicks, text, dialogs, the screens one starts
 * for a result) and read what the shop stand-in holds now (its rows, the code an SMS carried).
 */
public final class ScreenDriver {

    private ScreenDriver() {
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Always-true condition: runs the main looper once, so what the click posted is handled
        // before returning.
        TestSupport.await(() -> true);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the latest dialog shows text. */
    public static void awaitDialogWith(String text) {
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
    }

    /** Clicks the view in the latest dialog that shows text (e.g. a picker's "确定"). */
    public static void clickInDialog(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        TestSupport.await(() -> true);
    }

    /** Taps row position of the list in the latest dialog. */
    public static void pickInDialogList(int position) {
        ListView list = (ListView) first(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof ListView);
        // Passes the position as the row id. The view is built fresh by the adapter rather than
        // taken from the screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.await(() -> true);
    }

    public static View find(View root, String text) {
        return first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Whether any view with that id under root (the screen's own or a page's) shows text. */
    public static boolean shows(View root, int id, String text) {
        return first(root, v -> v.getId() == id && v instanceof TextView
                && text.equals(((TextView) v).getText().toString())) != null;
    }

    /**
     * Depth-first in child order, checking a view before its children. The root itself can be the
     * match, and null means none.
     */
    private static View first(View v, java.util.function.Predicate<View> test) {
        if (test.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), test);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Runs the screen caller started for a result (with extra added to its intent, if any), and
     * hands its answer back to caller.
     */
    @SuppressWarnings("unchecked")
    public static Activity answer(Activity caller, Intent extra, java.util.function.Consumer<Activity> use) {
        // Takes the oldest pending for-result request off the caller's queue. With none pending,
        // this call fails.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        // A copy, so the extras reach only the started screen and request stays as the caller sent
        // it for receiveResult.
        Intent intent = new Intent(request);
        if (extra != null) intent.putExtras(extra);
        Activity screen;
        try {
            screen = Robolectric.buildActivity((Class<? extends Activity>)
                    Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Lets the new screen's posted start-up work run before use sees it.
        TestSupport.await(() -> true);
        if (use != null) use.accept(screen);
        // Hands back whatever result code and intent the screen set. A screen that set none
        // answers with the activity default, RESULT_CANCELED.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestSupport.await(() -> true);
        return screen;
    }

    public static Activity answer(Activity caller) {
        return answer(caller, null, null);
    }

    /** Picks picture in the image picker stand-in that caller started. */
    public static void pickPicture(Activity caller, String picture) {
        ArrayList<String> list = new ArrayList<>();
        list.add(picture);
        answer(caller, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_PICKED_PATHS, list), null);
    }

    /** Types password on the pad of the pay-password sheet caller started. */
    public static Activity payPassword(Activity caller, String password) {
        return answer(caller, null, sheet -> {
            View pad = sheet.findViewById(com.lc.sky.R.id.pwd_view);
            TestSupport.await(pad::isShown);
            // Each character must be the text of a key on the pad; otherwise find returns null and
            // the click fails.
            for (char c : password.toCharArray()) find(pad, String.valueOf(c)).performClick();
            // The sheet finishes itself once the password is complete, and only then is its result
            // ready to hand back.
            TestSupport.await(sheet::isFinishing);
        });
    }

    /** A small JPEG picture file, as a photo on the device would be. */
    public static String pictureFile(String name) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40×30 single-colour picture keeps the JPEG small.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f.getPath();
    }

    /** The row of the shop stand-in's table whose key has value (the live row), or null. */
    public static Map<String, Object> row(ShopService shop, String table, String key, String value) {
        for (Map<String, Object> r : rows(shop, table)) {
            // The first matching row in table order wins. value must not be null.
            if (value.equals(r.get(key))) return r;
        }
        return null;
    }

    public static String user(ShopService shop, String uid, String column) {
        // Fails when no users row has this m_uid. A null column reads as "".
        Object v = row(shop, "users", "m_uid", uid).get(column);
        return v == null ? "" : String.valueOf(v);
    }

    /** The code the last SMS to phone carried, as the user reads it on the phone. */
    public static String smsCode(ShopService shop, String phone) {
        String code = null;
        for (Map<String, Object> r : rows(shop, "sms")) {
            // Later rows overwrite earlier ones, so the last SMS to phone wins; null if none was
            // sent.
            if (phone.equals(r.get("m_phoneno"))) code = String.valueOf(r.get("m_code"));
        }
        return code;
    }

    /** A copy of the list of rows the shop stand-in holds in table now. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(ShopService shop, String table) {
        try {
            // db is private to ShopService, so it is read by reflection.
            Field f = ShopService.class.getDeclaredField("db");
            f.setAccessible(true);
            // Copied while holding the shop's lock. The returned list does not follow later
            // writes, but the row maps in it are the shop's own.
            synchronized (shop) {
                List<Map<String, Object>> t = ((Map<String, List<Map<String, Object>>>) f.get(shop)).get(table);
                // A table the shop has never filled gives an empty list, not null.
                return t == null ? new ArrayList<>() : new ArrayList<>(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
