/*
 * Binds push messages. The content goes into the content view and the title into the time view.
 * The heading and icon come from the type string: "1" or "2" gives a platform message with the
 * xitong icon, and "3" to "5" gives a reminder with the xitong2 icon.
 */
package com.renranor.starofseaapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.PushMessageEntity;
import com.zhl.library.adapter.CommonAdapter;
import com.zhl.library.adapter.ViewHolder;

import java.util.List;

public class MessageAdapter extends CommonAdapter<PushMessageEntity> {

    /**
     * Loaded once per adapter and shared by all rows. Field initializers run after super(...)
     * returns, so mContext must already be set by CommonAdapter's constructor.
     */
    private Drawable platformIcon = mContext.getResources().getDrawable(R.mipmap.xitong);
    private Drawable reminderIcon = mContext.getResources().getDrawable(R.mipmap.xitong2);

    public MessageAdapter(Context context, List<PushMessageEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void dealView(ViewHolder viewHolder, PushMessageEntity pushMessageEntity, int position) {
        viewHolder.setData(R.id.content, pushMessageEntity.getContent());
        viewHolder.setData(R.id.time, pushMessageEntity.getTitle());

        ImageView imageView = (ImageView) viewHolder.getView(R.id.imageview);

        String type = pushMessageEntity.getType();
        if ("1".equals(type) || "2".equals(type)) {
            // "平台消息" means "platform message".
            viewHolder.setData(R.id.title, "平台消息");
            imageView.setImageDrawable(platformIcon);
        } else if ("3".equals(type) || "4".equals(type) || "5".equals(type)) {
            // "提醒消息" means "reminder message".
            viewHolder.setData(R.id.title, "提醒消息");
            imageView.setImageDrawable(reminderIcon);
        }
    }
}
