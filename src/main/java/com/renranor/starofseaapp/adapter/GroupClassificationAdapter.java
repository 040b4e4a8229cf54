/*
 * Shows each classification group as a title over a grid of its second-level entries. Each bind
 * creates a new grid adapter and item listener, so a recycled row always reflects its current
 * group. Tapping a grid cell reports the group's class id together with the tapped entry to the
 * IClickCallBack, if one is set.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ClassificationBean;
import com.renranor.starofseaapp.bean.GroupClassificationBean;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;
import com.zhl.library.widget.NoScrollGridView;

import java.util.List;

public class GroupClassificationAdapter extends CommonAdapter<GroupClassificationBean> {

    /**
     * Optional listener, checked for null when a cell is tapped.
     */
    private IClickCallBack mIClickCallBack;

    public void setmIClickCallBack(IClickCallBack mIClickCallBack) {
        this.mIClickCallBack = mIClickCallBack;
    }

    public GroupClassificationAdapter(Context context, List<GroupClassificationBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, final GroupClassificationBean groupClassificationBean, int position) {
        viewHolder.setData(R.id.item_title, groupClassificationBean.getClassName());
        NoScrollGridView gridView = (NoScrollGridView) viewHolder.getView(R.id.menu_second_list);
        // Declared final so the click listener reads the tapped item from the same adapter that
        // fills this grid.
        final SecondLevelClassificationAdapter mAdapter = new SecondLevelClassificationAdapter(mContext, groupClassificationBean.getClassificationList(), R.layout.item_second_classification);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mIClickCallBack != null) {
                    // position here is the grid cell index, not the outer row position. The item
                    // is cast to ClassificationBean.
                    mIClickCallBack.itemClickCallBack(groupClassificationBean.getClassId(), (ClassificationBean) mAdapter.getItem(position));
                }
            }
        });
    }

    public interface IClickCallBack {

        void itemClickCallBack(String classId, ClassificationBean classificationBean);
    }
}
