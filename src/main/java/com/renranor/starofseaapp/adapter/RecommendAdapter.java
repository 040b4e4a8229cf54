/*
 * Fills each row of a recommendation list with the bean's name and time. They go into item_name
 * and item_time of the layout that the constructor passes to the CommonAdapter base class.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.RecommendBean;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class RecommendAdapter extends CommonAdapter<RecommendBean> {

    public RecommendAdapter(Context context, List<RecommendBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder,RecommendBean recommendBean,int position) {
        viewHolder.setData(R.id.item_name,recommendBean.getName());
        viewHolder.setData(R.id.item_time,recommendBean.getTime());
    }
}
