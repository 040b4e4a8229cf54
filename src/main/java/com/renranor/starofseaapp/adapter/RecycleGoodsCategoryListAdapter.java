/*
 * Keeps the category list, the index of the checked row and two colours read once at construction.
 * Each bind compares the row's position with checkPosition to choose its background and text
 * colour. A tap passes the row's current adapter position to the listener, and the row's look
 * changes only after setCheckPosition is called.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsListBean;

import java.util.List;

/**
 * Left-hand category list of a shop's goods: one row per goods category, the checked row drawn
 * with the selected background in red. A tap is only reported; the host decides which row to
 * check through setCheckPosition.
 */
public class RecycleGoodsCategoryListAdapter extends RecyclerView.Adapter<RecycleGoodsCategoryListAdapter.ViewHolder> {

    private List<GoodsListBean.DataEntity.GoodscatrgoryEntity> dataList;
    private Context mContext;
    /**
     * Starts at 0, so the first category shows as checked before setCheckPosition is called; an
     * index outside dataList leaves every row unchecked.
     */
    private int checkPosition = 0;
    private OnItemClickListener mOnItemClickListener;
    private final int red;
    private final int biaoti;

    public RecycleGoodsCategoryListAdapter(List<GoodsListBean.DataEntity.GoodscatrgoryEntity> dataList, Context context) {
        this.dataList = dataList;
        this.mContext = context;
        // Colours are resolved once here so that binding does no resource lookups; red marks the
        // checked row and biaoti all other rows.
        red = ContextCompat.getColor(context, R.color.red);
        biaoti = ContextCompat.getColor(context, R.color.biaoti);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Redraws only when the checked row really changes; the goods list calls this on every scroll
     * step.
     */
    public void setCheckPosition(int checkPosition) {
        if (this.checkPosition != checkPosition) {
            this.checkPosition = checkPosition;
            // Rebinds every row, since both the row losing the check and the row gaining it must
            // be redrawn.
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_first_calssification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.item_name.setText(dataList.get(position).getName());
        // Both branches set the background and the colour because a recycled holder still carries
        // the look of the row it showed before.
        if (position == checkPosition) {
            holder.item_name.setBackgroundResource(R.drawable.goods_category_list_bg_select);
            holder.item_name.setTextColor(red);
        } else {
            holder.item_name.setBackgroundResource(R.drawable.goods_category_list_bg_normal);
            holder.item_name.setTextColor(biaoti);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays right after rows shift.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing in size().
        return dataList == null ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_name;

        public ViewHolder(View itemView) {
            super(itemView);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}
