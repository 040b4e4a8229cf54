/*
 * Stand-in for com.zhl.library.util.AES (not served by any registry): real AES (CBC, PKCS#5
 * padding, a fresh random IV per message) with one key built into the library, so a payload made
 * by encrypt on one install is read back by decrypt on another. Output is Base64 text without
 * line breaks: the IV followed by the cipher text.
 */
package com.zhl.library.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AES {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String KEY_LABEL = "com.zhl.library.util.AES/shared-key";

    private static AES instance;

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private AES() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_LABEL.getBytes(UTF8));
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized AES getInstance() {
        if (instance == null) {
            instance = new AES();
        }
        return instance;
    }

    /** Encrypts data; the result is URL- and QR-safe Base64 text (no line breaks, no '&'). */
    public String encrypt(byte[] data) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /**
     * Reverses encrypt and reads the plain bytes as UTF-8. Text that was not made by encrypt (bad
     * Base64, wrong length, wrong padding) throws IllegalArgumentException.
     */
    public String decrypt(String text) {
        if (text == null) {
            throw new IllegalArgumentException("nothing to decrypt");
        }
        byte[] all;
        try {
            all = Base64.decode(text.trim(), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("not an AES payload", e);
        }
        if (all.length <= IV_LENGTH || (all.length - IV_LENGTH) % 16 != 0) {
            throw new IllegalArgumentException("not an AES payload");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(all, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
            return new String(plain, UTF8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("AES decrypt failed", e);
        }
    }
}
