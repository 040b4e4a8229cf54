/*
 * Stand-in for com.zhl.library.handler.Handler_Ui (not served by any registry): soft-keyboard
 * helpers for hiding the keyboard when a touch lands outside the focused text field.
 */
package com.zhl.library.handler;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class Handler_Ui {

    private Handler_Ui() {
    }

    /** True when v is a text field and the touch ev falls outside its on-screen bounds. */
    public static boolean isShouldHideInput(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            float x = ev.getRawX();
            float y = ev.getRawY();
            return !(x >= left && x <= left + v.getWidth() && y >= top && y <= top + v.getHeight());
        }
        return false;
    }

    /** Hides the soft keyboard shown for v's window; does nothing for a null view. */
    public static void hideSoftKeyboard(View v) {
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
