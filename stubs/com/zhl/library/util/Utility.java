/*
 * Stand-in for com.zhl.library.util.Utility (not served by any registry): small checks on text,
 * phone numbers and e-mail addresses, a short toast, the network state and the app version.
 */
package com.zhl.library.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zhl.library.ioc.Ioc;

import java.util.regex.Pattern;

public final class Utility {

    /** Mainland China mobile number: 11 digits, starting 13 to 19. */
    private static final Pattern HANDSET = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private Utility() {
    }

    /** Shows text as a short toast in the application, from any thread. */
    public static void ToastShowShort(final String text) {
        final Context context = Ioc.getIoc().getApplication();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /** True for null, "" and text made only of whitespace. */
    public static boolean isEmptyOrNull(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** True when phone (spaces around it ignored) is an 11-digit mobile number such as 13812345678. */
    public static boolean isHandset(String phone) {
        return phone != null && HANDSET.matcher(phone.trim()).matches();
    }

    /** True when text is an e-mail address of the form name@domain.tld. */
    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /**
     * Replaces the characters from start (inclusive) to end (exclusive) with '*', e.g.
     * middleHide("6222021234567890", 4, 11) gives "6222*******67890". Bounds are clamped to the
     * text; null gives "".
     */
    public static String middleHide(String text, int start, int end) {
        if (text == null) {
            return "";
        }
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        StringBuilder sb = new StringBuilder(text);
        for (int i = from; i < to; i++) {
            sb.setCharAt(i, '*');
        }
        return sb.toString();
    }

    /** True when the device has a connected active network. */
    public static boolean checkNetwork(Context context) {
        Context ctx = context != null ? context : Ioc.getIoc().getApplication();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The versionName of this app's package, or "" when it cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
