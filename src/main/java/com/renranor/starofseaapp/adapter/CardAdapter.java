/*
 * Shows card images in cells that are each half the screen width, less a margin, at a 248:173
 * aspect ratio. Only the item whose index equals the public field position shows as checked.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.bean.CardBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class CardAdapter extends CommonAdapter<CardBean> {
    /**
     * Screen width less 20 density-scaled units, then halved. For example, width 1080 at density 3
     * gives (1080 - 60) / 2 = 510 pixels.
     */
    private int width = (int) ((App.width - 20 * App.density) / 2);
    /**
     * Integer math keeps the 248:173 ratio, truncating: 510 * 173 / 248 = 88230 / 248 = 355.
     */
    private int height = width * 173 / 248;
    /**
     * Index of the selected card. It starts at 0, so the first item is checked until a caller
     * changes it and the list is redrawn.
     */
    public int position;

    public CardAdapter(Context context, List<CardBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, CardBean cardBean, int itemPosition) {
        ImageView cardImage = (ImageView) viewHolder.getView(R.id.card);
        cardImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        GlideUtils.with(mContext).loadIntoImage(cardBean.top, cardImage);
        viewHolder.setData(R.id.name, cardBean.name);

        CheckBox checkBox = ((CheckBox) viewHolder.getView(R.id.pu_checkbox));

        // The checkbox is set in both cases, so only the row at position shows as checked.
        if (position == itemPosition)
            checkBox.setChecked(true);
        else
            checkBox.setChecked(false);
    }

}
