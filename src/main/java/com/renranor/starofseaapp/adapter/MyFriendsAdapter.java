/*
 * Binds contact entries into RecyclerView rows built from item_item_contacts. onBindViewHolder
 * compares each nickname, ignoring case, with the first three ContactsFragment titles. Other
 * contacts get a circular avatar loaded from their head URL and image time, and show their note
 * name if it is set, or else their nickname. The state label, add button and checkbox area of the
 * shared row layout are hidden on every row. A row click passes the contact at the holder's
 * position, together with that position, to the optional IItemClickCallBack.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.callback.IItemClickCallBack;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.view.mainfragment.ContactsFragment;
import com.zhl.library.util.Utility;

import java.util.List;

/**
 * Contact list for the friends screen; the fixed titles from ContactsFragment are shown
 * as built-in entries with local icons instead of loaded avatars.
 */
public class MyFriendsAdapter extends RecyclerView.Adapter<MyFriendsAdapter.ViewHolder> {


    protected Context mContext;
    /**
     * Held by reference; setmDatas swaps the list without notifying, so callers need to call a
     * notify method after replacing it.
     */
    protected List<ContactEntity> mDatas;
    protected LayoutInflater mInflater;
    private IItemClickCallBack mIItemClickCallBack;

    public void setmIItemClickCallBack(IItemClickCallBack mIItemClickCallBack) {
        this.mIItemClickCallBack = mIItemClickCallBack;
    }


    public MyFriendsAdapter(Context context, List<ContactEntity> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(context);
    }

    public List<ContactEntity> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<ContactEntity> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false leaves adding the row to RecyclerView itself.
        return new ViewHolder(mInflater.inflate(R.layout.item_item_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContactEntity contact = mDatas.get(position);
            // Titles 1 and 2 share the qun_user icon, and only title 0 uses ben_user; on a match,
            // the title string is shown rather than the contact's own nickname casing.
            if (ContactsFragment.titles[0].equalsIgnoreCase(contact.getNickname())) {
                holder.item_name.setText(ContactsFragment.titles[0]);
                holder.headimg.setImageResource(R.mipmap.ben_user);

            } else if (ContactsFragment.titles[1].equalsIgnoreCase(contact.getNickname())){
                holder.item_name.setText(ContactsFragment.titles[1]);
                holder.headimg.setImageResource(R.mipmap.qun_user);
            } else if (ContactsFragment.titles[2].equalsIgnoreCase(contact.getNickname())){
                holder.item_name.setText(ContactsFragment.titles[2]);
                holder.headimg.setImageResource(R.mipmap.qun_user);
            } else {
                // A note name replaces the nickname only when Utility.isEmptyOrNull says it is not
                // empty.
                GlideUtils.with(mContext).loadIntoWithCircleRefresh(mContext, contact.getHeadUrl(), holder.headimg,contact.getImagetime());
                holder.item_name.setText(Utility.isEmptyOrNull(contact.getNotesname()) ?
                        contact.getNickname() : contact.getNotesname());
            }
            // These views belong to the shared contact row layout but have no role in this list,
            // so every bind hides them, including on recycled rows.
            holder.item_state.setVisibility(View.GONE);
            holder.add_tv.setVisibility(View.GONE);
            holder.check_layout.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_name, item_state, add_tv;
        ImageView headimg;
        View check_layout;
        CheckBox checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            // The listener is set once per holder and reads the position at click time, so a
            // recycled holder reports the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIItemClickCallBack != null) {
                        mIItemClickCallBack.itemClick(mDatas.get(getPosition()), getPosition());
                    }

                }
            });
                item_name = (TextView) itemView.findViewById(R.id.item_name);
                item_state = (TextView) itemView.findViewById(R.id.item_state);
                add_tv = (TextView) itemView.findViewById(R.id.add_tv);
                headimg = (ImageView) itemView.findViewById(R.id.headimg);
                check_layout = itemView.findViewById(R.id.check_layout);
                checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }

}
