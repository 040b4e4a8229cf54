/*
 * Adds argument injection, view inflation and binding, and thread routing to TopNewsFragment.
 * onCreate registers this fragment on its own notifier and reads the type argument. onCreateView
 * inflates fragment_topnews when the base returns no view. onViewCreated triggers onViewChanged,
 * which binds listview and mainLayout, wires item clicks and calls afterViews. securedRequest runs
 * on a background executor, its two callbacks are posted to the main thread, and FragmentBuilder_
 * supplies the arguments.
 */
package com.renranor.starofseaapp.view.extras;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.HeadlineNewsBean;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 新闻头条Fragment
 */
public final class TopNewsFragment_ extends TopNewsFragment implements HasViews, OnViewChangedListener {

    public final static String TYPE_ARG = "type";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap scopes init_'s listener registration to this fragment and is undone
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since there is no content view
        // then.
        return (T)((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment host adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_topnews, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so that destroyed views are not kept. They are rebound the
        // next time the view is created.
        contentView_ = null;
        listview = null;
        mainLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read once, in onCreate; type stays null when no "type" key was given.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the view is created, so internalFindViewById can search
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listview = (ListView) hasViews.internalFindViewById(R.id.listview);
        mainLayout = (FrameLayout) hasViews.internalFindViewById(R.id.mainLayout);
        if (listview!= null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's getItem must return a HeadlineNewsBean, or this cast throws.
                    TopNewsFragment_.this.listview(((HeadlineNewsBean) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Runs after every view creation, so each recreated view starts a fresh request.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(TYPE_ARG)) {
                type = args.getString(TYPE_ARG);
            }
        }
    }

    @Override
    public void doSomethingWithResponse() {
        // Called from the background request, so the base method is posted to the main thread with
        // no delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TopNewsFragment_.super.doSomethingWithResponse();
            }
        }
        , 0);
    }

    @Override
    public void Code210(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TopNewsFragment_.super.Code210(content);
            }
        }
        , 0);
    }

    @Override
    public void securedRequest(final String type) {
        // Moves the blocking base request off the main thread. The base catches Exception itself,
        // so only other throwables reach the default handler here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    TopNewsFragment_.super.securedRequest(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TopNewsFragment>
    {


        @Override
        public TopNewsFragment build() {
            TopNewsFragment_ fragment_ = new TopNewsFragment_();
            // The builder's args bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ type(String type) {
            // Storing a null type still adds the key, so the fragment reads type back as null.
            args.putString(TYPE_ARG, type);
            return this;
        }

    }

}
