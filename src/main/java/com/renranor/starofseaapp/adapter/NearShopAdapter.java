/*
 * Binds nearby-shop entries: the shop image via GlideUtils, name, address, district and type, the
 * distance with its unit appended, and a sales line formatted from the salesVolumeAndTotal string
 * resource. The item_zytype badge is shown only when zytype is the string "1", which marks a
 * self-operated shop.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class NearShopAdapter extends CommonAdapter<ShopBean> {
    public NearShopAdapter(Context context, List<ShopBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }


    @Override
    public void dealView(ViewHolder viewHolder, ShopBean shopBean, int position) {
        ImageView img=(ImageView) viewHolder.getView(R.id.item_shopimg);
        GlideUtils.with(mContext).loadIntoImage(shopBean.shopImg,img);

        viewHolder.setData(R.id.item_name,shopBean.shopname);
        viewHolder.setData(R.id.item_address,shopBean.address);
        viewHolder.setData(R.id.item_district,shopBean.district);
        viewHolder.setData(R.id.item_type,shopBean.type);
        // Distance and unit are joined with no separator; for example, "3.2" and "km" give
        // "3.2km".
        viewHolder.setData(R.id.item_distance,shopBean.distance+shopBean.unit);
        viewHolder.setData(R.id.item_content,mContext.getString(R.string.salesVolumeAndTotal,shopBean.salesVolume,shopBean.totalNum));

        //1是自营
        if("1".equals(shopBean.zytype)){
            viewHolder.getView(R.id.item_zytype).setVisibility(View.VISIBLE);
        }else{
            // Any other zytype, including null, hides the badge, so a recycled row never keeps the
            // badge of an earlier shop.
            viewHolder.getView(R.id.item_zytype).setVisibility(View.GONE);
        }
    }
}
