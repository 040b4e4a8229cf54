package com.renranor.starofseaapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap 与 byte[] 互转，用于把联系人头像存进 ContactsBean。
 */
public class BitmapByteUtils {

    /**
     * PNG keeps the picture lossless (the quality argument is ignored for PNG). A null bitmap,
     * e.g. a contact photo that failed to decode, gives null.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality argument 100 has no effect on PNG output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Null or empty bytes give null, so ImageView.setImageBitmap clears the view.
     */
    public static Bitmap byteToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // decodeByteArray gives null for bytes it cannot decode, so callers see the same null as
        // for empty input.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
