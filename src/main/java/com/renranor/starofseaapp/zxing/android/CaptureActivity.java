/*
 * Lets the user supply QR content without a camera, either typed into code_edt or decoded from a
 * picked image, and returns it through setResult. Typed text goes from confirm_btn straight to
 * handleDecode. For an image, album_btn opens a chooser and onImageResult shows progress and
 * starts decodeImage off the UI thread, where loadBitmap and decodeBitmap run. onImageDecoded then
 * dismisses progress on the UI thread and calls handleDecode. The subclass CaptureActivity_ binds
 * the views and routes clicks, results and thread hops to these annotated methods.
 */
package com.renranor.starofseaapp.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.zhl.library.util.Utility;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 扫一扫。没有相机取景：可以从相册选一张二维码图片识别，或直接输入二维码内容。
 * 识别到内容时以 RESULT_OK 返回，内容在 "result" 中；否则返回 RESULT_CANCELED。
 */
@EActivity(R.layout.activity_capture)
public class CaptureActivity extends BaseActivity {

    /**
     * 返回结果中二维码内容的 key
     */
    public static final String DECODED_CONTENT_KEY = "result";

    private static final int REQUEST_IMAGE = 1;

    /**
     * Pictures are read at most about this many pixels on their long side, which keeps memory
     * small and is still plenty for a printed or on-screen code.
     */
    private static final int MAX_DECODE_SIZE = 1024;

    /**
     * The field names match view ids in activity_capture; they are filled after setContentView, so
     * they are null before afterViews.
     */
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;
    @ViewById
    EditText code_edt;

    /**
     * Injected in CaptureActivity_.init_ before super.onCreate runs.
     */
    @Bean
    DialogProgressHelper dialogProgressHelper;

    @AfterViews
    void afterViews() {
        // Leaving by any way other than a decoded text answers "cancelled".
        setResult(Activity.RESULT_CANCELED);
        // The action bar can be absent, depending on the theme.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("扫一扫");
        left_btn.setVisibility(View.VISIBLE);
    }

    @Click
    void left_btn() {
        finish();
    }

    /**
     * 确认输入的二维码内容
     */
    @Click
    void confirm_btn() {
        // Trimmed, so input made only of whitespace counts as empty and gets the toast instead of
        // finishing.
        String text = code_edt.getText().toString().trim();
        if (Utility.isEmptyOrNull(text)) {
            Utility.ToastShowShort("请输入二维码内容");
            return;
        }
        handleDecode(text);
    }

    /**
     * 从相册选择二维码图片
     */
    @Click
    void album_btn() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // If no app can answer the chooser, a toast is shown instead of a crash.
        try {
            startActivityForResult(Intent.createChooser(intent, "选择二维码图片"), REQUEST_IMAGE);
        } catch (android.content.ActivityNotFoundException e) {
            Utility.ToastShowShort("没有可用的相册");
        }
    }

    @OnActivityResult(REQUEST_IMAGE)
    void onImageResult(int resultCode, Intent data) {
        // A cancelled pick, or a result without a Uri, leaves the screen open with no progress
        // dialog.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            dialogProgressHelper.showProgress("识别中...");
            decodeImage(data.getData());
        }
    }

    @Background(id = "decodeImage")
    void decodeImage(Uri uri) {
        // Stays null on any failure (unreadable stream, undecodable image, no code found), so
        // onImageDecoded still runs and dismisses the progress dialog.
        String text = null;
        try {
            Bitmap bitmap = loadBitmap(uri);
            if (bitmap != null) {
                text = decodeBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onImageDecoded(text);
    }

    @UiThread
    void onImageDecoded(String text) {
        dialogProgressHelper.cancelProgress();
        // Empty or null text keeps the screen open with a toast; only non-empty text finishes with
        // a result.
        if (Utility.isEmptyOrNull(text)) {
            Utility.ToastShowShort("未识别到二维码");
        } else {
            handleDecode(text);
        }
    }

    /**
     * 识别到内容：以 RESULT_OK 返回并关闭；内容为空时按取消返回
     */
    public void handleDecode(String text) {
        // Empty text sets the result back to cancelled, and the screen finishes either way.
        if (Utility.isEmptyOrNull(text)) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra(DECODED_CONTENT_KEY, text);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a decode still queued or running under the id given in @Background, interrupting
        // it if it has started.
        BackgroundExecutor.cancelAll("decodeImage", true);
    }

    private Bitmap loadBitmap(Uri uri) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        // The sample doubles until the long side divided by it is at most 1024. For 4000×3000:
        // 4000, 2000, then 1000, so sample is 4 and the image decodes at about 1000×750.
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        try {
            // Returns null when the data is not a decodable image; decodeImage treats that as
            // nothing found.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * 识别图片中的二维码/条码，识别不到时返回 null
     */
    public static String decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // RGBLuminanceSource takes ARGB ints row by row, so the stride equals the width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER makes the reader spend more time searching the image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
