/*
 * Shows a horizontal row of star ImageViews for a rating. The constructor reads the star count
 * (default 5), size, spacing, drawables and clickability from styled attributes, then builds every
 * star with the empty drawable. Tapping a star while clickable calls setStar with that star's
 * 1-based position, then reports the same number to the listener. setStar splits a rating into
 * whole and fractional parts, fills the whole stars, gives a fractional remainder the half
 * drawable, and empties the rest. The drawable setters only affect later setStar calls, because
 * existing stars are repainted only there.
 */
package com.renranor.starofseaapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lc.sky.R;

import java.math.BigDecimal;

/**
 * 自定义星星评分View
 */
public class CustomRatingBar extends LinearLayout {

    /**
     * Each drawable is null when its attribute is absent from the layout.
     */
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;
    private Drawable starHalfDrawable;
    /**
     * Pixel size used for both width and height of each star.
     */
    private float starImageSize;
    private int paddingRight;//星星右边距
    private int starCount;
    /**
     * Gates only tap handling; setStar still repaints when this is false.
     */
    private boolean mClickable;
    /**
     * Optional; when null, taps still repaint the stars but nobody is notified.
     */
    private OnRatingChangeListener onRatingChangeListener;

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setmClickable(boolean mClickable) {
        this.mClickable = mClickable;
    }

    public boolean ismClickable() {
        return mClickable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    /**
     * Read only while the constructor builds the stars, so changing it later does not resize
     * existing ones.
     */
    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);//设置为水平方向布局
        // Attributes are read by position in the styleable array; defaults are 20 px size, 5
        // stars, 5 px right padding, clickable true.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
        starImageSize = mTypedArray.getDimension(7, 20);
        starCount = mTypedArray.getInteger(3, 5);
        paddingRight = mTypedArray.getInteger(2, 5);
        starEmptyDrawable = mTypedArray.getDrawable(4);
        starFillDrawable = mTypedArray.getDrawable(5);
        starHalfDrawable = mTypedArray.getDrawable(6);
        mClickable = mTypedArray.getBoolean(0, true);
        for (int i = 0; i < starCount; i++) {//根据指定的星星的数量，生成ImageView
            ImageView imageView = getStarImageView(context, attrs);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        // indexOfChild is 0-based, so tapping the third star gives rating 3 and
                        // fills children 0 to 2.
                        setStar(indexOfChild(v) + 1);
                        if (onRatingChangeListener != null) {
                            onRatingChangeListener.onRatingChange(indexOfChild(v) + 1);
                        }
                    }
                }
            });
            addView(imageView);
        }
    }

    private ImageView getStarImageView(Context context, AttributeSet attrs) {
        ImageView imageView = new ImageView(context);

        // Square bounds rounded to whole pixels, e.g. 20.4 becomes 20.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(starImageSize), Math.round(starImageSize)));
        // The right padding sits inside each star's square, so it leaves the gap before the next
        // star and shrinks the drawn area.
        imageView.setPadding(0, 0, paddingRight, 0);
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMaxWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    public interface OnRatingChangeListener {
        /**
         * Receives the 1-based position of the tapped star.
         */
        void onRatingChange(int RatingCount);
    }

    /**
     * 设置星级
     */
    public void setStar(float rating) {
        int intNum = (int) rating;
        // Taking the fraction through decimal strings keeps it exact, e.g. 3.5 gives intNum 3 and
        // b1 0.5.
        float b1 = new BigDecimal(Float.toString(rating)).subtract(new BigDecimal(Integer.toString(intNum))).floatValue();
        // Clamps the number of full stars to the range 0 to starCount; a negative rating leaves n
        // at 0, so every star is emptied.
        float n = intNum > starCount ? starCount : intNum;
        n = n < 0 ? 0 : n;
        for (int i = 0; i < n; i++) {
            ImageView im = (ImageView) getChildAt(i);
            im.setImageDrawable(starFillDrawable);

        }
        // For 3.5 of 5 stars: children 0 to 2 are full, child 3 is half, and the loop empties only
        // child 4.
        if (b1 > 0) {
            ImageView im = (ImageView) getChildAt(intNum);
            im.setImageDrawable(starHalfDrawable);
            for (int i = starCount - 1; i >= n + 1; i--) {
                ImageView im1 = (ImageView) getChildAt(i);
                im1.setImageDrawable(starEmptyDrawable);
            }
        } else {
            // For a whole rating such as 3, children 4 and 3 are reset to empty, counting down to
            // n.
            for (int i = starCount - 1; i >= n; i--) {
                ImageView im1 = (ImageView) getChildAt(i);
                im1.setImageDrawable(starEmptyDrawable);
            }
        }
    }
}
