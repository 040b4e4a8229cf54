/*
 * Binds each recommended shop to a list row: GlideUtils loads the shop image, the row shows the
 * name and a formatted sales and total line, and a self-operated badge is shown or hidden. Each
 * row also gets a new RecommendShopGridAdapter over the shop's goodsList in a non-scrolling grid,
 * with clicking, pressing and enabling turned off and a GlideScrollListtener attached.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.utils.GlideScrollListtener;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;
import com.zhl.library.widget.NoScrollGridView;

import java.util.List;

/**
 * 推荐商家
 */
public class RecommenShopListAdapter extends CommonAdapter<ShopBean> {

    public RecommenShopListAdapter(Context context, List<ShopBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, final ShopBean shopBean, int position) {
        GlideUtils.with(mContext).loadIntoImage(shopBean.shopImg, (ImageView) viewHolder.getView(R.id.item_shopimg));
        viewHolder.setData(R.id.item_name, shopBean.shopname);
        // The salesVolumeAndTotal string resource is formatted with salesVolume and then totalNum,
        // so its placeholders must take those two values in that order.
        viewHolder.setData(R.id.item_content, mContext.getString(R.string.salesVolumeAndTotal, shopBean.salesVolume, shopBean.totalNum));

        // Only the exact string "1" shows the badge. Null, empty or any other value hides it with
        // GONE, which also frees its space in the layout.
        if("1".equals(shopBean.zytype)){//是否有自营商品
            viewHolder.getView(R.id.item_zytype).setVisibility(View.VISIBLE);
        }else {
            viewHolder.getView(R.id.item_zytype).setVisibility(View.GONE);
        }
        ((NoScrollGridView) viewHolder.getView(R.id.noScrollgridview)).setAdapter(new RecommendShopGridAdapter(mContext, shopBean.goodsList, R.layout.item_imageview_tv));
        //设置gridview点击无效
        ((NoScrollGridView) viewHolder.getView(R.id.noScrollgridview)).setClickable(false);
        ((NoScrollGridView) viewHolder.getView(R.id.noScrollgridview)).setPressed(false);
        ((NoScrollGridView) viewHolder.getView(R.id.noScrollgridview)).setEnabled(false);
        ((NoScrollGridView) viewHolder.getView(R.id.noScrollgridview)).setOnScrollListener(new GlideScrollListtener(mContext));
    }


}
