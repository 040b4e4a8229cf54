/*
 * Shows Baidu map search results, one row per PoiInfo with its name and address. The layout passed
 * as itemLayoutId needs item_name and item_addr views.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lc.sky.R;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class PoiResultListAdapter extends CommonAdapter<PoiInfo> {
    public PoiResultListAdapter(Context context, List<PoiInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, PoiInfo poiInfo, int position) {
        viewHolder.setData(R.id.item_name, poiInfo.name);
        viewHolder.setData(R.id.item_addr, poiInfo.address);
    }
}
