/*
 * Shows the extra modules as image-and-title cells, loading each bean's image URL through
 * GlideUtils and setting its title text.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ExtrasBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

/**
 * 外加模块
 */
public class ExtrasAdapter extends CommonAdapter<ExtrasBean> {
    public ExtrasAdapter(Context context, List<ExtrasBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, ExtrasBean extrasBean, int position) {
        // The binding matches CustomServiceAdapter, but values are read from ExtrasBean through
        // getters rather than public fields.
        GlideUtils.with(mContext).loadIntoImage(extrasBean.getImgUrl(), ((ImageView) viewHolder.getView(R.id.item_img)));
        viewHolder.setData(R.id.item_name, extrasBean.getTitle());
    }
}
