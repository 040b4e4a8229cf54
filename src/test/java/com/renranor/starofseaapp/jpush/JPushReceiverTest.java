package com.renranor.starofseaapp.jpush;

import static com.renranor.starofseaapp.view.mall.ShopSteps.call;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.ScreenDriver;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.stubserver.ShopService;
import com.renranor.starofseaapp.view.HomeFragmentActivityTest;
import com.renranor.starofseaapp.view.mall.ShopSteps;
import com.renranor.starofseaapp.view.notice.MessageListActivity_;
import com.renranor.starofseaapp.view.order.MyOrderFragActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

@RunWith(AppTestRunner.class)
public class JPushReceiverTest {

    @After
    public void tearDown() {
        ShopSteps.closeAll();
        HomeFragmentActivityTest.closeHomes();
    }

    /**
     * A custom message as the push service sends it, handed to the receivers the manifest declares
     * for it, as the system does (Robolectric's sendBroadcast reaches registered receivers only).
     */
    private static void push(String type, String message) throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        // The action, the category and the package are what queryBroadcastReceivers matches
        // against the receivers declared in the manifest.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "星海商城")
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_CONTENT_TYPE, type);
        // Each matching receiver is created through its no-argument constructor and called
        // directly on the test thread. The await after the loop then runs whatever the receivers
        // posted to the main looper.
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(push, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, push);
        }
        TestSupport.await(() -> true);
    }

    @Test
    public void pushesAreListedLightTheBadgeAndReloadTheOrders() throws Exception {
        ShopService shop = TestSupport.freshShop();
        Activity home = HomeFragmentActivityTest.openHome(null);
        TestSupport.login();
        Activity orders = ShopSteps.start(MyOrderFragActivity_.class, MyOrderFragActivity_.intent(home).get());
        View ordersRoot = orders.getWindow().getDecorView();
        // Waiting for the empty-list text makes sure the first order load has finished before any
        // push arrives, so the later reload can be told apart from it.
        TestSupport.await(() -> ScreenDriver.shows(ordersRoot, R.id.progress_empty, "暂无订单"));

        push("1", "平台升级通知");
        Thread.sleep(1000); // times are kept to the second
        push("3", "您的订单已发货");
        // The fifth child of the tab indicator is the "mine" tab, and its hint_tv is the badge.
        View mine = ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(4);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.hint_tv).getVisibility());
        ListView list = ShopSteps.start(MessageListActivity_.class, new Intent(home, MessageListActivity_.class))
                .findViewById(R.id.listview);
        assertEquals("提醒消息", ShopSteps.text(list.getAdapter().getView(0, null, list), R.id.title));
        assertEquals("平台消息", ShopSteps.text(list.getAdapter().getView(1, null, list), R.id.title));

        call(shop, "ORDERSUBMIT", "m_uid", "10001", "m_psaddress", "张海星 13800000001 东华门街道::1号",
                "m_goods", List.of(Map.of("m_goodsid", "3001", "m_goodsguigeid", "30011", "m_goodsnum", "1")));
        push("5", "refresh");
        TestSupport.await(() -> ScreenDriver.shows(ordersRoot, R.id.item_state, "等待买家付款"));
    }
}
