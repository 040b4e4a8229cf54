/*
 * Grid adapter for group member avatars. In manager mode, two extra cells follow the members: the
 * second-to-last shows a plus icon and the last a minus icon. Otherwise the cell count equals the
 * member count. Cells are inflated once and reused through a holder kept in the view tag, and the
 * holder's constructor sets the image height. The member list is held by reference, and setmDatas
 * swaps it without notifying the view, so callers must refresh the adapter themselves.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.entities.GroupMemberEntity;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.util.DisplayUtil;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

    private int layoutRes;
    private Context context;
    private List<GroupMemberEntity> mDatas;
    private LayoutInflater inflater;
    private int selectedPosition = -1;
    private boolean shape;
    private boolean isManager = false;

    public GroupMemberAdapter(Context context, List<GroupMemberEntity> datas) {
        this.context = context;
        this.mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Switches the two extra cells on or off; the grid picks this up the next time it asks for the
     * count.
     */
    public void setManager(boolean manager) {
        isManager = manager;
    }

    public List<GroupMemberEntity> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<GroupMemberEntity> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        if (isManager) {
            if (mDatas != null) {
                // Example: three members in manager mode give 5 cells: 0 to 2 are avatars, 3 is
                // plus and 4 is minus. A null list gives just the 2 extra cells.
                return (0 + mDatas.size()) + 2;
            } else {
                return 0 + 2;
            }
        } else {
            if (mDatas != null) {
                return 0 + mDatas.size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public GroupMemberEntity getItem(int position) {
        // Valid only for member positions. getView handles the two manager cells before it ever
        // calls this.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_imageview, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isManager) {
            // The last cell is checked first. With zero members the count is 2, so position 1 is
            // minus and position 0 is plus.
            if (getCount() - 1 == position) {
                holder.headimg.setImageResource(R.mipmap.minus2);
            } else if (getCount() - 2 == position) {
                holder.headimg.setImageResource(R.mipmap.plus3);
            } else {
                GlideUtils.with(context)
                        .loadIntoWithCircleRefresh(context, getItem(position).getHeadUrl(), holder.headimg,
                                getItem(position).getImagetime());
            }
        } else {
            GlideUtils.with(context).loadIntoWithCircleRefresh(context, getItem(position).getHeadUrl(), holder.headimg,
                    getItem(position).getImagetime());
        }
        return convertView;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headimg;

        public ViewHolder(View itemView) {
            super(itemView);
            headimg = (ImageView) itemView.findViewById(R.id.item_img);
            ViewGroup.LayoutParams layoutParams = headimg.getLayoutParams();
            // The cast requires item_img to sit inside a LinearLayout; any other parent throws
            // ClassCastException here.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
            // Height is a fifth of the screen width after subtracting 44dp, truncated to int.
            // Example: width 1080px at density 3 gives 44dp = 132px, and (1080 − 132) / 5 = 189.6,
            // so the height is 189px.
            layoutParams1.height = (int) ((App.width -
                    DisplayUtil.dip2px(context, 44)) * 1.0f / 5.0f);
        }
    }
}
