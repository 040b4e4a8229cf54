package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ClassificationBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;
import com.zhl.library.util.DisplayUtil;

import java.util.List;

public class SecondLevelClassificationAdapter extends CommonAdapter<ClassificationBean> {

    public SecondLevelClassificationAdapter(Context context, List<ClassificationBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder holder, ClassificationBean bean, int position) {
        holder.setData(R.id.item_name, bean.title);
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.item_img).getLayoutParams();
        // Side length is a third of three quarters of App.width, less 20dp of margin;
        // for a width of 1080 px at a density of 3 that gives 1080*0.75/3 - 60 = 210 px. Width and
        // height are set equal, so the image stays square.
        layoutParams.width = layoutParams.height = (int) ((3.0 * App.width / 4.0) / 3.0 - DisplayUtil.dip2px(mContext, 20));
        holder.getView(R.id.item_img).setLayoutParams(layoutParams);
        // The size is applied before the load starts, so the loaded image is shown in the square
        // bounds.
        GlideUtils.with(mContext).loadIntoImage(bean.imgUrl, (ImageView) holder.getView(R.id.item_img));

    }
}
