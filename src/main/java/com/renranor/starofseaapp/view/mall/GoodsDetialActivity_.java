/*
 * Launches and wires up the goods detail screen on top of GoodsDetialActivity, which supplies the
 * actual behaviour. In onCreate, init_ registers this activity for view-change callbacks, fetches
 * the BigDecimalUtils_ and GoodsDetialPresenter_ instances and copies the "goodsid" extra before
 * the superclass's onCreate runs. After that, setContentView loads the layout, and the notifier
 * calls onViewChanged. onViewChanged binds every view field, attaches the two click handlers and
 * finally calls afterViews. IntentBuilder_ builds the launch intent, carrying the goods id under
 * the same key that injectExtras_ reads.
 */
package com.renranor.starofseaapp.view.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.mybanner.Banner;
import com.renranor.starofseaapp.utils.BigDecimalUtils_;
import com.zhl.library.widget.NoScrollListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoodsDetialActivity_ extends GoodsDetialActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * The intent key for the goods id; IntentBuilder_.goodsid writes the same literal and
     * injectExtras_ reads it back.
     */
    public static final String GOODSID_EXTRA = "goodsid";

    /**
     * This notifier belongs to this activity only; the listener registered in init_ is held here
     * and is told each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public static GoodsDetialActivity_.IntentBuilder_ intent(Context context) {
        return new GoodsDetialActivity_.IntentBuilder_(context);
    }

    public static GoodsDetialActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new GoodsDetialActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this activity's notifier before init_ makes
        // registerOnViewChangedListener(this) attach to it; the previous notifier is put back
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Because init_ ran first, goodsid and both helper instances are already set while the
        // superclass's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so view binding and afterViews happen only
        // after the steps above have finished.
        setContentView(R.layout.activity_goodsdetail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bigDecimalUtils = BigDecimalUtils_.getInstance_(this);
        goodsDetialPresenter = GoodsDetialPresenter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload sends the same notification, so views are bound whichever
        // overload is used; calling any of them again rebinds all fields and listeners and runs
        // afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A field stays null if the current layout lacks its id, which is why both listeners are
     * attached only after a null check.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        mainLayout = hasViews.internalFindViewById(R.id.mainLayout);
        layout_banner = hasViews.internalFindViewById(R.id.layout_banner);
        item_sales_volume = hasViews.internalFindViewById(R.id.item_sales_volume);
        item_price = hasViews.internalFindViewById(R.id.item_price);
        item_title = hasViews.internalFindViewById(R.id.item_title);
        right_tv = hasViews.internalFindViewById(R.id.right_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        right_btn = hasViews.internalFindViewById(R.id.right_btn);
        iv_nav_indicator = hasViews.internalFindViewById(R.id.iv_nav_indicator);
        layout_nav = hasViews.internalFindViewById(R.id.layout_nav);
        layout_03 = hasViews.internalFindViewById(R.id.layout_03);
        listview = hasViews.internalFindViewById(R.id.listview);
        empty_tv = hasViews.internalFindViewById(R.id.empty_tv);
        shopimg = hasViews.internalFindViewById(R.id.shopimg);
        shopname_tv = hasViews.internalFindViewById(R.id.shopname_tv);
        shopcontent_tv = hasViews.internalFindViewById(R.id.shopcontent_tv);
        shop_layout = hasViews.internalFindViewById(R.id.shop_layout);
        item_zytype = hasViews.internalFindViewById(R.id.item_zytype);
        if (left_btn != null) {
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    left_btn();
                }
            });
        }
        if (shop_layout != null) {
            shop_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shop_layout();
                }
            });
        }
        // afterViews comes last, so every field above is already assigned when it runs.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // When there are no extras or the key is absent, goodsid keeps whatever value it already
        // had.
        if (extras_!= null) {
            if (extras_.containsKey(GOODSID_EXTRA)) {
                goodsid = extras_.getString(GOODSID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras here keeps goodsid in line with whatever intent was set most
        // recently.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<GoodsDetialActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GoodsDetialActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the intent's context, while the fragment itself
            // is kept so that results return to it.
            super(fragment.getActivity(), GoodsDetialActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // If a fragment is set, the fragment starts the activity; otherwise an Activity
            // context starts it for a result, applying lastOptions. A non-Activity context starts
            // it plainly, so requestCode is dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public GoodsDetialActivity_.IntentBuilder_ goodsid(String goodsid) {
            // Stores the id under the "goodsid" key, the same value as GOODSID_EXTRA.
            return super.extra("goodsid", goodsid);
        }

    }

}
