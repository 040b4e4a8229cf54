/*
 * Shows contacts with an avatar decoded from stored bytes and a name, and always hides the state
 * view. An add control appears only for entries that are not already friends. Tapping add passes
 * the contact's name to the AddfriendCallback given to the four-argument constructor.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ContactsBean;
import com.renranor.starofseaapp.callback.AddfriendCallback;
import com.renranor.starofseaapp.utils.BitmapByteUtils;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class ContactsAdapter extends CommonAdapter<ContactsBean>{

    public ContactsAdapter(Context context, List<ContactsBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /**
     * Assigned only by the four-argument constructor.
     */
    private AddfriendCallback callback;
    public ContactsAdapter(Context context, List<ContactsBean> mDatas, int itemLayoutId,AddfriendCallback callback) {
        super(context, mDatas, itemLayoutId);
        this.callback=callback;
    }

    @Override
    public void dealView(ViewHolder viewHolder, final ContactsBean contactsBean, int position) {
        ((ImageView)viewHolder.getView(R.id.headimg)).setImageBitmap(BitmapByteUtils.byteToBitmap(contactsBean.getImgByte()));
        viewHolder.setData(R.id.item_name, contactsBean.getName());
        viewHolder.getView(R.id.item_state).setVisibility(View.GONE);
        // Visibility is set in both branches, so each row follows its own friend flag. The click
        // listener is attached only in the non-friend branch.
        if (contactsBean.isfriend()) {
            viewHolder.getView(R.id.add_tv).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.add_tv).setVisibility(View.VISIBLE);
            ((TextView)viewHolder.getView(R.id.add_tv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes only the name, so the receiver identifies the contact by its name
                    // string.
                    callback.addcallback(contactsBean.getName());
                }
            });
        }
    }
}
