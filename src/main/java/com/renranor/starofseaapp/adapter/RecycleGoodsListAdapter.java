/*
 * Per-item counts live in goodsNum, indexed like dataList, and buyNum and totalPrice are running
 * totals of those counts. Only the plus and minus handlers change these three values, and they
 * always change them together. After a change, the handler redraws that one row through showNum
 * and then notifies the listener, which can read getBuyNum and getTotalPrice. The counts are held
 * in the adapter, not in the holders, so they survive row recycling.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.utils.GlideUtils;

import java.util.List;

/**
 * Plain goods list of a shop, the same rows as RecycleGoodsListAdapterWithHeader without the
 * category headers: name, introduction, price, sold and stock counts, and a plus/minus pair that
 * counts how many of each item are chosen.
 */
public class RecycleGoodsListAdapter extends RecyclerView.Adapter<RecycleGoodsListAdapter.MyViewHolder> {

    private Context mContext;
    private List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> dataList;
    /**
     * Chosen quantity per position in dataList.
     */
    private int[] goodsNum;
    /**
     * Equals the sum of every entry in goodsNum; it is kept in step by the handlers rather than
     * recomputed.
     */
    private int buyNum = 0;
    /**
     * Running sum of prices. For example, two taps on plus for a 12.5 item and one for a 3 item
     * give 12.5 + 12.5 + 3 = 28.0.
     */
    private double totalPrice = 0;
    private OnShopCartGoodsChangeListener mOnGoodsNunChangeListener;
    private OnGoodsItemClickListener onGoodsItemClickListener;

    public RecycleGoodsListAdapter(Context context, List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> items) {
        mContext = context;
        dataList = items;
        // The array is sized once from the list given here, so that list must keep its length; a
        // null list gives a zero-length array, matching getItemCount's 0.
        goodsNum = new int[items == null ? 0 : items.size()];
    }

    public interface OnShopCartGoodsChangeListener {
        void onNumChange();
    }

    public interface OnGoodsItemClickListener {
        void onGoodsItemClick(GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsItem);
    }

    public void setOnShopCartGoodsChangeListener(OnShopCartGoodsChangeListener listener) {
        this.mOnGoodsNunChangeListener = listener;
    }

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener onGoodsItemClickListener) {
        this.onGoodsItemClickListener = onGoodsItemClickListener;
    }

    /**
     * Number of items chosen over the whole list.
     */
    public int getBuyNum() {
        return buyNum;
    }

    /**
     * Price of the chosen items, item price times its count summed.
     */
    public double getTotalPrice() {
        return totalPrice;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivGoodsImage;
        final TextView goodsCategoryName;
        final TextView tvGoodsDescription;
        final TextView tvGoodsPrice;
        final TextView tvGoodsIntegral;
        final ImageView ivGoodsMinus;
        final TextView tvGoodsSelectNum;
        final ImageView ivGoodsAdd;
        final LinearLayout goodsInfo;
        final View layout01;

        public MyViewHolder(View root) {
            super(root);
            ivGoodsImage = (ImageView) root.findViewById(R.id.ivGoodsImage);
            goodsCategoryName = (TextView) root.findViewById(R.id.goodsCategoryName);
            tvGoodsDescription = (TextView) root.findViewById(R.id.tvGoodsDescription);
            goodsInfo = (LinearLayout) root.findViewById(R.id.goodsInfo);
            tvGoodsPrice = (TextView) root.findViewById(R.id.tvGoodsPrice);
            tvGoodsIntegral = (TextView) root.findViewById(R.id.tvGoodsIntegral);
            ivGoodsMinus = (ImageView) root.findViewById(R.id.ivGoodsMinus);
            tvGoodsSelectNum = (TextView) root.findViewById(R.id.tvGoodsSelectNum);
            ivGoodsAdd = (ImageView) root.findViewById(R.id.ivGoodsAdd);
            layout01 = root.findViewById(R.id.layout01);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_list, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The item is captured for the detail-click listener, while the plus and minus handlers
        // look up the position when they are tapped.
        final GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity item = dataList.get(position);
        holder.goodsCategoryName.setText(item.getName());
        holder.tvGoodsDescription.setText(item.getIntroduce());
        holder.tvGoodsPrice.setText("¥" + item.getPrice());
        holder.tvGoodsIntegral.setText("已售" + item.getSalesNum() + "件\t库存" + item.getStockNum() + "件");
        GlideUtils.with(mContext).loadIntoImage(item.getGoodsImgUrl(), holder.ivGoodsImage);
        // The count comes from goodsNum, not from the holder, so a recycled row shows its own
        // item's count.
        showNum(goodsNum[position], holder);
        holder.layout01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsItemClickListener != null) {
                    onGoodsItemClickListener.onGoodsItemClick(item);
                }
            }
        });
        holder.ivGoodsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION is -1, and using it as an index into goodsNum would throw, so a tap
                // on a row that is being removed or laid out is ignored.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // With a price of 9.9, goodsNum[pos] goes from 0 to 1, buyNum rises by 1 and
                // totalPrice by 9.9.
                goodsNum[pos]++;
                buyNum++;
                totalPrice += dataList.get(pos).getPrice();
                // Only this holder is redrawn, with no notify call; the listener runs after the
                // totals are updated so it reads the new values.
                showNum(goodsNum[pos], holder);
                if (mOnGoodsNunChangeListener != null) {
                    mOnGoodsNunChangeListener.onNumChange();
                }
            }
        });
        holder.ivGoodsMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // Stops a count from going below zero; showNum hides the minus button at 0, and
                // this check covers a tap that arrives anyway.
                if (pos == RecyclerView.NO_POSITION || goodsNum[pos] <= 0) {
                    return;
                }
                goodsNum[pos]--;
                buyNum--;
                // Subtracts the same price that plus added, so the totals return to their previous
                // values as long as the item's price has not changed between taps.
                totalPrice -= dataList.get(pos).getPrice();
                showNum(goodsNum[pos], holder);
                if (mOnGoodsNunChangeListener != null) {
                    mOnGoodsNunChangeListener.onNumChange();
                }
            }
        });
    }

    /**
     * A count of 0 hides the count and the minus button.
     */
    private void showNum(int num, MyViewHolder holder) {
        // Only the count and the minus button toggle; the plus button stays visible at every
        // count.
        if (num == 0) {
            holder.tvGoodsSelectNum.setVisibility(View.GONE);
            holder.ivGoodsMinus.setVisibility(View.GONE);
        } else {
            holder.tvGoodsSelectNum.setVisibility(View.VISIBLE);
            holder.tvGoodsSelectNum.setText(String.valueOf(num));
            holder.ivGoodsMinus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }
}
