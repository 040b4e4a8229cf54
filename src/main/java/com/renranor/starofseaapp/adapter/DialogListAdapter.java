/*
 * Lists the choices in a selection dialog, showing each choice's name and a mark that is visible
 * only when its isChecked flag is true.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.DialogListBean;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

/**
 * 选择列表适配器
 */
public class DialogListAdapter extends CommonAdapter<DialogListBean> {

    public DialogListAdapter(Context context, List<DialogListBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, DialogListBean dialogListBean, int position) {
        viewHolder.setData(R.id.item_name, dialogListBean.name);
        // Uses GONE rather than INVISIBLE, so an unchecked row gives up the space of the mark.
        viewHolder.getView(R.id.item_img).setVisibility(dialogListBean.isChecked ? View.VISIBLE : View.GONE);
    }
}
