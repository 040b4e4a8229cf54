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
 * Helpers for the user-centre tests: drive screens (clicks, text, the screens one starts for a
 * result) and read what the shop stand-in holds now (its rows, the code an SMS carried).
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
        View v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        v.performClick();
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

    /** Waits until the latest toast says text. */
    public static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the first view in the latest dialog that shows text (e.g. a picker's "确定"). */
    public static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in the dialog");
        v.performClick();
        TestSupport.await(() -> true);
    }

    /** Taps row position of the list in the latest dialog. */
    public static void pickInDialogList(int position) {
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.await(() -> true);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Runs the screen caller started for a result and hands its answer back to caller. */
    public static Activity runStartedForResult(Activity caller) {
        return runStartedForResult(caller, null);
    }

    /** As above; extra, when given, is added to the started intent first (e.g. picked paths). */
    public static Activity runStartedForResult(Activity caller, Intent extra) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(caller).getNextStartedActivityForResult();
        if (started == null) throw new AssertionError("nothing was started for a result");
        Intent intent = new Intent(started.intent);
        if (extra != null) intent.putExtras(extra);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = classOf(intent);
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        TestSupport.await(() -> true);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks picture in the image picker stand-in that caller started, and hands it back. */
    public static void pickPicture(Activity caller, String picture) {
        Intent paths = new Intent();
        ArrayList<String> list = new ArrayList<>();
        list.add(picture);
        paths.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_PICKED_PATHS, list);
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        Activity picker = runStartedForResult(caller, paths);
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestSupport.await(() -> true);
    }

    /** Runs whatever caller started for a result next and hands the answer back. */
    public static Activity answer(Activity caller) {
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        Activity screen = runStartedForResult(caller);
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestSupport.await(() -> true);
        return screen;
    }

    /** Types password on the pad of the pay-password sheet caller started, and hands its answer back. */
    public static Activity payPassword(Activity caller, String password) {
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        Activity sheet = runStartedForResult(caller);
        View pad = sheet.findViewById(com.lc.sky.R.id.pwd_view);
        TestSupport.await(pad::isShown);
        for (char c : password.toCharArray()) find(pad, String.valueOf(c)).performClick();
        TestSupport.await(sheet::isFinishing);
        shadowOf(caller).receiveResult(request, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        TestSupport.await(() -> true);
        return sheet;
    }

    /** A small JPEG picture file, as a photo on the device would be. */
    public static String pictureFile(String name) {
        try {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff3366cc);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return f.getPath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A row of the shop stand-in's table whose key has value, or null. */
    public static Map<String, Object> row(ShopService shop, String table, String key, String value) {
        for (Map<String, Object> r : rows(shop, table)) {
            if (value.equals(r.get(key))) return r;
        }
        return null;
    }

    public static String user(ShopService shop, String uid, String column) {
        Object v = row(shop, "users", "m_uid", uid).get(column);
        return v == null ? "" : String.valueOf(v);
    }

    /** The code the last SMS to phone carried, as the user reads it on the phone. */
    public static String smsCode(ShopService shop, String phone) {
        String code = null;
        for (Map<String, Object> r : rows(shop, "sms")) {
            if (phone.equals(r.get("m_phoneno"))) code = String.valueOf(r.get("m_code"));
        }
        if (code == null) throw new AssertionError("no SMS to " + phone);
        return code;
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(ShopService shop, String table) {
        try {
            Field f = ShopService.class.getDeclaredField("db");
            f.setAccessible(true);
            synchronized (shop) {
                Map<String, List<Map<String, Object>>> db = (Map<String, List<Map<String, Object>>>) f.get(shop);
                List<Map<String, Object>> t = db.get(table);
                return t == null ? new ArrayList<>() : new ArrayList<>(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
