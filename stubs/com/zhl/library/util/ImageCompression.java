/*
 * Stand-in for com.zhl.library.util.ImageCompression (not served by any registry): shrinks a
 * bitmap's JPEG size by lowering the quality step by step.
 */
package com.zhl.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public final class ImageCompression {

    /** Target size of the JPEG encoding, in bytes. */
    private static final int MAX_BYTES = 100 * 1024;

    private ImageCompression() {
    }

    /**
     * Re-encodes image as JPEG, dropping quality from 100 in steps of 10 (down to 10) until the
     * encoding fits in 100 KB, and returns the decoded result. Null gives null.
     */
    public static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : image;
    }
}
