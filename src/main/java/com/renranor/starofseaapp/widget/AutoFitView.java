/*
 * Lays out GoodsStandardBean names as tag TextViews that wrap into horizontal rows, and keeps one
 * clickable tag selected. addViews measures each tag with a Paint set to the tag text size. It
 * places the tag in the current row, or starts a new row when the remaining width is not larger
 * than the tag. addItemView styles each tag by its clickable flag and gives it its position as
 * view id. That id is also the tag's index in tagtvs, the list the click handler uses to restyle
 * the previously selected tag.
 */
package com.renranor.starofseaapp.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsStandardBean;

import java.util.ArrayList;
import java.util.List;

public class AutoFitView extends LinearLayout {
    /**
     * Margins and paddings are raw pixels, while textSize goes to setTextSize and so is in scaled
     * units.
     */
    private final int itemMargins = 18;
    private final int lineMargins = 18;

    private final int tvPaddingLeft = 30;
    private final int tvPaddingTop = 10;
    private final int tvPaddingRight = 30;
    private final int tvPaddingBottom = 10;
    private final int textSize = 12;

    private List<TextView> tagtvs;

    private Context mContext;

    /**
     * Index in tagtvs of the selected tag, or -1 while none is selected.
     */
    private int clickPosition = -1;

    private IAFViewSelectedChildListener selectedListener;

    /**
     * Only the first addViews call builds tags; later calls do nothing, so the tag set cannot be
     * replaced on the same view.
     */
    private boolean isFristTime = true;

    public interface IAFViewSelectedChildListener {
         void onSelected(GoodsStandardBean goodsStandardBean, int position);
    }


    public AutoFitView(Context context) {
        super(context);
        this.mContext = context;
    }

    public AutoFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public AutoFitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void addViews(ArrayList<GoodsStandardBean> goodsStandardBeens, IAFViewSelectedChildListener listener) {
        if (isFristTime) {
            isFristTime = false;
            tagtvs = new ArrayList<>();
            this.selectedListener = listener;
            float scaleSize = getResources().getDisplayMetrics().density;
            // Row width comes from App.width minus this view's own padding, not from the view's
            // measured width.
            int viewWidth = App.width - getPaddingRight() - getPaddingLeft();
            Paint paint = new Paint();
            // A throwaway TextView with the same padding and text size supplies the horizontal
            // compound padding and the pixel text size for measuring; it is never added to the
            // layout.
            TextView textView = new TextView(mContext);
            textView.setPadding(tvPaddingLeft, tvPaddingTop, tvPaddingRight, tvPaddingBottom);// in pixels (left, top, right, bottom)
            textView.setTextSize(textSize);
            float paddings = textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, itemMargins, 0);
            paint.setTextSize(textView.getTextSize());

            LinearLayout linearLayout = new LinearLayout(mContext);
            LayoutParams parentLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(parentLayoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The first row is added before the loop. If the first tag is not narrower than the
            // row, it starts a second row and the first row stays empty.
            this.addView(linearLayout);

            LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(0, lineMargins, 0, 0);

            float maxWidth = viewWidth;
            for (int i = 0; i < goodsStandardBeens.size(); i++) {
                GoodsStandardBean goodsStandardBean = goodsStandardBeens.get(i);
                // TW includes the right margin every tag carries, so the last tag in a row is
                // counted with its margin too.
                float TW = paddings + paint.measureText(goodsStandardBean.getName()) + itemMargins;
                if (maxWidth > TW) {
                    addItemView(linearLayout, layoutParams, goodsStandardBean, i);
                } else {
                    linearLayout = new LinearLayout(mContext);
                    linearLayout.setLayoutParams(layoutParams1);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    addItemView(linearLayout, layoutParams, goodsStandardBean, i);
                    this.addView(linearLayout);

                    // The new row already holds this tag; the line below takes its width, margin
                    // included, off the fresh row.
                    maxWidth = viewWidth;
                }
                // Remaining width is rounded to a whole pixel: 1000 minus 250.3 gives 749.7, plus
                // 0.5 is 750.2, cut to 750. A tag wider than the row drives the value negative, so
                // the next tag also starts a new row.
                maxWidth = (int) (maxWidth - TW + 0.5f);
            }
        }
    }


    private void addItemView(ViewGroup viewGroup, LayoutParams layoutParams, final GoodsStandardBean goodsStandardBean, int position) {
        TextView textViewItem = new TextView(mContext);

        if (goodsStandardBean.isClickable()) {
            textViewItem.setBackgroundResource(R.drawable.bg_white_sideline_grey_r3);
            textViewItem.setTextColor(getResources().getColor(R.color.biaoti));
        } else {
            textViewItem.setBackgroundResource(R.drawable.dotted_line);
            textViewItem.setTextColor(getResources().getColor(R.color.content));
        }

        textViewItem.setPadding(tvPaddingLeft, tvPaddingTop, tvPaddingRight, tvPaddingBottom);
        textViewItem.setTextSize(textSize);
        textViewItem.setText(goodsStandardBean.getName());
        // The id equals the index in the passed list, and tags enter tagtvs in the same order, so
        // v.getId() indexes tagtvs in the click handler.
        textViewItem.setId(position);

        tagtvs.add(textViewItem);

        textViewItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unclickable tags ignore clicks, and clicking the tag already selected does
                // nothing, including not calling the listener again.
                if (goodsStandardBean.isClickable()) {
                    if (v.getId() != clickPosition) {
                        if (clickPosition != -1) {
                            // Restores the previous tag to the clickable style; only clickable
                            // tags can be selected, so that is the style it had.
                            tagtvs.get(clickPosition).setBackgroundResource(R.drawable.bg_white_sideline_grey_r3);
                            tagtvs.get(clickPosition).setTextColor(getResources().getColor(R.color.biaoti));
                        }
                        v.setBackgroundResource(R.drawable.bg_red_r3);
                        tagtvs.get(v.getId()).setTextColor(getResources().getColor(R.color.white));

                        if (selectedListener != null) {
                            selectedListener.onSelected(goodsStandardBean, v.getId());
                        }
                        clickPosition = v.getId();
                    }
                }
            }
        });


        viewGroup.addView(textViewItem, layoutParams);
    }

}
