/*
 * Prepares ShopMapActivity. The shop name and both coordinates are read from string extras into
 * fields before super.onCreate, and activity_shopmap is set afterwards. Each setContentView
 * overload fires the notifier, and onViewChanged binds the toolbar, title, back button, name label
 * and MapView, wires the back click and calls afterViews. setIntent reads the extras again, but
 * nothing re-centres the map. IntentBuilder_ writes the same three keys and starts the screen from
 * a context or a support fragment.
 */
package com.renranor.starofseaapp.view.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.MapView;
import com.lc.sky.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopMapActivity_
    extends ShopMapActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These three keys are shared by the builder setters and injectExtras_ and must stay identical
     * on both sides.
     */
    public final static String SHOPNAME_EXTRA = "shopname";
    public final static String END_LATITUDE_EXTRA = "endLatitude";
    public final static String END_LONGITUDE_EXTRA = "endLongitude";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ and the base class onCreate run, so only this
        // activity registers with it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the extras are in place, so afterViews sees the name and coordinates.
        setContentView(R.layout.activity_shopmap);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading extras this early means getShopLatLng already has its strings when the layout
        // binding triggers afterViews.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A second setContentView call binds the views again and reruns afterViews, which centres
        // the map again.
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

    public static ShopMapActivity_.IntentBuilder_ intent(Context context) {
        return new ShopMapActivity_.IntentBuilder_(context);
    }

    public static ShopMapActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ShopMapActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        // The back button is kept as a field here, since afterViews makes it visible.
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        shopname_tv = ((TextView) hasViews.internalFindViewById(R.id.shopname_tv));
        mMapView = ((MapView) hasViews.internalFindViewById(R.id.mMapView));
        // Without the back button in the layout, the field stays null and no click is wired.
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ShopMapActivity_.this.left_btn();
                }
            });
        }
        // Runs only once every field above is assigned; afterViews uses mMapView and shopname_tv
        // directly.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras leave all three fields untouched, and getShopLatLng then returns null.
        if (extras_!= null) {
            if (extras_.containsKey(SHOPNAME_EXTRA)) {
                // Each field changes only when its key is present, so an intent passed to
                // setIntent with only some keys mixes new values with old ones.
                shopname = extras_.getString(SHOPNAME_EXTRA);
            }
            if (extras_.containsKey(END_LATITUDE_EXTRA)) {
                endLatitude = extras_.getString(END_LATITUDE_EXTRA);
            }
            if (extras_.containsKey(END_LONGITUDE_EXTRA)) {
                endLongitude = extras_.getString(END_LONGITUDE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields change; afterViews does not run here, so the map and name stay as they
        // are.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShopMapActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShopMapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ShopMapActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result in its own onActivityResult. A plain, non-activity
            // context starts the screen normally and drops the request code.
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

        /**
         * The name is stored as a string extra and shown blank when empty.
         */
        public ShopMapActivity_.IntentBuilder_ shopname(String shopname) {
            return super.extra(SHOPNAME_EXTRA, shopname);
        }

        /**
         * Coordinates travel as text; getShopLatLng trims and parses them, and treats an
         * unreadable value as a missing position.
         */
        public ShopMapActivity_.IntentBuilder_ endLatitude(String endLatitude) {
            return super.extra(END_LATITUDE_EXTRA, endLatitude);
        }

        public ShopMapActivity_.IntentBuilder_ endLongitude(String endLongitude) {
            return super.extra(END_LONGITUDE_EXTRA, endLongitude);
        }

    }

}
