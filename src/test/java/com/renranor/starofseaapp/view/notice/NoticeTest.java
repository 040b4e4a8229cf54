/*
 * Tests the notice list and notice detail screens against a freshly reset stub server. The first
 * test waits for three notices, checks the newest comes first, opens it, and builds the detail
 * screen from the started intent. The second builds a detail intent for an unknown id and waits
 * for the server's error text.
 */
package com.renranor.starofseaapp.view.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;
import com.renranor.starofseaapp.bean.NoticeListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import im.delight.android.webview.AdvancedWebView;

@RunWith(AppTestRunner.class)
public class NoticeTest {

    @Test
    public void listShowsNoticesNewestFirstAndOpensOne() {
        TestSupport.freshShop();
        NoticeListActivity_ list = Robolectric.buildActivity(NoticeListActivity_.class).setup().get();
        ListView listview = list.findViewById(R.id.listview);
        TestSupport.await(() -> listview.getAdapter().getCount() == 3);
        // Adapter items are the beans themselves, so the title is read without drawing a row.
        NoticeListBean newest = (NoticeListBean) listview.getAdapter().getItem(0);
        assertEquals("会员卡权益升级", newest.getTitle());
        // A null view works only while the item click handler uses the position alone.
        listview.performItemClick(null, 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(NoticeDetialActivity_.class.getName(), started.getComponent().getClassName());

        NoticeDetialActivity_ detail = Robolectric.buildActivity(NoticeDetialActivity_.class, started).setup().get();
        TextView title = detail.findViewById(R.id.noticedetial_tv);
        // The title arrives with the detail request, so it is awaited.
        TestSupport.await(() -> "会员卡权益升级".equals(title.getText().toString()));
        AdvancedWebView web = detail.findViewById(R.id.notice_webview);
        // The body is loaded as HTML data, and the shadow keeps the last loadDataWithBaseURL call
        // so its data can be compared as is.
        assertEquals("<p>金卡会员享受专属折扣。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void unknownNoticeShowsTheServersAnswer() {
        TestSupport.freshShop();
        // The generated intent builder sets sid "99", an id the fresh server does not hold.
        Intent intent = NoticeDetialActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).sid("99").get();
        NoticeDetialActivity_ detail = Robolectric.buildActivity(NoticeDetialActivity_.class, intent).setup().get();
        TextView empty = detail.findViewById(R.id.progress_empty);
        TestSupport.await(() -> "公告不存在".equals(empty.getText().toString()));
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(empty.isShown());
    }
}
