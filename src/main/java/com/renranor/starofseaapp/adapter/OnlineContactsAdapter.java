/*
 * Lists contacts with a circular avatar and a display name, which is the note name when set or
 * else the nickname. An add button is shown only for contacts who are not yet friends, and the
 * state label is hidden on every row.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;
import com.zhl.library.util.Utility;

import java.util.List;

public class OnlineContactsAdapter extends CommonAdapter<ContactEntity> {

    public OnlineContactsAdapter(Context context, List<ContactEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, final ContactEntity contact, int position) {
        // The same me_user2 mipmap fills both fallback image slots of the circular loader.
        GlideUtils.with(mContext).loadIntoWithCircle(mContext,contact.getHeadUrl(),(ImageView) viewHolder.getView(R.id.headimg),R.mipmap.me_user2,
                R.mipmap.me_user2);
        viewHolder.setData(R.id.item_name,Utility.isEmptyOrNull(contact.getNotesname()) ?
                contact.getNickname() : contact.getNotesname());
        viewHolder.getView(R.id.item_state).setVisibility(View.GONE);
        // Both branches set visibility explicitly, so a recycled row never keeps the add button
        // state of an earlier contact.
        if(contact.getIsfriend()){
            viewHolder.getView(R.id.add_tv).setVisibility(View.GONE);
        }else{
            viewHolder.getView(R.id.add_tv).setVisibility(View.VISIBLE);
        }
    }
}
