/*
 * Stand-in for com.zhl.library.handler.Handler_SharedPreferences (not served by any registry):
 * static read/write helpers over the application's named SharedPreferences files.
 */
package com.zhl.library.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.zhl.library.ioc.Ioc;

import java.util.HashMap;
import java.util.Map;

public final class Handler_SharedPreferences {

    /** Type code for getValueByName: the value as a String, "" when absent. */
    public static final int TYPE_STRING = 0;
    /** Type code for getValueByName: the value as a Boolean, false when absent. */
    public static final int TYPE_BOOLEAN = 2;

    private Handler_SharedPreferences() {
    }

    private static SharedPreferences prefs(String name) {
        return Ioc.getIoc().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
    }

    /** Stores one value under key in the file name; a null value removes the key. */
    public static void WriteSharedPreferences(String name, String key, Object value) {
        SharedPreferences.Editor editor = prefs(name).edit();
        put(editor, key, value);
        editor.commit();
    }

    /** Stores every entry of values in the file name, in one commit. */
    public static void WriteSharedPreferences(String name, Map<String, ?> values) {
        SharedPreferences.Editor editor = prefs(name).edit();
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                if (entry.getKey() != null) {
                    put(editor, entry.getKey(), entry.getValue());
                }
            }
        }
        editor.commit();
    }

    /**
     * Reads key from the file name as the kind chosen by type: 0 gives a String ("" when absent),
     * 2 gives a Boolean (false when absent). Other codes are rejected.
     */
    public static Object getValueByName(String name, String key, int type) {
        Object value = prefs(name).getAll().get(key);
        switch (type) {
            case TYPE_STRING:
                return value == null ? "" : String.valueOf(value);
            case TYPE_BOOLEAN:
                if (value instanceof Boolean) {
                    return value;
                }
                return value != null && Boolean.parseBoolean(String.valueOf(value));
            default:
                throw new IllegalArgumentException("unknown preference type " + type);
        }
    }

    /** A copy of every entry stored in the file name (empty when nothing is stored). */
    public static Map<String, Object> readAccessToken(String name) {
        return new HashMap<String, Object>(prefs(name).getAll());
    }

    /** Removes every entry of the file name. */
    public static void ClearSharedPreferences(String name) {
        prefs(name).edit().clear().commit();
    }
}
