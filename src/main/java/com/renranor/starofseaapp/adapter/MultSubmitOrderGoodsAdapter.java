/*
 * Renders each shop group of an order being submitted, with its shop name, total count, total
 * price and a nested non-scrolling list of its goods built by SubmitOrderGoodsAdapter. When type
 * is nonzero, a quantity stepper is shown. Its minus and plus buttons change the goods count of
 * the group's first goods entry only, then set the group's total number and total price from that
 * count and the selected standard's price. After each change the whole list is redrawn and the
 * optional ClickInterface is told through numChangeListener, so the host can recompute order
 * totals.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.bean.ShopCartGroupBean;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;
import com.zhl.library.util.Utility;
import com.zhl.library.widget.NoScrollListView;

import java.util.List;

public class MultSubmitOrderGoodsAdapter extends CommonAdapter<ShopCartGroupBean> {
    /**
     * 0 hides the quantity stepper; any other value shows it along with the group's total count.
     */
    private int type=0;

    public MultSubmitOrderGoodsAdapter(Context context, List<ShopCartGroupBean> mDatas, int itemLayoutId, int type) {
        super(context, mDatas, itemLayoutId);
        this.type=type;
    }


    //返回接口
    private ClickInterface mClickInterface;

    public ClickInterface getmClickInterface() {
        return mClickInterface;
    }

    public void setmClickInterface(ClickInterface mClickInterface) {
        this.mClickInterface = mClickInterface;
    }

    /**
     * Callback to the hosting screen; of its methods, only numChangeListener is called here, and
     * only after a quantity change is accepted.
     */
    public interface  ClickInterface{
        public void groupClick(ShopCartGroupBean groupBean);
        public void childClick(ShopCartChildBean childBean);
        public void numChangeListener();
    }

    @Override
    public void dealView(ViewHolder viewHolder, final ShopCartGroupBean shopCartGroupBean, int position) {
        if(type==0){
            viewHolder.getView(R.id.num_layout).setVisibility(View.GONE);
        }else{
            viewHolder.getView(R.id.num_layout).setVisibility(View.VISIBLE);
            viewHolder.setData(R.id.count,shopCartGroupBean.getTotalNum());
        }
        viewHolder.setData(R.id.tv_source_name,shopCartGroupBean.getShopBean().shopname);
        viewHolder.setData(R.id.item_goodsNum,mContext.getString(R.string.totalgoodsnum,""+shopCartGroupBean.getTotalNum()));
        viewHolder.setData(R.id.item_price,shopCartGroupBean.getTotalPrice()+"");


        // A new child adapter is built on every bind, so the nested list always reflects the
        // group's current goods list after a redraw.
        NoScrollListView noScrollListView=(NoScrollListView) viewHolder.getView(R.id.goodsListiew);
        SubmitOrderGoodsAdapter submitOrderGoodsAdapter=new SubmitOrderGoodsAdapter(mContext,shopCartGroupBean.getGoodsList(),R.layout.item_submiteorder_goods);
        noScrollListView.setAdapter(submitOrderGoodsAdapter);


        viewHolder.getView(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stepper reads the first goods entry, so get(0) needs at least one entry in
                // the group.
                ShopCartChildBean child = shopCartGroupBean.getGoodsList().get(0);
                int goodsNum = child.getGoodsNum();
                // The count never drops below 1; a tap at 1 only shows a short toast.
                if (goodsNum <= 1) {
                    Utility.ToastShowShort("不能再少了");
                } else {
                    ShopCartChildBean child2 = mDatas.get(position).getGoodsList().get(0);
                    goodsNum--;
                    child2.setGoodsNum(goodsNum);
                    // The total number is set to the first entry's count rather than a sum over
                    // entries; for example, a count going from 2 to 3 at price 20 sets the total
                    // number to 3 and the total price to 60.
                    mDatas.get(position).setTotalNum(goodsNum);
                    mDatas.get(position).setTotalPrice(
                            goodsNum * (child.getGoodsitemEntity().getSelectStandard().getPrice()));
                    notifyDataSetChanged();
                    if (mClickInterface != null) {
                        mClickInterface.numChangeListener();
                    }

                }
            }
        });

        viewHolder.getView(R.id.plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCartChildBean child = shopCartGroupBean.getGoodsList().get(0);
                int goodsNum = child.getGoodsNum();
                // The ceiling is the stock number of the selected standard; at or above it a tap
                // only shows a toast.
                if (goodsNum >= child.getGoodsitemEntity().getSelectStandard().getStocknum()) {
                    //超过库存数量时不可以继续加商品数量
                    Utility.ToastShowShort("不能再多了");
                } else {
                    ShopCartChildBean child2 = mDatas.get(position).getGoodsList().get(0);
                    goodsNum++;
                    child2.setGoodsNum(goodsNum);
                    mDatas.get(position).setTotalNum(goodsNum);
                    mDatas.get(position).setTotalPrice(
                            goodsNum * (child.getGoodsitemEntity().getSelectStandard().getPrice()));
                    // notifyDataSetChanged rebinds every row, which also rebuilds each nested
                    // goods adapter with the updated count.
                    notifyDataSetChanged();
                    if (mClickInterface != null) {
                        mClickInterface.numChangeListener();
                    }

                }

            }
        });

    }
}
