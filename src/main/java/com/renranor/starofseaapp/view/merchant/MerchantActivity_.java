/*
 * Builds MerchantActivity at runtime. In onCreate it registers itself for view-change
 * notification, creates the presenter and reads the shopBean extra, all before super.onCreate. It
 * then sets the activity_merchant layout. Every setContentView notifies onViewChanged, which looks
 * up the views, binds the two click handlers and finally calls afterViews, so the presenter and
 * extras are ready by then. IntentBuilder_ creates launch intents from a Context or a Fragment,
 * carrying the ShopBean under SHOP_BEAN_EXTRA.
 */
package com.renranor.starofseaapp.view.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ShopBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MerchantActivity_
    extends MerchantActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The key used both by IntentBuilder_.shopBean to write the bean and by injectExtras_ to read
     * it.
     */
    public final static String SHOP_BEAN_EXTRA = "shopBean";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ lands on it. The previous
        // notifier is restored after super.onCreate, so other notifiers are left unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. The override below then fires onViewChanged and
        // afterViews.
        setContentView(R.layout.activity_merchant);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Creates a new presenter for each activity instance. Its colors and ServerDao are
        // resolved from this context.
        merchantPresenter = MerchantPresenter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call to any setContentView overload repeats the view lookup and runs afterViews
        // again.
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

    public static MerchantActivity_.IntentBuilder_ intent(Context context) {
        return new MerchantActivity_.IntentBuilder_(context);
    }

    public static MerchantActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new MerchantActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Assigns every view field before anything uses it, which is why afterViews is called last.
     */
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        iv_nav_indicator = hasViews.internalFindViewById(R.id.iv_nav_indicator);
        layout_nav = hasViews.internalFindViewById(R.id.layout_nav);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        ctb = hasViews.internalFindViewById(R.id.ctb);
        nestedScrollView = hasViews.internalFindViewById(R.id.nestedScrollView);
        shopimg = hasViews.internalFindViewById(R.id.shopimg);
        shopname_tv = hasViews.internalFindViewById(R.id.shopname_tv);
        shopcontent_tv = hasViews.internalFindViewById(R.id.shopcontent_tv);
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View view_shop_layout = hasViews.internalFindViewById(R.id.shop_layout);
        // Layouts without these ids simply get no listener, instead of failing.
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MerchantActivity_.this.left_btn();
                }

            }
            );
        }
        if (view_shop_layout!= null) {
            view_shop_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MerchantActivity_.this.shop_layout();
                }

            }
            );
        }
        afterViews();
    }

    private void injectExtras_() {
        // If the intent carries no extras or no such key, shopBean keeps its previous value, which
        // is null on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SHOP_BEAN_EXTRA)) {
                shopBean = ((ShopBean) extras_.getSerializable(SHOP_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent also re-reads the bean. Only the field changes, and nothing reruns
        // afterViews.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MerchantActivity_.IntentBuilder_>
    {

        /**
         * When set, results are delivered to this fragment instead of to an activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MerchantActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), MerchantActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries three start paths in order: the fragment, then an Activity context with the stored
         * options, then a plain start.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // With a non-Activity context the request code is dropped and no result comes
                    // back.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public MerchantActivity_.IntentBuilder_ shopBean(ShopBean shopBean) {
            // Stores the bean as an extra, which injectExtras_ later reads back as a Serializable.
            return super.extra(SHOP_BEAN_EXTRA, shopBean);
        }

    }

}
