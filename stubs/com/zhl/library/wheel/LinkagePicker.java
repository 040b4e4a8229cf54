/*
 * Stand-in for com.zhl.library.wheel.LinkagePicker (not served by any registry): a bottom picker
 * of two or three linked wheels (e.g. province / city / district) where secondList.get(i) holds
 * the entries under first entry i and thirdList.get(i).get(j) those under second entry j of i.
 * Turning a wheel resets the wheels after it to their first entry.
 */
package com.zhl.library.wheel;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class LinkagePicker extends WheelDialog {

    /**
     * Gets the confirmed names and indexes. A level with nothing to pick (no entries, or no third
     * wheel) gives "" and index -1.
     */
    public interface OnLinkageListener {
        void onPicked(String first, String second, String third, int firstIndex, int secondIndex, int thirdIndex);
    }

    protected ArrayList<String> firstList;
    protected ArrayList<ArrayList<String>> secondList;
    protected ArrayList<ArrayList<ArrayList<String>>> thirdList;
    private final boolean hasThird;

    private int firstIndex = 0;
    private int secondIndex = 0;
    private int thirdIndex = 0;
    private OnLinkageListener onLinkageListener;

    public LinkagePicker(Activity activity, ArrayList<String> firstList, ArrayList<ArrayList<String>> secondList,
                         ArrayList<ArrayList<ArrayList<String>>> thirdList) {
        super(activity);
        this.firstList = firstList != null ? firstList : new ArrayList<String>();
        this.secondList = secondList != null ? secondList : new ArrayList<ArrayList<String>>();
        this.thirdList = thirdList != null ? thirdList : new ArrayList<ArrayList<ArrayList<String>>>();
        this.hasThird = true;
    }

    public LinkagePicker(Activity activity, ArrayList<String> firstList, ArrayList<ArrayList<String>> secondList) {
        super(activity);
        this.firstList = firstList != null ? firstList : new ArrayList<String>();
        this.secondList = secondList != null ? secondList : new ArrayList<ArrayList<String>>();
        this.thirdList = new ArrayList<ArrayList<ArrayList<String>>>();
        this.hasThird = false;
    }

    /** A three-level picker with no entries yet. */
    public LinkagePicker(Activity activity) {
        this(activity, null, null, null);
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        this.onLinkageListener = listener;
    }

    /**
     * Opens the wheels on these names the next time the picker is shown. A name not found (or
     * null) selects the first entry of its wheel.
     */
    public void setSelectedItem(String first, String second, String third) {
        firstIndex = Math.max(0, indexOf(firstList, first));
        secondIndex = Math.max(0, indexOf(seconds(firstIndex), second));
        thirdIndex = Math.max(0, indexOf(thirds(firstIndex, secondIndex), third));
    }

    private static int indexOf(List<String> list, String name) {
        return list == null || name == null ? -1 : list.indexOf(name);
    }

    private List<String> seconds(int i) {
        return i >= 0 && i < secondList.size() ? secondList.get(i) : null;
    }

    private List<String> thirds(int i, int j) {
        if (!hasThird || i < 0 || i >= thirdList.size() || thirdList.get(i) == null) {
            return null;
        }
        ArrayList<ArrayList<String>> byFirst = thirdList.get(i);
        return j >= 0 && j < byFirst.size() ? byFirst.get(j) : null;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = newRow(activity);
        final NumberPicker firstWheel = newWheel(row);
        final NumberPicker secondWheel = newWheel(row);
        final NumberPicker thirdWheel = hasThird ? newWheel(row) : null;

        fillWheel(firstWheel, firstList, firstIndex);
        firstIndex = firstWheel.getValue();
        fillWheel(secondWheel, seconds(firstIndex), secondIndex);
        secondIndex = secondWheel.getValue();
        if (thirdWheel != null) {
            fillWheel(thirdWheel, thirds(firstIndex, secondIndex), thirdIndex);
            thirdIndex = thirdWheel.getValue();
        }

        firstWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                firstIndex = newVal;
                secondIndex = 0;
                thirdIndex = 0;
                fillWheel(secondWheel, seconds(firstIndex), 0);
                if (thirdWheel != null) {
                    fillWheel(thirdWheel, thirds(firstIndex, 0), 0);
                }
            }
        });
        secondWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                secondIndex = newVal;
                thirdIndex = 0;
                if (thirdWheel != null) {
                    fillWheel(thirdWheel, thirds(firstIndex, secondIndex), 0);
                }
            }
        });
        if (thirdWheel != null) {
            thirdWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    thirdIndex = newVal;
                }
            });
        }
        return row;
    }

    /** Reports the names and indexes under the wheels to the listener. */
    @Override
    protected void onSubmit() {
        if (onLinkageListener == null) {
            return;
        }
        int i = pick(firstList, firstIndex);
        List<String> seconds = i < 0 ? null : seconds(i);
        int j = pick(seconds, secondIndex);
        List<String> thirds = j < 0 ? null : thirds(i, j);
        int k = pick(thirds, thirdIndex);
        onLinkageListener.onPicked(
                i < 0 ? "" : firstList.get(i),
                j < 0 ? "" : seconds.get(j),
                k < 0 ? "" : thirds.get(k),
                i, j, k);
    }

    private static int pick(List<String> list, int index) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        return Math.max(0, Math.min(index, list.size() - 1));
    }
}
