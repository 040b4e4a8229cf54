/*
 * Draws each withdrawal step as a timeline row, with one connector line above the icon and one
 * below it. The first row drops its upper line and the last row drops its lower line. The step's
 * type picks between two looks: red lines, the check2_pre icon and blue text, or lines and text in
 * the content colour with the check2 icon.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.TradingRecordBean;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class WithdrawProgressAdapter extends CommonAdapter<TradingRecordBean> {

    public WithdrawProgressAdapter(Context context, List<TradingRecordBean> mData, int itemLayoutId){
        super(context,mData,itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder helper, TradingRecordBean tradingRecordBean, int position) {
        // INVISIBLE hides a line but keeps its space in the layout. With a single item, position 0
        // also equals getCount()-1, and the first branch wins, so item_line2 stays visible.
        if(position == 0){
            helper.getView(R.id.item_line1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.item_line2).setVisibility(View.VISIBLE);
        }else if(position == getCount()-1){
            helper.getView(R.id.item_line1).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_line2).setVisibility(View.INVISIBLE);
        }else {
            helper.getView(R.id.item_line1).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_line2).setVisibility(View.VISIBLE);
        }
        TextView itemContent = (TextView) helper.getView(R.id.item_content);
        ImageView itemImg = (ImageView) helper.getView(R.id.item_img);
        itemContent.setText(tradingRecordBean.getTitle()+"\t"+tradingRecordBean.getTime());
        // Only type "1" gets the highlighted look. Each branch sets both line colours, the icon
        // and the text colour, so no style carries over from a previous bind.
        if("1".equals(tradingRecordBean.getType())){
            helper.getView(R.id.item_line1).setBackgroundColor(mContext.getResources().getColor(R.color.red));
            helper.getView(R.id.item_line2).setBackgroundColor(mContext.getResources().getColor(R.color.red));
            itemImg.setImageResource(R.mipmap.check2_pre);
            itemContent.setTextColor(mContext.getResources().getColor(R.color.blue));
        }else {
            itemImg.setImageResource(R.mipmap.check2);
            itemContent.setTextColor(mContext.getResources().getColor(R.color.content));
            helper.getView(R.id.item_line1).setBackgroundColor(mContext.getResources().getColor(R.color.content));
            helper.getView(R.id.item_line2).setBackgroundColor(mContext.getResources().getColor(R.color.content));
        }
    }
}
