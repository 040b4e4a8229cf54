/*
 * Checks the headline news screen, whose pages are TopNewsFragment instances. The first page lists
 * two headlines and opens the tapped one's URL in the detail screen. The second page, and a detail
 * screen opened with no extras, show the empty text instead.
 */
package com.renranor.starofseaapp.view.extras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

@RunWith(AppTestRunner.class)
public class HeadlineNewsTest {

    /**
     * Waits until the fragment manager holds more than index fragments, then reads that page's
     * view freshly from the manager.
     */
    private static View page(HeadlineNewsActivity_ news, int index) {
        List<Fragment> pages = news.getSupportFragmentManager().getFragments();
        TestSupport.await(() -> pages.size() > index);
        return ((TopNewsFragment) news.getSupportFragmentManager().getFragments().get(index)).getView();
    }

    @Test
    public void headlinesListAndOpenAnArticle() {
        TestSupport.freshShop();
        HeadlineNewsActivity_ news = Robolectric.buildActivity(HeadlineNewsActivity_.class).setup().get();
        ListView list = page(news, 0).findViewById(R.id.listview);
        TestSupport.await(() -> list.getAdapter().getCount() == 2);
        // The second headline is tapped, so its URL, ending in top2.html, is the one the detail
        // web view loads.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(news).getNextStartedActivity();
        assertEquals(TopNewsDetialActivity_.class.getName(), started.getComponent().getClassName());

        TopNewsDetialActivity_ detail = Robolectric.buildActivity(TopNewsDetialActivity_.class, started).setup().get();
        assertEquals("新闻详情", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        WebView web = detail.findViewById(R.id.webview);
        assertEquals("http://news.example/top2.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aSectionWithoutNewsAndAnArticleWithoutLinkShowNoContent() {
        TestSupport.freshShop();
        HeadlineNewsActivity_ news = Robolectric.buildActivity(HeadlineNewsActivity_.class).setup().get();
        View society = page(news, 1);
        TextView empty = society.findViewById(R.id.progress_empty);
        // The second page's section has no headlines, so its empty view is awaited to show the
        // no-content text.
        TestSupport.await(() -> "暂无内容".equals(empty.getText().toString()));

        // Built with no intent extras, the detail screen has no link and shows the empty text
        // instead of loading a page.
        TopNewsDetialActivity_ detail = Robolectric.buildActivity(TopNewsDetialActivity_.class).setup().get();
        assertEquals("暂无内容", ((TextView) detail.findViewById(R.id.progress_empty)).getText().toString());
    }
}
