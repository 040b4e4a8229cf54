package com.renranor.starofseaapp.pay.alipay.util;

import com.renranor.starofseaapp.pay.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the order string of an Alipay app payment (alipay.trade.app.pay, open API 2.0). The app
 * does not hold the private key: it builds the parameters, sends the text to sign (getAuthInfo)
 * to its server, and appends the signature the server returns (getSign) to the order string
 * (buildOrderParam) before handing it to the Alipay client.
 */
public class OrderInfoUtil2_0 {

    /**
     * Used both as the charset parameter and, through biz_content and the order string, for the
     * bytes that get URL-encoded and signed.
     */
    private static final String CHARSET = "utf-8";

    /**
     * The request parameters for paying orderInfo. rsa2 picks the RSA2 (SHA256) signature type,
     * otherwise RSA (SHA1); it must match the key the server signs with.
     */
    public static Map<String, String> buildOrderParamMap(String appId, OrderInfo orderInfo, boolean rsa2) {
        // Insertion order does not matter: both builders sort the keys before joining.
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", appId);
        keyValues.put("biz_content", buildBizContent(orderInfo));
        keyValues.put("charset", CHARSET);
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // A new SimpleDateFormat per call, since that class is not thread-safe; the time is the
        // device clock in its default time zone.
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        keyValues.put("version", "1.0");
        return keyValues;
    }

    /**
     * The business part, as JSON: order number, amount in yuan with two decimals, subject and
     * body; unpaid orders close after 30 minutes.
     */
    private static String buildBizContent(OrderInfo orderInfo) {
        JSONObject biz = new JSONObject();
        try {
            biz.put("timeout_express", "30m");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            // Locale.US keeps '.' as the decimal mark whatever the device locale, e.g. 12.5
            // becomes "12.50" and 3 becomes "3.00".
            biz.put("total_amount", String.format(Locale.US, "%.2f", orderInfo.getTotalamount()));
            // On Android's org.json, put with a null value removes the key, so a null subject,
            // body or order number leaves that field out instead of failing.
            biz.put("subject", orderInfo.getProductname());
            biz.put("body", orderInfo.getDesccontext());
            biz.put("out_trade_no", orderInfo.getOrderNo());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return biz.toString();
    }

    /**
     * The order string without the signature: key=value pairs in key order, values URL-encoded.
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (String key : sortedKeys(map)) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(encode(map.get(key)));
        }
        return sb.toString();
    }

    /**
     * The text to sign: key=value pairs in key order with the values as they are (not encoded),
     * leaving out any sign already present.
     */
    public static String getAuthInfo(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (String key : sortedKeys(map)) {
            if ("sign".equals(key)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = map.get(key);
            // A null value becomes "key=", matching encode, so the signed text and the order
            // string list the same pairs.
            sb.append(key).append('=').append(value == null ? "" : value);
        }
        return sb.toString();
    }

    /**
     * The sign parameter to append to the order string, for the signature the server returned.
     */
    public static String getSign(String sign) {
        // Encoded like the other values, so '+', '/' or '=' in the returned signature do not break
        // the query string.
        return "sign=" + encode(sign);
    }

    /**
     * Natural String order; for these ASCII keys it is alphabetical. Both builders must use the
     * same order, since the order string is checked against the signed text.
     */
    private static List<String> sortedKeys(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        return keys;
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Every Java platform supports UTF-8, so the catch below is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
