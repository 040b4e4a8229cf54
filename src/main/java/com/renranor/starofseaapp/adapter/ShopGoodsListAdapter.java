/*
 * Fills each goods row of a shop listing from a GoodsitemEntity: name, introduction, price with a
 * yuan sign, sold and stock counts, and an image loaded through GlideUtils. A click on the row
 * container sends that item to the OnGoodsItemClickListener. The click is ignored while no
 * listener is set.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lc.sky.R;
import com.mcxtzhang.indexlib.recycleradapter.CommonRecyclerAdapter;
import com.mcxtzhang.indexlib.recycleradapter.ViewHolder;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.utils.GlideUtils;

import java.util.List;

public class ShopGoodsListAdapter extends CommonRecyclerAdapter<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> {


    private OnGoodsItemClickListener onGoodsItemClickListener;

    public OnGoodsItemClickListener getOnGoodsItemClickListener() {
        return onGoodsItemClickListener;
    }

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener onGoodsItemClickListener) {
        this.onGoodsItemClickListener = onGoodsItemClickListener;
    }




    public ShopGoodsListAdapter(Context context, int layoutId, List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder viewHolder, final GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity) {

        viewHolder.setText(R.id.goodsCategoryName, goodsitemEntity.getName());
        viewHolder.setText(R.id.tvGoodsDescription, goodsitemEntity.getIntroduce());
        // The yuan sign is prefixed to whatever getPrice returns, so a price of 12.5 shows as
        // ¥12.5.
        viewHolder.setText(R.id.tvGoodsPrice, "¥" + goodsitemEntity.getPrice());
        // Sold and stock share one line split by a tab, so 3 sold and 10 in stock render as 已售3件,
        // a tab, then 库存10件.
        viewHolder.setText(R.id.tvGoodsIntegral, "已售" + goodsitemEntity.getSalesNum() + "件\t库存" + goodsitemEntity.getStockNum()+"件");
        GlideUtils.with(mContext).loadIntoImage(goodsitemEntity.getGoodsImgUrl(), (ImageView) viewHolder.getView(R.id.ivGoodsImage));
        // A new listener is set on every bind and replaces the one from the item this view showed
        // before, so a recycled view reports its current item.
        viewHolder.getView(R.id.layout01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsItemClickListener!=null)
                    onGoodsItemClickListener.onGoodsItemClick(goodsitemEntity);
            }
        });

    }

    public interface OnGoodsItemClickListener
    {
        void onGoodsItemClick(GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity);
    }
}
