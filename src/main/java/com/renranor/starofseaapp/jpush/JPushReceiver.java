package com.renranor.starofseaapp.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renranor.starofseaapp.db.DbPushMessageDao;
import com.renranor.starofseaapp.entities.MEventIndex;
import com.renranor.starofseaapp.entities.PushMessageEntity;
import com.zhl.library.util.TimeManager;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push service's custom messages: each is kept unread for the message centre (its
 * content type is the message type, "1" to "5") and posted on the event bus, which lights the
 * 我的 badges and, for "refresh", reloads an open order list.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessageEntity message = new PushMessageEntity();
        message.setTitle(intent.getStringExtra(JPushInterface.EXTRA_TITLE));
        message.setContent(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        message.setType(intent.getStringExtra(JPushInterface.EXTRA_CONTENT_TYPE));
        // Fixed-width time text, so that lists sorting datetime as a string order it by time.
        message.setDatetime(TimeManager.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        // "0" keeps the message unread until the message centre marks it.
        message.setState("0");
        // Stored before the event is posted, so subscribers that reload from the database see the
        // new row.
        DbPushMessageDao.getInstance(context).insertMessage(message);
        // The event carries the content text; "refresh" is what reloads an open order list.
        EventBus.getDefault().post(new MEventIndex.PushEventType(message.getContent()));
    }
}
