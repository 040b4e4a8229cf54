/*
 * Checks two RecyclerView adapters by binding them in a real layout under Robolectric and reading
 * the rows they produce. The list helper puts the adapter on a plain activity and forces one
 * measure and layout pass, which creates the view holders the tests then fetch by position. The
 * card helper fills the three CardBean fields the card row shows. One test compares the bound
 * texts and the card background picture, and the other taps a row and inspects the intent that the
 * tap started.
 */
package com.lc.sky.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.lc.sky.bean.circle.FindItem;
import com.lc.sky.bean.redpacket.CardBean;
import com.renranor.starofseaapp.AppTestRunner;
import com.renranor.starofseaapp.view.extras.TopNewsDetialActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class HostAdaptersTest {

    /**
     * RecyclerView creates and binds rows only during layout, so without the explicit measure and
     * layout at a fixed 1080x1920 size there would be no view holder to look up by position.
     */
    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * The brand id is what the adapter uses to pick the card's background picture, as the first
     * test shows with 101 against 999.
     */
    private static CardBean card(Integer brand, String number, String name) {
        CardBean card = new CardBean();
        card.setBankBrandId(brand);
        card.setCardNo(number);
        card.setUserName(name);
        return card;
    }

    @Test
    public void cardRowsShowNumberHolderAndTheBanksPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = list(activity, new CardsAdapter(R.layout.item_cards, activity, Arrays.asList(
                card(101, "6217 **** **** 0101", "张海星"), card(999, "6200 **** **** 0999", "李星辰"))));

        View boc = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("6217 **** **** 0101", ((TextView) boc.findViewById(R.id.tv_number)).getText().toString());
        // The adapter shows the holder's name wrapped in parentheses rather than as it is stored.
        assertEquals("(张海星)", ((TextView) boc.findViewById(R.id.tv_name)).getText().toString());
        // Drawables are compared by constant state, since each getDrawable call returns a new
        // instance, but drawables loaded from the same resource share their constant state.
        assertEquals(activity.getDrawable(R.drawable.ic_cardbg_boc).getConstantState(),
                boc.findViewById(R.id.rel_card).getBackground().getConstantState());

        // a bank the adapter does not know: holder and number are shown, with no bank picture
        View unknown = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("(李星辰)", ((TextView) unknown.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("6200 **** **** 0999", ((TextView) unknown.findViewById(R.id.tv_number)).getText().toString());
        assertNull(unknown.findViewById(R.id.rel_card).getBackground());
    }

    @Test
    public void findRowShowsItsNameAndATapOpensItsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FindItem item = new FindItem();
        item.setName("帮助中心");
        item.setUrl("http://127.0.0.1:18080/help.html");
        RecyclerView list = list(activity, new FindItemsAdapter(R.layout.item_find, activity, Arrays.asList(item)));

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("帮助中心", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The click goes to the inner rel_find view, which is where the tap this test depends on
        // is handled.
        row.findViewById(R.id.rel_find).performClick();
        // getNextStartedActivity returns the intent started by the click, and the item's url
        // travels in it under the "url" extra.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopNewsDetialActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/help.html", page.getStringExtra("url"));
    }
}
