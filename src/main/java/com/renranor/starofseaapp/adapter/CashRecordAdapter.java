/*
 * Lists withdrawal records, showing each record's title followed by a fixed suffix meaning
 * withdrawal record.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.TradingRecordBean;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

/**
 * 提现记录适配器
 */
public class CashRecordAdapter extends CommonAdapter<TradingRecordBean> {

    public CashRecordAdapter(Context context, List<TradingRecordBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, TradingRecordBean tradingRecordBean, int position) {
        // The title is concatenated directly, so a null title shows as "null" before the suffix.
        viewHolder.setData(R.id.item_content, tradingRecordBean.getTitle() + "提现记录");
    }
}
