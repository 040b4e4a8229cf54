/*
 * Shows the goods inside one category of the goods list response: the image, the name, the price
 * after a yuan sign and the sales count after a sales label.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

/**
 * The item type is the nested entity for one good, inside a category, inside the response data.
 */
public class GoodsListAdapter extends CommonAdapter<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> {
    public GoodsListAdapter(Context context, List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity>
                                    mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsBean, int position) {
        GlideUtils.with(mContext).loadIntoImage(goodsBean.getGoodsImgUrl(), ((ImageView) viewHolder.getView(R.id.item_img)));
        viewHolder.setData(R.id.item_title, goodsBean.getName());
        // The price is appended exactly as getPrice returns it, with no rounding or formatting
        // added here.
        viewHolder.setData(R.id.item_price, "￥" + goodsBean.getPrice());
        // The sales count is concatenated after the label, so a null value would show as "null".
        viewHolder.setData(R.id.item_sales_volume, "销量：" + goodsBean.getSalesNum());
    }
}
