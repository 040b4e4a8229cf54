/*
 * A TextView that shrinks its text size to fit its box, and switches to several lines when the box
 * height allows. initialise records the largest size from the starting text size and sets the
 * floor. refitText then searches downward one pixel at a time, and onTextChanged and onSizeChanged
 * call it whenever the text or the size changes. testPaint is a copy of the view's paint, so
 * measuring does not touch the drawn text.
 */
package com.renranor.starofseaapp.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoFitTextView extends TextView {

    private static float DEFAULT_MAX_TEXT_SIZE = 50.0f;
    private static float DEFAULT_MIN_TEXT_SIZE = 15.0f;

    private TextPaint testPaint;
    private float minTextSize;
    private float maxTextSize;


    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }

    /**
     * Sizes are in pixels, since getTextSize returns px. A starting size of 15 px or less is
     * replaced by a 50 px ceiling, so the search range is never empty.
     */
    private void initialise() {
        testPaint = new TextPaint();
        testPaint.set(this.getPaint());
        this.maxTextSize = this.getTextSize();
        if (this.maxTextSize <= DEFAULT_MIN_TEXT_SIZE) {
            this.maxTextSize = DEFAULT_MAX_TEXT_SIZE;
        }
        this.minTextSize = DEFAULT_MIN_TEXT_SIZE;
    }

    /**
     * Starts at maxTextSize and steps down by 1 px until the single line fits. Otherwise it counts
     * how many lines of the current line height fit the height, and when that count grows the
     * allowed width becomes targetWidth times that count. Example: width 200, height 130, line
     * height 60 gives 2 lines, so text up to 400 px wide is accepted at that size and the view is
     * made two lines.
     */
    private void refitText(String text, int textWidth, int textHeight) {
        if (textWidth <= 0 || textHeight <= 0)
            return;
        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        int targetHeight = textHeight - getPaddingBottom() - getPaddingTop();

        float textSize = this.maxTextSize;
        float lineSpaceMultiply = 1.0f;
        float lineSpaceExtra = 0.0f;
        if (Build.VERSION.SDK_INT > 16) {
            lineSpaceMultiply = getLineSpacingMultiplier();
            lineSpaceExtra = getLineSpacingExtra();
        }

        testPaint.setTextSize(textSize);
        int desireWidth = targetWidth;
        int desireLines = 1;
        int lines = 1;
        while (textSize > minTextSize) {
            int realWidth = (int) testPaint.measureText(text);
            int fontMetricsInt = testPaint.getFontMetricsInt(null);
            int lineSpace = round(lineSpaceMultiply * fontMetricsInt + lineSpaceExtra);
            if (realWidth < desireWidth) {
                break;
            } else {
                lines = targetHeight / lineSpace;
                if (lines > desireLines) {
                    desireLines = lines;
                    desireWidth = targetWidth * lines;
                } else {
                    textSize -= 1;
                    // The size never goes below minTextSize; at the floor the loop exits with that
                    // size even if the text still does not fit.
                    if (textSize <= minTextSize) {
                        textSize = minTextSize;
                        break;
                    }

                    testPaint.setTextSize(textSize);
                }
            }

        }
        if (lines >= 2) {
            setSingleLine(false);
            setMaxLines(lines);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        refitText(text.toString(), this.getWidth(), this.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.e("TagSizeChange", "new(" + w + "," + h + ") old(" + oldw + oldh + ")");
        if (w != oldw || h != oldh) {
            refitText(this.getText().toString(), w, h);
        }
    }

    /**
     * Rounds half up in 24-bit fixed point: 2.5 becomes 41943040, adding 0x800000 gives 50331648,
     * and shifting right by 24 gives 3.
     */
    public static int round(final float value) {
        long lx = (long) (value * (1 << 24));
        return (int) ((lx + 0x800000) >> 24);
    }
}
