/*
 * Builds a six-digit PIN entry entirely in code: a framed row of six cells sits above a four-row
 * keypad, and both are children of this vertical layout. Key clicks go to addDigit or deleteDigit,
 * which change the password buffer and then redraw every cell through updateBoxes. The buffer is
 * the only state, and the cells just mirror its length. addDigit fires the finish listener at the
 * moment the length reaches six, so a caller should read getStrPassword in or after that callback
 * and before showing the view again, because onVisibilityChanged empties a full buffer.
 */
package com.renranor.starofseaapp.widget.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renranor.starofseaapp.widget.pay.interfaces.OnPasswordInputFinish;

/**
 * 支付密码输入：six boxes showing a dot per digit typed, above a 3 × 4 number pad
 * (1-9, an empty key, 0 and delete). When the sixth digit goes in, OnPasswordInputFinish is called
 * and getStrPassword() gives the six digits. Once the view is shown again after a finished entry
 * (the screens hide it while the password is checked and show it again on failure), the boxes are
 * cleared for a new try.
 */
public class PayPwdView extends LinearLayout {

    /**
     * Bounds the buffer, sets the number of cells and is the length that triggers the callback, so
     * changing it changes all three together.
     */
    private static final int PASSWORD_LENGTH = 6;
    /**
     * Both the label drawn on the key and the marker the click handler compares against, so the
     * text and the behaviour change together.
     */
    private static final String DELETE_KEY = "删除";

    /**
     * Holds only digit characters, at most PASSWORD_LENGTH of them; the digits are never drawn,
     * since each cell shows a dot per character.
     */
    private final StringBuilder password = new StringBuilder();
    private TextView[] boxes;
    private OnPasswordInputFinish onFinishInput;

    public PayPwdView(Context context) {
        super(context);
        // Every constructor builds the same children; nothing comes from XML, so attrs only reach
        // LinearLayout itself.
        initView(context);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F2F2"));

        // Password boxes: one framed row split into six cells.
        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setOrientation(HORIZONTAL);
        // The frame draws the outer border and rounded corners, while the lines between cells come
        // from the row's divider drawable.
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke(dp(1), Color.parseColor("#CCCCCC"));
        frame.setCornerRadius(dp(4));
        boxRow.setBackground(frame);
        // Middle dividers give five 1dp lines for six cells, and the frame's stroke supplies the
        // outer edges.
        boxRow.setShowDividers(SHOW_DIVIDER_MIDDLE);
        boxRow.setDividerDrawable(divider(Color.parseColor("#CCCCCC"), dp(1)));
        LayoutParams boxRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(48));
        boxRowParams.setMargins(dp(24), dp(16), dp(24), dp(16));
        addView(boxRow, boxRowParams);

        boxes = new TextView[PASSWORD_LENGTH];
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Width 0 with weight 1 gives each of the six cells an equal share of the row.
            boxRow.addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            boxes[i] = box;
        }

        // Number pad.
        String[][] keys = {
                {"1", "2", "3"},
                {"4", "5", "6"},
                {"7", "8", "9"},
                {"", "0", DELETE_KEY}};
        LinearLayout pad = new LinearLayout(context);
        pad.setOrientation(VERTICAL);
        pad.setBackgroundColor(Color.parseColor("#D9D9D9"));
        // Beginning plus middle dividers put a 1dp line above the first key row and between rows,
        // which separates the pad from the boxes.
        pad.setShowDividers(SHOW_DIVIDER_MIDDLE | SHOW_DIVIDER_BEGINNING);
        pad.setDividerDrawable(divider(Color.parseColor("#D9D9D9"), dp(1)));
        addView(pad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (String[] rowKeys : keys) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setShowDividers(SHOW_DIVIDER_MIDDLE);
            row.setDividerDrawable(divider(Color.parseColor("#D9D9D9"), dp(1)));
            pad.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(54)));
            // key is final so each anonymous listener captures its own label.
            for (final String key : rowKeys) {
                TextView keyView = new TextView(context);
                keyView.setGravity(Gravity.CENTER);
                keyView.setText(key);
                keyView.setTextColor(Color.BLACK);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DELETE_KEY.equals(key) ? 16 : 24);
                // The blank key gets a flat grey background and no click listener, so tapping it
                // does nothing.
                if (key.length() == 0) {
                    keyView.setBackgroundColor(Color.parseColor("#E8E8E8"));
                } else {
                    // Each key gets its own StateListDrawable instance from keyBackground().
                    keyView.setBackground(keyBackground());
                    keyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DELETE_KEY.equals(key)) {
                                deleteDigit();
                            } else {
                                addDigit(key);
                            }
                        }
                    });
                }
                row.addView(keyView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    private void addDigit(String digit) {
        // A full buffer drops further presses, so the callback fires only on the step from five
        // digits to six; after "123456", pressing 7 changes nothing and calls nothing.
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(digit);
        // The cells are redrawn before the callback, so the sixth dot is already set when the
        // listener runs.
        updateBoxes();
        // With no listener, a full entry simply stays until it is deleted or cleared by
        // onVisibilityChanged.
        if (password.length() == PASSWORD_LENGTH && onFinishInput != null) {
            onFinishInput.inputFinish();
        }
    }

    private void deleteDigit() {
        // On an empty buffer, the delete key is a no-op.
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            updateBoxes();
        }
    }

    private void updateBoxes() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // All six cells are rewritten each time; with three digits typed, cells 0-2 show a dot
            // and cells 3-5 are blank.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    /**
     * Called once, when the sixth digit is typed.
     */
    public void setOnFinishInput(OnPasswordInputFinish onFinishInput) {
        // Only one listener is kept; a later call replaces it, and null stops notification.
        this.onFinishInput = onFinishInput;
    }

    /**
     * The digits typed so far (six once the entry is finished).
     */
    public String getStrPassword() {
        // StringBuilder.toString returns a new String, so a value taken here is not affected when
        // the buffer is cleared later.
        return password.toString();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView == this ignores visibility changes of ancestors, the boxes check guards a
        // call before initView has built the cells, and only a full buffer is reset, so a partial
        // entry survives hiding and showing.
        if (changedView == this && visibility == VISIBLE && boxes != null
                && password.length() >= PASSWORD_LENGTH) {
            password.setLength(0);
            updateBoxes();
        }
    }

    private StateListDrawable keyBackground() {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry must come first: StateListDrawable picks the first matching state set,
        // and the empty set matches everything.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E0E0E0")));
        drawable.addState(new int[]{}, new ColorDrawable(Color.WHITE));
        return drawable;
    }

    private static GradientDrawable divider(int color, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // LinearLayout takes divider thickness from the drawable's intrinsic size, which setSize
        // supplies.
        drawable.setSize(size, size);
        return drawable;
    }

    private int dp(float value) {
        // Uses the display density and truncates; for example, 48dp at density 2.0 gives 96px, and
        // 1dp at 1.5 gives 1px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
