package com.renranor.starofseaapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框：a row of equal boxes (six by default), one black dot in each box already typed.
 * It stays an EditText, so getText() gives the digits typed; the text itself, the cursor and the
 * default background are not drawn, and input is limited to that many digits.
 */
public class PasswordInputView extends EditText {

    private static final int DEFAULT_PASSWORD_LENGTH = 6;

    private int passwordLength = DEFAULT_PASSWORD_LENGTH;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float borderRadius;
    private float dotRadius;
    /** False while the EditText constructor runs, before this view's own setup. */
    private boolean ready;

    public PasswordInputView(Context context) {
        super(context);
        init(context);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        borderRadius = 4 * density;
        dotRadius = 5 * density;

        borderPaint.setStyle(Paint.Style.STROKE);
        // At least 1 px, so the border stays visible at densities below 1.
        borderPaint.setStrokeWidth(Math.max(1f, density));
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.BLACK);

        // onDraw does not call super.onDraw, so the EditText never paints its own text; the
        // transparent background and text colour hide what remains.
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setTextColor(Color.TRANSPARENT);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter keeps the text from exceeding passwordLength characters; onDraw clamps again
        // with Math.min.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        ready = true;
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    /**
     * Changes the number of boxes and the input limit; longer text already typed is cut.
     */
    public void setPasswordLength(int passwordLength) {
        // At least 1, so the box width in onDraw never divides by zero.
        this.passwordLength = Math.max(1, passwordLength);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.passwordLength)});
        if (length() > this.passwordLength) {
            // Example: cutting "123456" to length 4 leaves "1234".
            setText(getText().subSequence(0, this.passwordLength));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The frame is inset by half the stroke, so the stroke is not clipped at the view's edges.
        float half = borderPaint.getStrokeWidth() / 2f;
        float width = getWidth();
        float height = getHeight();

        // Outer frame, then one divider between neighbouring boxes.
        rect.set(half, half, width - half, height - half);
        canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);
        // Example: a width of 600 with 6 boxes gives 100 per box, dividers at 100 to 500 and dots
        // at 50, 150 and so on.
        float boxWidth = width / passwordLength;
        for (int i = 1; i < passwordLength; i++) {
            float x = boxWidth * i;
            canvas.drawLine(x, half, x, height - half, borderPaint);
        }

        int typed = Math.min(length(), passwordLength);
        float cy = height / 2f;
        for (int i = 0; i < typed; i++) {
            float cx = boxWidth * i + boxWidth / 2f;
            canvas.drawCircle(cx, cy, dotRadius, dotPaint);
        }
    }

    /**
     * Keeps the caret at the end, so digits are always added or deleted at the last box.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // setSelection is skipped while the EditText constructor is still running.
        if (!ready) {
            return;
        }
        int end = length();
        if (selStart != end || selEnd != end) {
            // Moves any caret or selection back to the end, including a tap on an earlier box.
            setSelection(end);
        }
    }
}
