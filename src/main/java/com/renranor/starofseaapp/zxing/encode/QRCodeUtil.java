package com.renranor.starofseaapp.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片，可在中间加上 logo
 */
public class QRCodeUtil {

    /**
     * The logo covers at most this share of the code's width; with the highest error correction
     * level the code still reads with the middle hidden.
     */
    private static final float LOGO_SCALE = 0.2f;

    private QRCodeUtil() {
    }

    /**
     * 生成黑色二维码
     *
     * @param content   二维码内容
     * @param widthPix  图片宽度（像素）
     * @param heightPix 图片高度（像素）
     * @param logoBm    中间的 logo，可为 null
     * @return 二维码图片；内容为空或生成失败时为 null
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm) {
        return createQRImage(content, widthPix, heightPix, Color.BLACK, logoBm);
    }

    /**
     * 生成指定颜色的二维码
     *
     * @param content   二维码内容
     * @param widthPix  图片宽度（像素）
     * @param heightPix 图片高度（像素）
     * @param color     码点颜色，背景为白色
     * @param logoBm    中间的 logo，可为 null
     * @return 二维码图片；内容为空或生成失败时为 null
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix, int color, Bitmap logoBm) {
        // Empty content or a non-positive size returns null without calling the writer.
        if (content == null || content.length() == 0 || widthPix <= 0 || heightPix <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets a QR code lose about 30% of its data and still read. A 500 px code with
            // a logo at most 100 px square hides about 4% of its area.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of one module keeps the white border thin.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                int offset = y * widthPix;
                for (int x = 0; x < widthPix; x++) {
                    // A set cell is a dark module; everything else is white.
                    pixels[offset + x] = bitMatrix.get(x, y) ? color : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            if (logoBm != null) {
                bitmap = addLogo(bitmap, logoBm);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the logo, scaled to keep its proportions, in the middle of the code.
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0 || logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // The logo's longer side becomes 20% of the code width. For example, a 400 px code and a
        // 200 × 100 logo give scale 0.4, so 80 × 40 drawn at left 160, top 180.
        float scale = srcWidth * LOGO_SCALE / Math.max(logoWidth, logoHeight);
        // At least 1 px, so a very small logo still gives a valid rectangle.
        int drawWidth = Math.max(1, Math.round(logoWidth * scale));
        int drawHeight = Math.max(1, Math.round(logoHeight * scale));
        int left = (srcWidth - drawWidth) / 2;
        int top = (srcHeight - drawHeight) / 2;

        // The bitmap from createQRImage is mutable and is drawn on in place; an immutable one is
        // copied first.
        Bitmap bitmap = src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + drawWidth, top + drawHeight), null);
        return bitmap;
    }
}
