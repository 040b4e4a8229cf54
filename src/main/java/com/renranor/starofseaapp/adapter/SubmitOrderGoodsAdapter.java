/*
 * Lists the cart lines of an order being submitted, showing for each the image, the selected
 * standard's price and spec, the quantity and the title. No listeners are attached, so the rows
 * are display only.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class SubmitOrderGoodsAdapter extends CommonAdapter<ShopCartChildBean> {
    public SubmitOrderGoodsAdapter(Context context, List<ShopCartChildBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder holder, ShopCartChildBean bean, int position) {
        GlideUtils.with(mContext).loadIntoImage(bean.getGoodsitemEntity().getGoodsImgUrl(), (ImageView) holder.getView(R.id.item_img));
        // The price and spec name come from the selected standard, not from the goods item.
        holder.setData(R.id.item_price, "￥" + bean.getGoodsitemEntity().getSelectStandard().getPrice());
        // A quantity of 3 displays as x3.
        holder.setData(R.id.item_num, "x" + bean.getGoodsNum());
        holder.setData(R.id.item_title, bean.getGoodsitemEntity().getName());
        holder.setData(R.id.item_guige, "规格：" + bean.getGoodsitemEntity().getSelectStandard().getName());
    }
}
