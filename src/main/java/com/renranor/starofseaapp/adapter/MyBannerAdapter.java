/*
 * Feeds banner entries to the banner widget: each page's image is loaded from the entry's imageUrl
 * through GlideUtils, with two mipmaps passed as fallback images. The per-page tip text view is
 * hidden for every entry.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.mybanner.BannerAdapter;
import com.renranor.starofseaapp.bean.BannerBean;
import com.renranor.starofseaapp.utils.GlideUtils;

import java.util.List;

public class MyBannerAdapter extends BannerAdapter<BannerBean> {
    private Context mContext;

    public MyBannerAdapter(List<BannerBean> dataList, Context mContext) {
        super(dataList);
        this.mContext = mContext;
    }

    @Override
    protected void bindTips(TextView tv, BannerBean bannerBean) {
        // Tips are hidden whatever the entry holds, so no caption text is ever shown.
        tv.setVisibility(View.GONE);
    }


    @Override
    public void bindImage(ImageView imageView, BannerBean bannerBean) {
        GlideUtils.with(mContext).loadIntoImage(bannerBean.imageUrl, imageView, R.mipmap.empty_pic_bg,
                R.mipmap.empty_photo);

    }
}
