package com.renranor.starofseaapp.utils;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.lc.sky.R;
import com.zhl.library.util.DisplayUtil;

public class SnackbarUtil {

    public static int black = 0xaa000000;
    public static int red = 0xfff44336;
    public static int green = 0xff4caf50;
    public static int orange = 0xffffc107;
    public static int blue = 0xff2195f3;

    private static Snackbar.SnackbarLayout getSnackbarLayout(Snackbar snackbar) {
        return (Snackbar.SnackbarLayout) snackbar.getView();
    }

    public static Snackbar ShortSnackbar(View v, String message, int messageColor, int backgroundColor) {
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT);
        setSnackbarColor(snackbar, messageColor, backgroundColor);

        return snackbar;
    }

    public static Snackbar LongSnackbar(View v, String message, int messageColor, int backgroundColor) {
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG);
        setSnackbarColor(snackbar, messageColor, backgroundColor);

        return snackbar;
    }

    public static Snackbar IndefiniteSnackbar(View v, String message, int duration, int messageColor, int backgroundColor) {
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_INDEFINITE)
                .setDuration(duration);
        setSnackbarColor(snackbar, messageColor, backgroundColor);
        return snackbar;
    }

    public static final int Info = 1;
    public static final int Confirm = 2;
    public static final int Warning = 3;
    public static final int Alert = 4;

    public static Snackbar ShortSnackbar(View v, String message, int type) {
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT);
        switchType(snackbar, type);

        return snackbar;
    }

    public static Snackbar LongSnackbar(View v, String message, int type) {
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG);
        switchType(snackbar, type);

        return snackbar;
    }

    public static Snackbar IndefiniteSnackbar(View v, String message, int duration, int type) {
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_INDEFINITE)
                .setDuration(duration);
        switchType(snackbar, type);
        return snackbar;
    }

    private static void switchType(Snackbar snackbar, int type) {
        switch (type) {
            case Confirm:
                setSnackbarColor(snackbar, green);
                break;
            case Warning:
                setSnackbarColor(snackbar, orange);
                break;
            case Alert:
                setSnackbarColor(snackbar, 0xffffff00, red); break;
            case Info:
                setSnackbarColor(snackbar, black);
                break;
        }
    }

    public static void setSnackbarAlpha(Snackbar snackbar, float alpha) {
        Snackbar.SnackbarLayout layout = getSnackbarLayout(snackbar);
        if (layout == null) return;
        layout.setAlpha(alpha);
    }

    public static void setSnackbarColor(Snackbar snackbar, int backgroundColor) {
        View v = snackbar.getView();
        if (v != null) {
            v.setBackgroundColor(backgroundColor);
        }
    }


    public static void setSnackbarColor(Snackbar snackbar, int messageColor, int backgroundColor) {
        View v = snackbar.getView();
        if (v != null) {
            v.setBackgroundColor(backgroundColor);
            ((TextView) v.findViewById(R.id.snackbar_text)).setTextColor(messageColor);
        }

    }


    public static void SnackbarAddView(Snackbar snackbar, int layoutId, int index) {
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        View v = LayoutInflater.from(layout.getContext()).inflate(layoutId, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(v, index, layoutParams);
    }

    public static void setActionTextSize(Snackbar snackbar, float size) {
        Snackbar.SnackbarLayout layout = getSnackbarLayout(snackbar);
        if (layout == null) return;
        ((Button) layout.findViewById(R.id.snackbar_action))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(layout.getContext(), size));
    }

    public static void setTextColorAndSize(Snackbar snackbar, int messageColor, float size) {
        Snackbar.SnackbarLayout layout = getSnackbarLayout(snackbar);
        if (layout == null) return;
        TextView tv = (TextView) layout.findViewById(R.id.snackbar_text);
        if (messageColor != 0)
            tv.setTextColor(messageColor);
        if (size != 0)
            tv.setTextSize(size);
    }

}
