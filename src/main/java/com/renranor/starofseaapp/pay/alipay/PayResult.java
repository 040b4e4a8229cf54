package com.renranor.starofseaapp.pay.alipay;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The outcome string the Alipay client returns from a payment, in the form
 * resultStatus={9000};memo={...};result={...}. resultStatus "9000" means paid, "8000" still being
 * confirmed, "6001" cancelled by the user; anything else failed. result is the signed reply to
 * check on the server, and memo a message to show.
 */
public class PayResult {
    /* 每一段以 key={ 开头；值一直到下一段开头前的 } */
    private static final Pattern PART_START = Pattern.compile("(?:^|;)(\\w+)=\\{");

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * An empty or unreadable string leaves all three parts null, which callers treat as failed.
     */
    public PayResult(String rawResult) {
        // Null or empty leaves resultStatus, result and memo all null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        Matcher m = PART_START.matcher(rawResult);
        String key = null;
        int valueStart = 0;
        // Each value runs from just after "key={" to the ";" that starts the next part. For
        // example, "resultStatus={9000};memo={};result={x}" gives "9000", "" and "x".
        while (m.find()) {
            if (key != null) {
                put(key, rawResult.substring(valueStart, m.start()));
            }
            key = m.group(1);
            valueStart = m.end();
        }
        // The last part runs to the end of the string.
        if (key != null) {
            put(key, rawResult.substring(valueStart));
        }
    }

    private void put(String key, String value) {
        // The value runs up to the next part, so its closing brace is the last character.
        if (value.endsWith("}")) {
            value = value.substring(0, value.length() - 1);
        }
        // Unknown keys are ignored, and a repeated key keeps its last value.
        if ("resultStatus".equals(key)) {
            resultStatus = value;
        } else if ("result".equals(key)) {
            result = value;
        } else if ("memo".equals(key)) {
            memo = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Rebuilds the input form; parts that are null print as "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
