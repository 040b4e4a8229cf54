/*
 * Shows product reviews: a reviewer avatar loaded as a circle, the name, a reformatted time, the
 * review text and a star rating on CustomRatingBar.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsCommentBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.widget.CustomRatingBar;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;
import com.zhl.library.util.TimeManager;

import java.util.List;

/**
 * 商品评价适配器
 */
public class GoodsCommentAdapter extends CommonAdapter<GoodsCommentBean> {

    public GoodsCommentAdapter(Context context, List<GoodsCommentBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, GoodsCommentBean goodsCommentBean, int position) {
        // The context is passed both to with() and again as the first argument of
        // loadIntoWithCircle.
        GlideUtils.with(mContext).loadIntoWithCircle(mContext, goodsCommentBean.imageUrl, ((ImageView) viewHolder.getView(R.id.item_img)));
        viewHolder.setData(R.id.item_name, goodsCommentBean.name);
        // The stored time is the compact 14-digit yyyyMMddHHmmss form. It is rewritten into the
        // dash- and colon-separated form with the same fields in the same order.
        viewHolder.setData(R.id.item_time, TimeManager.changeTimeType(goodsCommentBean.time, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        viewHolder.setData(R.id.item_content, goodsCommentBean.content);
        ((CustomRatingBar) viewHolder.getView(R.id.synthesize_ratingbar)).setStar(goodsCommentBean.star);
    }
}
