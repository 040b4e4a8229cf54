/*
 * RecyclerView adapter for a contacts list. Each row shows the contact's name and, depending on
 * the type string, one of three things: the launcher icon with no labels, a loaded circular avatar
 * with the add label, or an avatar with the "added" label. A tap anywhere on the row reports the
 * contact at the holder's current position to the IItemClickCallBack. setmDatas replaces the list
 * without notifying, so callers must refresh the view themselves.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ContactsBean;
import com.renranor.starofseaapp.callback.IItemClickCallBack;
import com.renranor.starofseaapp.utils.GlideUtils;

import java.util.List;

public class LocalContactsAdapter extends RecyclerView.Adapter<LocalContactsAdapter
        .ViewHolder> {

    protected Context mContext;
    protected List<ContactsBean> mDatas;
    protected LayoutInflater mInflater;

    /**
     * Optional listener, checked for null at tap time.
     */
    private IItemClickCallBack mIItemClickCallBack;

    public void setmIItemClickCallBack(IItemClickCallBack mIItemClickCallBack) {
        this.mIItemClickCallBack = mIItemClickCallBack;
    }

    public LocalContactsAdapter(Context context, List<ContactsBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<ContactsBean> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<ContactsBean> mDatas) {
        this.mDatas = mDatas;

    }

    @Override
    public LocalContactsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        return new LocalContactsAdapter.ViewHolder(mInflater.inflate(R.layout.item_item_contacts,
                parent, false));
    }

    @Override
    public void onBindViewHolder(LocalContactsAdapter.ViewHolder holder, final int position) {
        ContactsBean bean = mDatas.get(position);
        holder.item_name.setText(bean.getName());
        // Only the type strings "0", "1" and "2" are handled. Type "0" shows the launcher icon and
        // hides both labels.
        if ("0".equals(bean.getType())) {
            holder.headimg.setImageResource(R.mipmap.ic_launcher);
            holder.add_tv.setVisibility(View.GONE);
            holder.added_tv.setVisibility(View.GONE);
        } else if ("1".equals(bean.getType())) {
            // Type "1" loads the avatar from the contact's image URL and shows only the add label.
            GlideUtils.with(mContext).loadIntoWithCircle(mContext, bean.getImageUrl(),
                    holder.headimg, R.mipmap.empty_pic_bg, R.mipmap.ic_launcher);
            holder.add_tv.setVisibility(View.VISIBLE);
            holder.added_tv.setVisibility(View.GONE);
        } else if ("2".equals(bean.getType())) {
            GlideUtils.with(mContext).loadIntoWithCircle(mContext, bean.getImageUrl(),
                    holder.headimg, R.mipmap.empty_pic_bg, R.mipmap.ic_launcher);
            holder.add_tv.setVisibility(View.GONE);
            // Type "2" sets the text "已添加" ("added") and shows only that label.
            holder.added_tv.setText("已添加");
            holder.added_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn before data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headimg;
        TextView item_name;
        TextView add_tv;
        TextView added_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            // The listener is attached once per holder, not per bind. It reads the position at tap
            // time, so it follows whatever contact the recycled holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIItemClickCallBack != null) {
                        mIItemClickCallBack.itemClick(mDatas.get(getPosition()), getPosition());
                    }
                }
            });
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            add_tv = (TextView) itemView.findViewById(R.id.add_tv);
            added_tv = (TextView) itemView.findViewById(R.id.added_tv);
            headimg = (ImageView) itemView.findViewById(R.id.headimg);
        }
    }
}
