/*
 * Pages through categories, where each page item is a list of ClassificationBean shown in a
 * GridView. Each page bind creates a new CustomServiceAdapter and applies the current column
 * count. Taps in any page's grid are passed, as the tapped bean, to the one IOnItemClick listener
 * shared by every page. Both columns and the listener are read from fields: columns when a page is
 * bound, the listener when a cell is tapped.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ClassificationBean;
import com.renranor.starofseaapp.utils.GridViewPagerUtils;
import com.zhl.library.adapter.CommonPagerAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class ClassificationPagerAdapter extends CommonPagerAdapter<List<ClassificationBean>> {

    public ClassificationPagerAdapter(Context context, List<List<ClassificationBean>> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /**
     * Defaults to 5. It is read during each page bind, so a change reaches only pages bound after
     * it.
     */
    private int columns = 5;

    public int getColumns() {
        return columns;
    }

    /**
     * 每行多少列
     *
     * @param columns
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    private int rows = 2;// 每列多少行，这里暂时没用

    private GridViewPagerUtils.IOnItemClick mIOnItemClick;

    public GridViewPagerUtils.IOnItemClick getmIOnItemClick() {
        return mIOnItemClick;
    }

    public void setmIOnItemClick(GridViewPagerUtils.IOnItemClick mIOnItemClick) {
        this.mIOnItemClick = mIOnItemClick;
    }

    @Override
    public void dealView(ViewHolder viewHolder, List<ClassificationBean> items, int position) {
        // Each bind builds a fresh adapter over this page's list. The final local lets the click
        // listener look up the tapped bean in this page's own data.
        final CustomServiceAdapter mAdapter = new CustomServiceAdapter(mContext, items, R.layout.item_service);
        ((GridView) viewHolder.getView(R.id.gridView)).setAdapter(mAdapter);
        ((GridView) viewHolder.getView(R.id.gridView)).setNumColumns(columns);
        ((GridView) viewHolder.getView(R.id.gridView))
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int itemIndex,
                                            long id) {
                        // The listener set by setmIOnItemClick is read at the moment of the tap.
                        // The grid index maps into this page's list, not into the outer list of
                        // pages.
                        mIOnItemClick.itemCLick((ClassificationBean) mAdapter.getItem(itemIndex));
                    }
                });
    }
}
