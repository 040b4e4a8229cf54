/*
 * Lists groups: each row shows a circular avatar loaded from the group image URL, with me_user2
 * passed for both drawable arguments, plus the group name. The state label and add button of the
 * row layout are hidden on every bind.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.GroupEntity;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class GroupListAdapter extends CommonAdapter<GroupEntity> {

    public GroupListAdapter(Context context, List<GroupEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, GroupEntity entity, int position) {
        GlideUtils.with(mContext).loadIntoWithCircle(mContext, entity.getGroupimg(),
                (ImageView) viewHolder.getView(R.id.headimg), R.mipmap.me_user2, R.mipmap.me_user2);

        viewHolder.setData(R.id.item_name, entity.getGroupname());
        viewHolder.getView(R.id.item_state).setVisibility(View.GONE);
        viewHolder.getView(R.id.add_tv).setVisibility(View.GONE);
    }
}
