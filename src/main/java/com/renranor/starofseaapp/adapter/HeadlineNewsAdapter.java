/*
 * Binds a news headline row with author, title and date text and up to three thumbnails. Each
 * thumbnail slot is shown and loaded only when its URL is neither null nor empty, and hidden
 * otherwise. Because every slot is set either way, a recycled row never keeps a previous article's
 * image slot.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.HeadlineNewsBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;
import com.zhl.library.util.Utility;

import java.util.List;

public class HeadlineNewsAdapter extends CommonAdapter<HeadlineNewsBean> {

    public HeadlineNewsAdapter(Context context, List<HeadlineNewsBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, HeadlineNewsBean headlineNewsBean, int position) {
        viewHolder.setData(R.id.item_author, headlineNewsBean.getAuthor_name());
        viewHolder.setData(R.id.item_title, headlineNewsBean.getTitle());
        viewHolder.setData(R.id.item_time, headlineNewsBean.getDate());

        // Example: an article with only the first and third URLs shows item_img1 and item_img3,
        // and item_img2 is gone.
        if (!Utility.isEmptyOrNull(headlineNewsBean.getThumbnail_pic_s())) {
            viewHolder.getView(R.id.item_img1).setVisibility(View.VISIBLE);
            GlideUtils.with(mContext).loadIntoImage(headlineNewsBean.getThumbnail_pic_s(), (ImageView) viewHolder.getView(R.id.item_img1));
        }else {
            viewHolder.getView(R.id.item_img1).setVisibility(View.GONE);
        }
        if (!Utility.isEmptyOrNull(headlineNewsBean.getThumbnail_pic_s02())) {
            viewHolder.getView(R.id.item_img2).setVisibility(View.VISIBLE);
            GlideUtils.with(mContext).loadIntoImage(headlineNewsBean.getThumbnail_pic_s02(), (ImageView) viewHolder.getView(R.id.item_img2));
        }else {
            viewHolder.getView(R.id.item_img2).setVisibility(View.GONE);
        }
        if (!Utility.isEmptyOrNull(headlineNewsBean.getThumbnail_pic_s03())) {
            viewHolder.getView(R.id.item_img3).setVisibility(View.VISIBLE);
            GlideUtils.with(mContext).loadIntoImage(headlineNewsBean.getThumbnail_pic_s03(), (ImageView) viewHolder.getView(R.id.item_img3));
        }else {
            viewHolder.getView(R.id.item_img3).setVisibility(View.GONE);
        }
    }
}
