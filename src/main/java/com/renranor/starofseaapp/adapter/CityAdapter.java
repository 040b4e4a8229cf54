package com.renranor.starofseaapp.adapter;

import android.content.Context;

import com.lc.sky.R;
import com.mcxtzhang.indexlib.recycleradapter.CommonRecyclerAdapter;
import com.mcxtzhang.indexlib.recycleradapter.ViewHolder;
import com.renranor.starofseaapp.bean.CityBean;

import java.util.List;

/**
 * City rows of the address search's city picker: each row shows one city name in tvCity. The rows
 * sit under a header row (the located city) added by HeaderRecyclerAndFooterWrapperAdapter.
 */
public class CityAdapter extends CommonRecyclerAdapter<CityBean> {

    /**
     * The layout named by layoutId must contain a tvCity TextView.
     */
    public CityAdapter(Context context, int layoutId, List<CityBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, CityBean cityBean) {
        // Called for each row as it is bound, so the text is set again every time a row is reused.
        holder.setText(R.id.tvCity, cityBean.getCity());
    }
}
