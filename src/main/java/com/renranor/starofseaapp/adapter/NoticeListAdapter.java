/*
 * Shows each notice as one row with its title and time, read from NoticeListBean through
 * CommonAdapter's dealView hook. The layout passed as itemLayoutId needs item_notice_title and
 * item_notice_time views.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.NoticeListBean;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class NoticeListAdapter extends CommonAdapter<NoticeListBean> {

    public NoticeListAdapter(Context context, List<NoticeListBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }


    @Override
    public void dealView(ViewHolder viewHolder, NoticeListBean noticeListBean, int position) {

        viewHolder.setData(R.id.item_notice_title,noticeListBean.getTitle());
        viewHolder.setData(R.id.item_notice_time,noticeListBean.getTime());
    }
}
