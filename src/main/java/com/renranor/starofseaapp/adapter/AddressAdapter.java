/*
 * Fills each address row with the name, the phone, a joined address line and a default-address
 * checkbox. Taps on the row's default, delete and edit controls go to one IAddressAdapterCallBack
 * that the owning screen registers. Each listener reads the callback field only when it is tapped,
 * so the callback can be registered after the list is shown. With no callback set, taps do
 * nothing. Every tap passes the row's position and its bean.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.AddressBean;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class AddressAdapter extends CommonAdapter<AddressBean> {

    /**
     * Can be called at any time, because the click listeners look up this field only at tap time.
     */
    public void setmIAddressAdapterCallBack(IAddressAdapterCallBack mIAddressAdapterCallBack) {
        this.mIAddressAdapterCallBack = mIAddressAdapterCallBack;
    }

    private IAddressAdapterCallBack mIAddressAdapterCallBack;

    public AddressAdapter(Context context, List<AddressBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, final AddressBean addressBean, final int position) {
        viewHolder.setData(R.id.item_name, addressBean.name);
        viewHolder.setData(R.id.item_phone, addressBean.phone);
        // The four parts are joined with no separator: province "A", city "B", district "C" and
        // detail "D1" give "ABCD1". A null part would appear as the text "null".
        viewHolder.setData(R.id.item_addr, addressBean.province + addressBean.city + addressBean.district + addressBean
                .detial);
        ((CheckBox) viewHolder.getView(R.id.checkbox)).setChecked(addressBean.isDefault);

        // The label color is set in both branches, so every bind sets it from the current bean's
        // flag: orange for the default address and the other color otherwise.
        if(addressBean.isDefault){
            ((TextView) viewHolder.getView(R.id.item_moren)).setTextColor(mContext.getResources().getColor(R.color.orange));
        }else{
            ((TextView) viewHolder.getView(R.id.item_moren)).setTextColor(mContext.getResources().getColor(R.color.biaoti));
        }

        // position and addressBean are final captures, so each listener reports the item that this
        // row was bound to.
        viewHolder.getView(R.id.check_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIAddressAdapterCallBack != null)
                    mIAddressAdapterCallBack.setMoRenAddress(position, addressBean);
            }
        });
        viewHolder.getView(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIAddressAdapterCallBack != null)
                    mIAddressAdapterCallBack.deleteAddress(position, addressBean);
            }
        });
        viewHolder.getView(R.id.item_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIAddressAdapterCallBack != null)
                    mIAddressAdapterCallBack.editAddress(position, addressBean);
            }
        });
    }

    /**
     * Each method receives the tapped row's position and bean, and the implementer decides what to
     * change.
     */
    public interface IAddressAdapterCallBack {
        void setMoRenAddress(int position, AddressBean addressBean);

        void deleteAddress(int position, AddressBean addressBean);

        void editAddress(int position, AddressBean addressBean);
    }
}
