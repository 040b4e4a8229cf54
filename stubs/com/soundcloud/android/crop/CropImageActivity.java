/*
 * Stand-in for the crop screen of the forked android-crop library (not served): with no crop UI,
 * it cuts the largest centred square (or circle) out of the source image, writes it to the output
 * Uri and answers RESULT_OK, or Crop.RESULT_ERROR with the cause.
 */
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        try (InputStream in = getContentResolver().openInputStream(request.getData())) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                throw new IllegalArgumentException("not an image: " + request.getData());
            }
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                    (source.getHeight() - side) / 2, side, side);
            if (request.getBooleanExtra(Crop.EXTRA_CIRCLE, false)) {
                Bitmap circle = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(circle);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(square, 0, 0, paint);
                square = circle;
            }
            boolean png = request.getBooleanExtra(Crop.EXTRA_PNG, false);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                square.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.putExtra(MediaStore.EXTRA_OUTPUT, output);
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(Crop.EXTRA_ERROR, e);
            setResult(Crop.RESULT_ERROR, result);
        }
        finish();
    }
}
