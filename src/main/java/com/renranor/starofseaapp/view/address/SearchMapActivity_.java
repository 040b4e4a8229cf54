/*
 * Follows the same creation order as the other screens here. Its notifier is made current, the
 * screen registers with it and the parent's onCreate runs. Setting the layout then binds ten
 * views, wires three click listeners and one list listener, and ends in afterViews. No extras and
 * no background tasks are handled here.
 */
package com.renranor.starofseaapp.view.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lc.sky.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets the map layout, binds its views and clicks, and hands the search screen's
 * answer (request code 100) to onResult.
 */
public final class SearchMapActivity_ extends SearchMapActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this screen. setContentView fires it, and onViewChanged answers.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before init_ so the registration goes to this notifier, then restored after
        // the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_searchmap);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for ids absent from the layout. onViewChanged checks the clickable views
        // for null before setting their listeners.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the views are inflated. Calling setContentView again would
     * rebind every field and rerun afterViews.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are null until this runs, so the parent can use mMapView and the other views
        // only from afterViews on.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        rightimg = hasViews.internalFindViewById(R.id.rightimg);
        rightimg_btn = hasViews.internalFindViewById(R.id.rightimg_btn);
        mMapView = hasViews.internalFindViewById(R.id.mMapView);
        listview = hasViews.internalFindViewById(R.id.listview);
        map_bubbleText = hasViews.internalFindViewById(R.id.map_bubbleText);
        location_btn = hasViews.internalFindViewById(R.id.location_btn);
        point_image = hasViews.internalFindViewById(R.id.point_image);
        if (left_btn != null) {
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchMapActivity_.this.left_btn();
                }
            });
        }
        if (rightimg_btn != null) {
            rightimg_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchMapActivity_.this.rightimg_btn();
                }
            });
        }
        if (location_btn != null) {
            location_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchMapActivity_.this.location_btn();
                }
            });
        }
        if (listview != null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Adapter items must be PoiInfo, since each tapped item is cast to it.
                    SearchMapActivity_.this.listview((PoiInfo) parent.getAdapter().getItem(position));
                }
            });
        }
        // afterViews runs after all four listeners are set.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handler runs first for every request code. Codes other than 100 get only
        // that handling.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            onResult(resultCode, data);
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Non-null only when built through the Fragment constructor.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchMapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() supplies the context, so build this only from an attached
            // fragment.
            super(fragment.getActivity(), SearchMapActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                // No result comes back on this path, and requestCode is not used.
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
