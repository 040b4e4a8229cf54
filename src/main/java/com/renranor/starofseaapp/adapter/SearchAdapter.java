/*
 * Builds a mixed search result list in which each SearchBean becomes either a shop row or a goods
 * row, depending on its type. getView picks and inflates the layout, wraps it in the matching
 * holder and fills it from the bean's ShopBean or goods item, loading images through GlideUtils.
 * Every call inflates a new view: convertView is not reused and no holder is stored on the view.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.SearchBean;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.widget.NoScrollListView;

import java.util.List;

public class SearchAdapter extends BaseAdapter{
    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<SearchBean> mDatas;

    public List<SearchBean> getmDatas() {
        return mDatas;
    }

    /**
     * Replaces only the list reference; the list view shows the new data once notifyDataSetChanged
     * is called.
     */
    public void setmDatas(List<SearchBean> mDatas) {
        this.mDatas = mDatas;
    }

    public SearchAdapter(Context context, List<SearchBean> mDatas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, but getItem still needs a non-null list and a position in
        // range.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public SearchBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order rather than the bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchBean searchBean=getItem(position);
        View view=null;
        GoodsViewHolder goodsViewHolder=null;
        ShopViewHolder shopViewHolder=null;
        // Type "0" means a shop; null or any other value is treated as goods. The same test below
        // picks which holder to fill, so only the holder created here is used.
        if("0".equals(searchBean.getType())){
            view = mInflater.inflate(R.layout.item_recommendshop, null);
            shopViewHolder = new ShopViewHolder(view);
        }else {
            view = mInflater.inflate(R.layout.item_goodslist, null);
            goodsViewHolder = new GoodsViewHolder(view);
        }

        if("0".equals(searchBean.getType())){
            final ShopBean shopBean=searchBean.getShopBean();
            GlideUtils.with(mContext).loadIntoImage(shopBean.shopImg, shopViewHolder.shopImg);
            shopViewHolder.item_name.setText(shopBean.shopname);
            // Uses the same salesVolumeAndTotal format as the recommended shop list, with
            // salesVolume first and totalNum second.
            shopViewHolder.item_content.setText(mContext.getString(R.string.salesVolumeAndTotal, shopBean.salesVolume, shopBean.totalNum));
        }else {
            GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goods=searchBean.getGoodsitemEntity();
            GlideUtils.with(mContext).loadIntoImage(goods.getGoodsImgUrl(), goodsViewHolder.item_img);
            goodsViewHolder.item_title.setText(goods.getName());
            goodsViewHolder.item_price.setText("￥"+goods.getPrice());
            goodsViewHolder.item_sales_volume.setText("销量："+goods.getSalesNum());
        }
        return view;
    }
    /**
     * Looks up the shop row's image, name and content views once per created view.
     */
    private class ShopViewHolder{
        ImageView shopImg;
        TextView item_name;
        TextView item_content;
        NoScrollListView noScrollgridview;
        public ShopViewHolder(View view){
            shopImg = (ImageView) view.findViewById(R.id.item_shopimg);
            item_name= (TextView) view.findViewById(R.id.item_name);
            item_content= (TextView) view.findViewById(R.id.item_content);
            noScrollgridview= (NoScrollListView) view.findViewById(R.id.noscrolllistiew);
        }
    }
    /**
     * Looks up the four views of an item_goodslist row that getView fills for a goods result.
     */
    private class GoodsViewHolder{
        ImageView item_img;
        TextView item_title;
        TextView item_price;
        TextView item_sales_volume;
        public GoodsViewHolder(View view){
            item_img= (ImageView) view.findViewById(R.id.item_img);
            item_title= (TextView) view.findViewById(R.id.item_title);
            item_price= (TextView) view.findViewById(R.id.item_price);
            item_sales_volume= (TextView) view.findViewById(R.id.item_sales_volume);
        }
    }

}
