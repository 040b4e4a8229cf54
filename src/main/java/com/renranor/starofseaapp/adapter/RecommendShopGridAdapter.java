/*
 * Shows a shop's goods as square tiles, each with an image loaded through GlideUtils and a price
 * prefixed with ￥. The tile side is computed once per adapter from the screen width, so three
 * tiles fit across.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;
import com.zhl.library.util.DisplayUtil;

import java.util.List;

/**
 * Class description:推荐商家商品图片
 */

public class RecommendShopGridAdapter extends CommonAdapter<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity>{
    int width=0;
    public RecommendShopGridAdapter(Context context, List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        // Screen width minus 32dp in pixels, split three ways with integer division. For example,
        // with App.width 1080 and 32dp converting to 96px, (1080 - 96) / 3 = 328.
        width=(App.width- DisplayUtil.dip2px(mContext,32))/3;
    }

    @Override
    public void dealView(ViewHolder viewHolder, GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity, int position) {
        // Each bound tile is forced to width by width, so every tile is square whatever its layout
        // file declares.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width,width);
        viewHolder.getView(R.id.layout_01).setLayoutParams(layoutParams);
        GlideUtils.with(mContext).loadIntoImage(goodsitemEntity.getGoodsImgUrl(), (ImageView) viewHolder.getView(R.id.item_img));
        viewHolder.setData(R.id.item_price,"￥"+goodsitemEntity.getPrice());
    }
}
