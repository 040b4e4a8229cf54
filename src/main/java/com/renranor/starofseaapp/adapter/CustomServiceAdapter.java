/*
 * Shows one category cell by loading the bean's imgUrl into the cell image through GlideUtils and
 * setting its title. ClassificationPagerAdapter builds one of these per page to fill that page's
 * grid.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ClassificationBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class CustomServiceAdapter extends CommonAdapter<ClassificationBean> {
    public CustomServiceAdapter(Context context, List<ClassificationBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }


    @Override
    public void dealView(ViewHolder helper, ClassificationBean item, int position) {
        GlideUtils.with(mContext).loadIntoImage(item.imgUrl, ((ImageView) helper.getView(R.id.item_img)));
        // The title is read straight from the bean's public field.
        helper.setData(R.id.item_name, item.title);
    }
}
