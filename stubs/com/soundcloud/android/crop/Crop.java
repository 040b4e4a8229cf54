/*
 * Stand-in for the forked android-crop library that the app calls (not served: the served
 * com.soundcloud.android:android-crop 1.0.1 has another API). Builds the request for
 * CropImageActivity and reads its result.
 */
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Crop {

    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_CIRCLE = "circle";
    static final String EXTRA_PNG = "png";
    static final String EXTRA_ERROR = "error";

    private final Intent cropIntent;

    public Crop(Uri source) {
        cropIntent = new Intent();
        cropIntent.setData(source);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source).output(destination);
    }

    public Crop output(Uri output) {
        cropIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    /** true crops a circle (the avatar form), false a square. */
    public Crop setCropType(boolean circle) {
        cropIntent.putExtra(EXTRA_CIRCLE, circle);
        return this;
    }

    public Crop asPng(boolean png) {
        cropIntent.putExtra(EXTRA_PNG, png);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
