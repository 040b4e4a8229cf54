/*
 * Shows each cart item in a payment summary as one line: the goods name, two tabs, then "x" and
 * the quantity. For example, name "Tea" with quantity 3 becomes "Tea\t\tx3". getGoodsitemEntity
 * must be non-null.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class MallPayGoodsAdapter extends CommonAdapter<ShopCartChildBean> {

    public MallPayGoodsAdapter(Context context, List<ShopCartChildBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, ShopCartChildBean bean, int position) {
        viewHolder.setData(R.id.item_tv, bean.getGoodsitemEntity().getName() + "\t\tx" + bean.getGoodsNum());
    }
}
