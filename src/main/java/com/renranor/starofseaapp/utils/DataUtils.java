package com.renranor.starofseaapp.utils;

import org.json.JSONObject;

/**
 * 服务器返回数据的类型转换。
 * Hessian replies arrive as Map&lt;String, Object&gt; whose values may be String, Integer, Double,
 * Long or null; the web APIs answer JSON. These helpers turn such values into what the beans
 * hold, never throwing: a missing or unreadable value becomes the default.
 */
public class DataUtils {

    /**
     * The class holds no state, so every instance behaves the same; the singleton only saves
     * allocations.
     */
    private static DataUtils instance;

    private DataUtils() {
    }

    public static synchronized DataUtils getInstance() {
        if (instance == null) {
            instance = new DataUtils();
        }
        return instance;
    }

    /**
     * null, "" and the text "null" count as no value.
     */
    private static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        String str = obj.toString().trim();
        // Whitespace-only text and "NULL" in any case also count as no value.
        return str.length() == 0 || "null".equalsIgnoreCase(str);
    }

    /**
     * 转字符串，无值时为 ""。
     */
    public String Obj2String(Object obj) {
        return Obj2String(obj, "");
    }

    /**
     * 转字符串，无值时为 defaultValue (e.g. nickname defaults to "未设置"). A Double that holds a whole
     * number keeps its text as Java prints it ("12.0").
     */
    public String Obj2String(Object obj, String defaultValue) {
        if (isEmpty(obj)) {
            return defaultValue;
        }
        return obj.toString().trim();
    }

    /**
     * 数字字符串，无值时为 "0", so the result can go straight into Double.parseDouble. Other text is
     * returned as it is.
     */
    public String Obj2NString(Object obj) {
        if (isEmpty(obj)) {
            return "0";
        }
        // Text such as "abc" is returned unchanged, so Double.parseDouble on the result can still
        // throw.
        return obj.toString().trim();
    }

    /**
     * 转 int；Numbers are truncated (12.9 gives 12), text is parsed, anything else gives 0.
     */
    public int Obj2Integer(Object obj) {
        if (isEmpty(obj)) {
            return 0;
        }
        if (obj instanceof Number) {
            // intValue truncates toward zero and wraps Long values beyond int, e.g. Long
            // 3000000000 gives -1294967296.
            return ((Number) obj).intValue();
        }
        String str = obj.toString().trim();
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            try {
                // Reached for text like "12.9" (gives 12) or "1e3" (gives 1000); "NaN" gives 0 and
                // very large values give Integer.MAX_VALUE.
                return (int) Double.parseDouble(str);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * 转 double；unreadable values give 0.
     */
    public double Obj2Double(Object obj) {
        if (isEmpty(obj)) {
            return 0;
        }
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        try {
            // Text "NaN" or "Infinity" parses and comes back as such, not as 0.
            return Double.parseDouble(obj.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 转 float；unreadable values give 0.
     */
    public float Obj2Float(Object obj) {
        if (isEmpty(obj)) {
            return 0f;
        }
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        }
        try {
            return Float.parseFloat(obj.toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * JSON 字段转字符串；a missing key or JSON null gives "".
     */
    public String getJsonString(JSONObject jsonObject, String key) {
        // JSON null is checked first because optString would turn it into the text "null". Numbers
        // come back as their text, e.g. 5 gives "5".
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }
}
