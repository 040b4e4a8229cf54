// Stand-in for multi-image-selector (me.nereo, not served by any registry): the shared picked-image
// state (paths and decoded bitmaps) and a bitmap loader that scales large images down.
package me.nereo.multi_image_selector.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Bimp {
    /** Largest width and height kept by revitionImageSize. */
    public static final int MAX_SIDE = 1000;

    /** Chosen image paths. */
    public static ArrayList<String> drr = new ArrayList<>();
    /** Bitmaps decoded from the chosen images. */
    public static List<Bitmap> bmp = new ArrayList<>();
    /** How many of drr have been decoded into bmp. */
    public static int max = 0;

    /**
     * Decodes the image at path, halving its size until both sides are at most MAX_SIDE.
     *
     * @return the bitmap, or null when the file is not a decodable image
     * @throws IOException when the file cannot be read
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        if (path == null) throw new FileNotFoundException("no image path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
