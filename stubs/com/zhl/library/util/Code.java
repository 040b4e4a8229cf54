/*
 * Stand-in for com.zhl.library.util.Code (not served by any registry): the verification-code
 * generator; only the random digit code is used here.
 */
package com.zhl.library.util;

import java.security.SecureRandom;

public final class Code {

    private static final Code INSTANCE = new Code();

    private final SecureRandom random = new SecureRandom();

    private Code() {
    }

    public static Code getInstance() {
        return INSTANCE;
    }

    /** A fresh random code of length decimal digits (leading zeros allowed), e.g. "0427". */
    public String getNumbersCode(int length) {
        StringBuilder sb = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }
}
