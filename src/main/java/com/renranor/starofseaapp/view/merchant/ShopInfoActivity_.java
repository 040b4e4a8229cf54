/*
 * Adds extra and view injection to ShopInfoActivity. onCreate reads the ShopBean extra before the
 * parent's onCreate runs, then sets activity_shopinfo. Every setContentView overload fires the
 * notifier, and onViewChanged looks up the views, attaches click listeners and finally calls
 * afterViews. setIntent re-reads the extra. IntentBuilder_ builds the launching intent from a
 * context or a support fragment and puts the bean under BEAN_EXTRA.
 */
package com.renranor.starofseaapp.view.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ShopBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopInfoActivity_
    extends ShopInfoActivity
    implements HasViews, OnViewChangedListener
{

    public final static String BEAN_EXTRA = "bean";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap wraps init_ so that this activity registers on its own notifier.
        // Restoring the previous one is harmless because notifyViewChanged uses the instance
        // field.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so the views are bound and afterViews
        // runs with bean already injected. For example, an intent built with bean(b) gives
        // title_tv the text b.shopname.
        setContentView(R.layout.activity_shopinfo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each overload triggers onViewChanged, so calling setContentView again looks up the views,
     * attaches the listeners and runs afterViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ShopInfoActivity_.IntentBuilder_ intent(Context context) {
        return new ShopInfoActivity_.IntentBuilder_(context);
    }

    public static ShopInfoActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ShopInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        shopinfo_intro_tv = ((TextView) hasViews.internalFindViewById(R.id.shopinfo_intro_tv));
        shopinfo_type_tv = ((TextView) hasViews.internalFindViewById(R.id.shopinfo_type_tv));
        shopinfo_phon_tv = ((TextView) hasViews.internalFindViewById(R.id.shopinfo_phon_tv));
        shopinfo_address_tv = ((TextView) hasViews.internalFindViewById(R.id.shopinfo_address_tv));
        shopinfo_zizhi_tv = ((TextView) hasViews.internalFindViewById(R.id.shopinfo_zizhi_tv));
        shopinfo_image = ((ImageView) hasViews.internalFindViewById(R.id.shopinfo_image));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        // Each listener is attached only if its view exists, so a layout without that id leaves
        // the view without a handler instead of throwing.
        if (shopinfo_phon_tv!= null) {
            shopinfo_phon_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    shopinfo_phon_tv();
                }

            });
        }
        if (shopinfo_zizhi_tv!= null) {
            shopinfo_zizhi_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    shopinfo_zizhi_tv();
                }

            });
        }
        if (shopinfo_address_tv!= null) {
            shopinfo_address_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    shopinfo_address_tv();
                }

            });
        }
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    left_btn();
                }

            });
        }
        // afterViews comes last, after every view field and listener is assigned.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BEAN_EXTRA)) {
                // If the extra is missing, bean keeps its previous value; if it is present but
                // null, bean becomes null.
                bean = ((ShopBean) extras_.getSerializable(BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only bean is refreshed here; afterViews is not rerun, so the displayed fields keep the
        // values from the earlier bean.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShopInfoActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShopInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that a
            // result is delivered to the fragment.
            super(fragment.getActivity(), ShopInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch routing works like this: a fragment builder starts through the fragment; an
            // Activity context uses ActivityCompat with lastOptions; any other context falls back
            // to a plain startActivity, where no result can come back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public ShopInfoActivity_.IntentBuilder_ bean(ShopBean bean) {
            // The bean is stored under BEAN_EXTRA, the same key that injectExtras_ reads.
            return super.extra(BEAN_EXTRA, bean);
        }

    }

}
