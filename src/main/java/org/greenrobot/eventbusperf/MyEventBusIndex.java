/*
 * Maps subscriber classes to ready-made lists of their event-handler methods, so an EventBus can
 * find handlers by a table lookup instead of scanning each class. The static initializer fills the
 * table once, when the class is loaded, by passing each entry through putIndex, and
 * getSubscriberInfo then answers lookups by exact class. Each method entry gives a handler name
 * and its event type, and may also give a delivery thread, a priority and a sticky flag.
 */
package org.greenrobot.eventbusperf;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the subscriber class itself, so a subclass of a listed class gets no entry of its
     * own.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Filled only inside this static block and never changed afterwards.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The boolean passed to SimpleSubscriberInfo is EventBus's flag for also checking
        // superclasses. Here five handlers share the name onEvent and differ only in event type.
        // The first two use the five-argument form: priority 1 and sticky true, so they take
        // precedence over priority-0 handlers of the same event and also receive the last sticky
        // event posted.
        putIndex(new SimpleSubscriberInfo(com.renranor.starofseaapp.view.HomeFragmentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.GoToEventType.class, ThreadMode.MAIN, 1, true),
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.CompleteEventType.class, ThreadMode.MAIN, 1, true),
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.LoginEventType.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.PushEventType.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.RefreshUserInfoEventType.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renranor.starofseaapp.view.usercenter.RechargeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.WXPayEventType.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renranor.starofseaapp.view.usercenter.CardFeePayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.WXPayEventType.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renranor.starofseaapp.view.mainfragment.ContactsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.RefreshFriendsEventType.class, ThreadMode.MAIN),
        }));

        // The two-argument form names no thread mode, priority or sticky flag, so the library's
        // defaults apply to this handler.
        putIndex(new SimpleSubscriberInfo(com.renranor.starofseaapp.view.order.AllOrderFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", com.renranor.starofseaapp.entities.MEventIndex.PushEventType.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.renranor.starofseaapp.view.mainfragment.ConversationListFragment2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.LoginEventType.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renranor.starofseaapp.view.recruitment.IIOTOrderPayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.WXPayEventType.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renranor.starofseaapp.view.mainfragment.MineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.PushEventType.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.LoginEventType.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renranor.starofseaapp.view.mainfragment.ShopCartFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.SubmitEventType.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renranor.starofseaapp.view.mall.MallPayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.renranor.starofseaapp.entities.MEventIndex.WXPayEventType.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A later entry for the same subscriber class would replace the earlier one, because map keys
     * are unique.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Matching is by exact class equality through the map's key lookup; any class not
        // registered above yields null, meaning this index has no entry for it.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
