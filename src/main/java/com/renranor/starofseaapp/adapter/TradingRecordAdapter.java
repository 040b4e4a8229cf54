/*
 * Binds one trading record per list row: title and time go straight into their text views, and the
 * amount is shown with a sign, a colour and a 元 suffix, all chosen from the record's type.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.TradingRecordBean;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class TradingRecordAdapter extends CommonAdapter<TradingRecordBean> {

    public TradingRecordAdapter(Context context, List<TradingRecordBean> mDatas, int itemLayoutId){
        super(context,mDatas,itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder helper, TradingRecordBean tradingRecordBean, int position) {
        helper.setData(R.id.item_title,tradingRecordBean.getTitle());
        helper.setData(R.id.item_time,tradingRecordBean.getTime());
        // Only type "2" takes the plus branch. Any other value, null included, takes the minus
        // branch, so money "50" shows as +50元 in red for type "2" and as -50元 in the content
        // colour otherwise.
        if("2".equals(tradingRecordBean.getType())){
            ((TextView)helper.getView(R.id.item_money)).setTextColor(mContext.getResources().getColor(R.color.red));
            helper.setData(R.id.item_money,"+"+tradingRecordBean.getMoney()+"元");
        }else {
            ((TextView)helper.getView(R.id.item_money)).setTextColor(mContext.getResources().getColor(R.color.content));
            helper.setData(R.id.item_money,"-"+tradingRecordBean.getMoney()+"元");
        }

    }

}
