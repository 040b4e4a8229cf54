package com.renranor.starofseaapp.jpush;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks for push aliases and tags. The push service takes an alias or tag of letters, digits,
 * Chinese characters and the marks _ ! @ # $ & * + = . | only.
 */
public class JPushUtil {
    /**
     * Anchored and "+": the whole string must match, with at least one character. "user_12"
     * passes; "a b" fails on the space.
     */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    /**
     * @return true when s is not empty and uses only the allowed characters
     */
    public static boolean isValidTagAndAlias(String s) {
        // The empty check comes first, because null would throw inside matcher.
        return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }
}
