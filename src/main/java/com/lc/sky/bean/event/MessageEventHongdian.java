package com.lc.sky.bean.event;

/**
 * EventBus event of the chat host telling its screens to refresh their red dot (红点) of unread
 * messages; subscribers such as EshopMainFragment receive it on the main thread.
 */
public class MessageEventHongdian {
}
