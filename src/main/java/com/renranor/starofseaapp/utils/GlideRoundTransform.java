package com.renranor.starofseaapp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角图片：the picture scaled to fill the target (centre crop) with its corners rounded by
 * the given radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;
    private final int radiusDp;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        this.radiusDp = dp;
        // Converted to pixels once with the system display density, e.g. 5 dp at density 3 is 15
        // px. getId uses the dp value, so the cache key does not change with density.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // Glide passes the view size; Target.SIZE_ORIGINAL or a zero size keeps the source size.
        int width = outWidth > 0 ? outWidth : toTransform.getWidth();
        int height = outHeight > 0 ? outHeight : toTransform.getHeight();

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.eraseColor(0);

        // Centre crop: scale so both sides cover the target, then centre the overflow.
        float scale = Math.max((float) width / toTransform.getWidth(), (float) height / toTransform.getHeight());
        // For a 400×200 source drawn into 100×100: scale = max(0.25, 0.5) = 0.5, the picture
        // becomes 200×100, dx = -50 and dy = 0.
        float dx = (width - toTransform.getWidth() * scale) / 2f;
        float dy = (height - toTransform.getHeight() * scale) / 2f;
        Matrix matrix = new Matrix();
        // Scale first and then translate, so the offset is in target pixels and is not scaled
        // itself.
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);

        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // CLAMP only shows where the scaled picture fails to reach an edge, which the centre crop
        // prevents up to rounding.
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
        return result;
    }

    /**
     * The radius is part of the id, so cached results of different radii stay apart.
     */
    @Override
    public String getId() {
        return getClass().getName() + radiusDp;
    }
}
