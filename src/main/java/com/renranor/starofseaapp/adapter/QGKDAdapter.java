/*
 * Draws a list of QGKDBean entries, each with its content and time, plus two line views,
 * item_line1 and item_line2, per row. The first row hides item_line1, the last row hides
 * item_line2, and rows in between show both, so the lines stop at the ends of the list.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.QGKDBean;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class QGKDAdapter extends CommonAdapter<QGKDBean> {
    public QGKDAdapter(Context context, List<QGKDBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, QGKDBean qgkdBean, int position) {
        // Position 0 is checked first, so a one-row list keeps item_line2 visible. With three
        // rows, row 0 hides line1, row 2 hides line2, and row 1 shows both; INVISIBLE rather than
        // GONE keeps each hidden line's space in the layout.
        if(position==0){
            viewHolder.getView(R.id.item_line1).setVisibility(View.INVISIBLE);
            viewHolder.getView(R.id.item_line2).setVisibility(View.VISIBLE);
        }else if(position==getCount()-1){
            viewHolder.getView(R.id.item_line2).setVisibility(View.INVISIBLE);
            viewHolder.getView(R.id.item_line1).setVisibility(View.VISIBLE);

        }else{
            viewHolder.getView(R.id.item_line2).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.item_line1).setVisibility(View.VISIBLE);

        }

        viewHolder.setData(R.id.item_content,qgkdBean.getContent());
        viewHolder.setData(R.id.item_time,qgkdBean.getTime());
    }
}
