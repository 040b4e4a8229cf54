/*
 * Stand-in for com.zhl.library.wheel.OptionPicker (not served by any registry): a one-wheel
 * bottom picker over a fixed array of options that reports the confirmed option and its index.
 */
package com.zhl.library.wheel;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;

public class OptionPicker extends WheelDialog {

    public interface OnOptionPickListener {
        void onOptionPicked(String option, int index);
    }

    protected final String[] options;
    private int selectedIndex = 0;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options = options == null ? new String[0] : options;
    }

    /** Index the wheel opens on; out-of-range values are clamped when shown. */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = newRow(activity);
        NumberPicker wheel = newWheel(row);
        fillWheel(wheel, Arrays.asList(options), selectedIndex);
        selectedIndex = wheel.getValue();
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedIndex = newVal;
            }
        });
        return row;
    }

    /** Reports the option under the wheel; nothing is reported when there are no options. */
    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null && options.length > 0) {
            int index = Math.max(0, Math.min(selectedIndex, options.length - 1));
            onOptionPickListener.onOptionPicked(options[index], index);
        }
    }
}
