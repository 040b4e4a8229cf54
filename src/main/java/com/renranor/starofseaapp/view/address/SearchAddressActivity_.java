/*
 * On creation the screen's notifier is made current and the screen registers with it. Setting the
 * layout then binds the views and calls afterViews. Menu taps are offered to the parent first and
 * then mapped to right_btn or city_layout, list taps pass a PoiInfo, and each change in the search
 * box is passed on as it happens. IntentBuilder_ opens the screen from an activity, a fragment or
 * any other context.
 */
package com.renranor.starofseaapp.view.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lc.sky.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets the search layout, binds its views, the menu (city list, cancel), the search
 * box and the place list, and builds the city list on a background task named "initDatas".
 */
public final class SearchAddressActivity_ extends SearchAddressActivity implements HasViews, OnViewChangedListener {

    /**
     * Fired by each setContentView override; init_ registers this screen with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made current before init_ so the registration lands here. The previous notifier is put
        // back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so code there runs while every view field
        // is still null.
        setContentView(R.layout.activity_searchaddress);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * No beans or extras are injected here; the only step is registering with the current
     * notifier.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated before the parent's method runs, and the parent's return value
        // decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.menu_search_address, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent gets the item first. If it handles the item, right_btn and city_layout are
        // not called for it.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.cancel_btn) {
            right_btn();
            return true;
        }
        if (itemId_ == R.id.city_layout) {
            city_layout();
            return true;
        }
        // Any other id returns false so the system goes on handling the item.
        return false;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No casts are written because internalFindViewById is generic and takes each field's
        // type. A layout whose view has another type still fails with ClassCastException at the
        // assignment.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        listview = hasViews.internalFindViewById(R.id.listview);
        search_edt = hasViews.internalFindViewById(R.id.search_edt);
        mainLayout = hasViews.internalFindViewById(R.id.mainLayout);
        cityLayout = hasViews.internalFindViewById(R.id.cityLayout);
        city_tv = hasViews.internalFindViewById(R.id.city_tv);
        recycleView = hasViews.internalFindViewById(R.id.recycleView);
        indexBar = hasViews.internalFindViewById(R.id.indexBar);
        tvSideBarHint = hasViews.internalFindViewById(R.id.tvSideBarHint);
        if (listview != null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Adapter items must be PoiInfo, since each tapped item is cast to it.
                    SearchAddressActivity_.this.listview((PoiInfo) parent.getAdapter().getItem(position));
                }
            });
        }
        if (search_edt != null) {
            search_edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Called on every change to the text, with the raw CharSequence and the edited
                    // range. The before and after callbacks do nothing.
                    SearchAddressActivity_.this.search_edt(s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        afterViews();
    }

    @Override
    void initDatas() {
        // The parent's initDatas runs off the main thread, so it must not touch views directly.
        // Any Throwable it throws goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("initDatas", 0L, "") {
            @Override
            public void execute() {
                try {
                    SearchAddressActivity_.super.initDatas();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the Fragment constructor; it picks the first branch of startForResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchAddressActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SearchAddressActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start sends the result to the fragment, and an Activity context passes
            // lastOptions along. Any other context starts the screen with no result, ignoring
            // requestCode.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
