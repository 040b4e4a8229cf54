/*
 * Extends NearFragment to wire it into the fragment lifecycle. onCreate makes this instance's
 * notifier current while init_ registers the listener and injects serverDao and
 * dialogProgressHelper. onCreateView keeps the root view for lookups, and onViewCreated fires the
 * notifier, which binds views, the two filter clicks and the list item click, then runs
 * afterViews. getShopList and getShopTypes are overridden to run the parent's request code as
 * BackgroundExecutor tasks, under the ids that NearFragment.onDestroy cancels.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates the nearby-shops layout, injects the helpers, binds views and clicks and
 * runs the two server requests on BackgroundExecutor under the ids onDestroy cancels.
 */
public final class NearFragment_ extends NearFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Helpers are injected before super.onCreate, so they exist before any view or request
        // code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // fragment_near is inflated only when the parent returns no view, and it is not
            // attached to container.
            contentView_ = inflater.inflate(R.layout.fragment_near, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the bound views frees the old hierarchy; onViewChanged binds new
        // ones when the view is recreated.
        contentView_ = null;
        toolbar = null;
        title_tv = null;
        left_btn = null;
        type_layout = null;
        type_tv = null;
        distance_layout = null;
        distance_tv = null;
        mainLayout = null;
        listview = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both helpers come from getInstance_ with the activity as context.
        serverDao = ServerDao_.getInstance_(getActivity());
        dialogProgressHelper = DialogProgressHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after super ensures views are bound before afterViews starts the first request.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        title_tv = (TextView) hasViews.internalFindViewById(R.id.title_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        type_layout = hasViews.internalFindViewById(R.id.type_layout);
        type_tv = (TextView) hasViews.internalFindViewById(R.id.type_tv);
        distance_layout = hasViews.internalFindViewById(R.id.distance_layout);
        distance_tv = (TextView) hasViews.internalFindViewById(R.id.distance_tv);
        mainLayout = (FrameLayout) hasViews.internalFindViewById(R.id.mainLayout);
        listview = (ListView) hasViews.internalFindViewById(R.id.listview);
        if (type_layout != null) {
            type_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NearFragment_.this.type_layout();
                }
            });
        }
        if (distance_layout != null) {
            distance_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NearFragment_.this.distance_layout();
                }
            });
        }
        if (listview != null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row's object comes from the adapter's getItem and is cast to ShopBean,
                    // so the adapter must hold ShopBean items.
                    NearFragment_.this.listview((ShopBean) parent.getAdapter().getItem(position));
                }
            });
        }
        // afterViews runs last, so refreshMethod starts the shop request only after listview and
        // mainLayout are bound.
        afterViews();
    }

    @Override
    void getShopList() {
        // The task id "getShopList" lets onDestroy cancel it; the 0L delay starts it at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getShopList", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The parent body runs on the worker thread, and any Throwable is passed to
                    // the default uncaught-exception handler instead of being lost inside the
                    // executor.
                    NearFragment_.super.getShopList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getShopTypes() {
        // Runs under the id "getShopTypes", which onDestroy cancels separately from the shop list
        // task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getShopTypes", 0L, "") {
            @Override
            public void execute() {
                try {
                    NearFragment_.super.getShopTypes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NearFragment> {

        @Override
        public NearFragment build() {
            // The instance returned is the wiring subclass, so its views, helpers and background
            // tasks are set up once it is attached.
            NearFragment_ fragment_ = new NearFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
