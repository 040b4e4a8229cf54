/*
 * RecyclerView list for choosing contacts, where each row shows a ContactEntity's avatar, display
 * name and checkbox, with the state and add widgets hidden. The list is held by reference in
 * mDatas and can be swapped with setmDatas. A row click passes the IItemClickCallBack the entity
 * at the clicked position along with that position. The checkbox is set from the entity's flag at
 * bind time, and nothing here writes the flag back.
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
import com.zhl.library.util.Utility;

import java.util.List;

public class SelectFriendsAdapter extends RecyclerView.Adapter<SelectFriendsAdapter.ViewHolder> {


    private IItemClickCallBack mIItemClickCallBack;

    public void setmIItemClickCallBack(IItemClickCallBack imHeadItemClickCallBack) {
        this.mIItemClickCallBack = imHeadItemClickCallBack;
    }

    protected Context mContext;
    protected List<ContactEntity> mDatas;
    protected LayoutInflater mInflater;

    public SelectFriendsAdapter(Context context, List<ContactEntity> mDatas) {
        mContext = context;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(context);
    }

    public List<ContactEntity> getmDatas() {
        return mDatas;
    }

    /**
     * Only the reference is replaced; no notify call is made here, so the rows on screen change
     * only after the caller refreshes the adapter.
     */
    public void setmDatas(List<ContactEntity> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType. attachToRoot is false because
        // RecyclerView adds the view to the parent itself.
        return new ViewHolder(mInflater.inflate(R.layout.item_item_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContactEntity imFriendsEntity = mDatas.get(position);
        GlideUtils.with(mContext).loadIntoImage(imFriendsEntity.getHeadUrl(), holder.headimg);
        holder.item_name.setText(Utility.isEmptyOrNull(imFriendsEntity.getNotesname()) ? imFriendsEntity.getNickname() : imFriendsEntity.getNotesname());
        holder.item_state.setVisibility(View.GONE);
        holder.add_tv.setVisibility(View.GONE);
        holder.check_layout.setVisibility(View.VISIBLE);
        holder.checkbox.setChecked(imFriendsEntity.getChecked());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built without data shows no rows instead of
        // throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        public ViewHolder(final View itemView) {
            super(itemView);
            // The listener is set once per holder and reads the position only at click time, so it
            // stays correct after the holder is rebound to another item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIItemClickCallBack != null)
                        mIItemClickCallBack.itemClick(mDatas.get(getPosition()), getPosition());
                }
            });

            item_name = (TextView) itemView.findViewById(R.id.item_name);
            item_state = (TextView) itemView.findViewById(R.id.item_state);
            add_tv = (TextView) itemView.findViewById(R.id.add_tv);
            headimg = (ImageView) itemView.findViewById(R.id.headimg);
            check_layout = itemView.findViewById(R.id.check_layout);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }

        TextView item_name;
        TextView item_state;
        TextView add_tv;
        ImageView headimg;
        View check_layout;
        CheckBox checkbox;
    }
}
