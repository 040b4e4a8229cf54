/*
 * Prepares ShopLicense. Extras are copied into fields before super.onCreate, and then
 * activity_shoplicense is set. The setContentView overloads fire the notifier, and onViewChanged
 * binds the toolbar, the title and three image views, wires the back button and calls afterViews.
 * Replacing the intent through setIntent reads the extras again. IntentBuilder_ starts the screen
 * from a context or a support fragment, and its shopBean method stores the shop under the same key
 * the activity later reads.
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

/**
 * Shows the shop's licence images; the shop arrives as the serializable "shopBean" extra.
 */
public final class ShopLicense_
    extends ShopLicense
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes this key and injectExtras_ reads it; if only one side changes, the shop
     * silently arrives as null.
     */
    public final static String SHOP_BEAN_EXTRA = "shopBean";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only during init_ and the base class onCreate; the previous one
        // is restored straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_shoplicense);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Done before the layout is set, so shopBean is already filled in when afterViews runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so setting the content again binds the views again and reruns
        // afterViews.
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

    public static ShopLicense_.IntentBuilder_ intent(Context context) {
        return new ShopLicense_.IntentBuilder_(context);
    }

    public static ShopLicense_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ShopLicense_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        // Three separate image views are bound here.
        shoplicens_img1 = ((ImageView) hasViews.internalFindViewById(R.id.shoplicens_img1));
        shoplicens_img2 = ((ImageView) hasViews.internalFindViewById(R.id.shoplicens_img2));
        shoplicens_img3 = ((ImageView) hasViews.internalFindViewById(R.id.shoplicens_img3));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ShopLicense_.this.left_btn();
                }
            });
        }
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or with the key absent, shopBean keeps its current value: null on first
        // creation, or the earlier shop after setIntent.
        if (extras_!= null) {
            if (extras_.containsKey(SHOP_BEAN_EXTRA)) {
                shopBean = ((ShopBean) extras_.getSerializable(SHOP_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the field is refreshed; afterViews is not called again here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShopLicense_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShopLicense_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ShopLicense_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // A fragment route delivers the result to the fragment. A plain, non-activity
                // context falls back to startActivity and ignores the request code.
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

        public ShopLicense_.IntentBuilder_ shopBean(ShopBean shopBean) {
            // ShopBean goes in as a Serializable extra, which matches the getSerializable read in
            // injectExtras_.
            return super.extra(SHOP_BEAN_EXTRA, shopBean);
        }

    }

}
