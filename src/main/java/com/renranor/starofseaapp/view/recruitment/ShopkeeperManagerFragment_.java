/*
 * Binds the fragment's views, sets its services and arguments, and runs the shop money request off
 * the main thread. onCreate registers this object with its own view notifier and sets serverDao,
 * userInfo and allmoney. After the view exists, onViewCreated fires onViewChanged, which looks up
 * each view and then calls afterViews, so the services are set before the first request goes out.
 * onDestroyView clears every view reference, and the base handler relies on that to ignore late
 * replies. FragmentBuilder_ creates instances together with their arguments bundle.
 */
package com.renranor.starofseaapp.view.recruitment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.zhl.library.widget.NoScrollListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopkeeperManagerFragment_ extends ShopkeeperManagerFragment implements HasViews, OnViewChangedListener {

    public static final String ALLMONEY_ARG = "allmoney";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so registerOnViewChangedListener attaches
        // this fragment to its own notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the fragment layout when the base class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shopkeepermanager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling tv_title here is what the base handler checks to drop replies once the view is
        // destroyed.
        contentView_ = null;
        listview = null;
        zuoriTv = null;
        leijiTv = null;
        tv_title = null;
        mainLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        serverDao = ServerDao_.getInstance_(getActivity());
        userInfo = UserInfoEntity_.getInstance_(getActivity());
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has stored the root view, so lookups made earlier find
        // nothing.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listview = (NoScrollListView) hasViews.internalFindViewById(R.id.listview);
        zuoriTv = (TextView) hasViews.internalFindViewById(R.id.zuoriTv);
        leijiTv = (TextView) hasViews.internalFindViewById(R.id.leijiTv);
        tv_title = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        mainLayout = (FrameLayout) hasViews.internalFindViewById(R.id.mainLayout);
        // afterViews runs only after all five lookups, so it can use listview and mainLayout
        // directly.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments, or without this key, allmoney keeps its current value.
        if (args_!= null) {
            if (args_.containsKey(ALLMONEY_ARG)) {
                allmoney = args_.getString(ALLMONEY_ARG);
            }
        }
    }

    @Override
    void ShopMoneyDetail() {
        // Runs the base request on BackgroundExecutor under the id "ShopMoneyDetail" with no
        // delay. That is the id onDestroy cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ShopMoneyDetail", 0L, "") {

            @Override
            public void execute() {
                try {
                    ShopkeeperManagerFragment_.super.ShopMoneyDetail();
                } catch (Throwable e) {
                    // Failures go to the default uncaught exception handler instead of being lost
                    // on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ShopkeeperManagerFragment> {


        @Override
        public ShopkeeperManagerFragment build() {
            ShopkeeperManagerFragment_ fragment_ = new ShopkeeperManagerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the value under the same key that injectFragmentArguments_ reads through
         * ALLMONEY_ARG.
         */
        public FragmentBuilder_ allmoney(String allmoney) {
            args.putString("allmoney", allmoney);
            return this;
        }

    }

}
