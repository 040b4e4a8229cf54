/*
 * Binds one evaluation row per ordered good: an image, a star rating bar and a comment box, with
 * edits written back into the matching OrderGoodsEvaluationBean. Rows are recycled and every edit
 * triggers notifyDataSetChanged. For that reason, each bind first removes the EditText's previous
 * TextWatcher, kept as a view tag, before filling in the text. The index field records which row
 * was last touched, so only that row saves typing and only that row gets its focus and cursor back
 * after the redraw.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.OrderGoodsEvaluationBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.widget.CustomRatingBar;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class OrderGoodsCommentAdapter extends CommonAdapter<OrderGoodsEvaluationBean> {
    /**
     * Position of the comment box most recently released by a touch; it stays -1 until the first
     * touch.
     */
    private int index = -1;

    public OrderGoodsCommentAdapter(Context context, List<OrderGoodsEvaluationBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, final OrderGoodsEvaluationBean goodsEvaluationBean, final int position) {
        GlideUtils.with(mContext).loadIntoImage(goodsEvaluationBean.getGoodsImg(), (ImageView) viewHolder.getView(R.id.item_img));
        CustomRatingBar ratingBar = (CustomRatingBar) viewHolder.getView(R.id.synthesize_ratingbar);
        EditText contentEdt = (EditText) viewHolder.getView(R.id.content_edt);
        // Removing the old watcher before setText keeps the new text from being saved into the
        // previous row's bean, and keeps watchers from piling up on a recycled EditText.
        Object oldWatcher = contentEdt.getTag(R.id.content_edt);
        if (oldWatcher instanceof TextWatcher) {
            contentEdt.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        contentEdt.setText(goodsEvaluationBean.getContent());
        ratingBar.setStar(goodsEvaluationBean.getStarNum());
        ratingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int RatingCount) {
                // Writes to the bean at this row's position, then rebinds all rows so the stars
                // are redrawn from the stored value.
                mDatas.get(position).setStarNum(RatingCount);
                notifyDataSetChanged();
            }
        });

        contentEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The index is set on ACTION_UP, and returning false lets the EditText still
                    // handle the touch and take focus.
                    index=position;
                }
                return false;
            }
        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the touched row saves its text; other rows are ignored.
                if (index == position) {
                    mDatas.get(index).setContent(editable.toString());
                    notifyDataSetChanged();
                }
            }
        };
        contentEdt.addTextChangedListener(watcher);
        contentEdt.setTag(R.id.content_edt, watcher);
        // After notifyDataSetChanged rebinds the rows, this puts focus and cursor back on the row
        // being edited; for example, typing in row 2 rebinds every row, and only row 2 regains
        // focus, with the cursor after its last character.
        if (index != -1 && index == position) {
            // 重新获取焦点
            contentEdt.requestFocus();
            // 将光标移动到文本最后
            contentEdt.setSelection(contentEdt.getText().toString().length());
        }
    }
}
