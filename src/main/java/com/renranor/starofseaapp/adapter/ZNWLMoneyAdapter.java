/*
 * Binds each amount option to a row: a checkbox takes its checked state from the bean, and a text
 * view shows the money value.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.MoneyBean;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class ZNWLMoneyAdapter extends CommonAdapter<MoneyBean> {

    public ZNWLMoneyAdapter(Context context, List<MoneyBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder helper, MoneyBean money, int position) {
        CheckBox check = (CheckBox) helper.getView(R.id.checkbox);
        // No listener is attached here, so this bind only copies the bean's state into the box.
        check.setChecked(money.isChecked());
        helper.setData(R.id.item_money,money.getMoney());
    }
}
