/*
 * Binds each ContactEntity to a contact row in selection mode: it loads the avatar through
 * GlideUtils, shows a display name, hides the state and add widgets, shows the check area and sets
 * the checkbox from the entity's checked flag.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;
import com.zhl.library.util.Utility;

import java.util.List;

/**
 * 选择朋友
 */
public class SelectContactAdapter extends CommonAdapter<ContactEntity> {

    public SelectContactAdapter(Context context, List<ContactEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, final ContactEntity contactEntity, final int position) {
        GlideUtils.with(mContext).loadIntoImage(contactEntity.getHeadUrl(), (ImageView) viewHolder.getView(R.id.headimg));
        // The notes name is shown when it has text; a notes name that is null or empty falls back
        // to the nickname.
        viewHolder.setData(R.id.item_name, Utility.isEmptyOrNull(contactEntity.getNotesname()) ? contactEntity.getNickname() : contactEntity.getNotesname());
        viewHolder.getView(R.id.item_state).setVisibility(View.GONE);
        viewHolder.getView(R.id.add_tv).setVisibility(View.GONE);
        viewHolder.getView( R.id.check_layout).setVisibility(View.VISIBLE);
        ((CheckBox) viewHolder.getView(R.id.checkbox)).setChecked(contactEntity.getChecked());


    }
}
