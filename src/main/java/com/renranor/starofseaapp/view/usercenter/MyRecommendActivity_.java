/*
 * Prepares MyRecommendActivity for use: it fills in the user entity and the server helper,
 * inflates activity_myrecommend, looks up the views and the back button, then calls afterViews.
 * The lookups are driven by onViewChangedNotifier_, which fires on each setContentView call, so
 * binding happens only once a layout exists. GetRecommendList is moved onto a BackgroundExecutor
 * task whose id matches the one onDestroy cancels. IntentBuilder_ starts the screen from a context
 * or from a support fragment.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.zhl.library.widget.NoScrollListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class MyRecommendActivity_
        extends MyRecommendActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier the current one while init_ runs, so the
        // listener registration in init_ goes to onViewChangedNotifier_. The previous notifier is
        // restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged, which binds the fields and
        // runs afterViews, so the first request starts here.
        setContentView(R.layout.activity_myrecommend);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
    }

    /**
     * Every overload notifies, so a later content change rebinds the fields and runs afterViews
     * again, which starts a fresh page-1 load.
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
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if a layout view's class differs from the field it is assigned to, the
        // assignment in onViewChanged throws ClassCastException.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        listview = hasViews.internalFindViewById(R.id.listview);
        numTv = hasViews.internalFindViewById(R.id.numTv);
        emptyTv = hasViews.internalFindViewById(R.id.emptyTv);
        recommendTv = hasViews.internalFindViewById(R.id.recommendTv);
        mainLayout = hasViews.internalFindViewById(R.id.mainLayout);
        pullToRefreshScrollView = hasViews.internalFindViewById(R.id.pullToRefreshScrollView);
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        // If the layout has no left_btn, no back listener is set and the screen can still be left
        // by other means.
        if (view_left_btn != null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyRecommendActivity_.this.left_btn();
                }
            });
        }
        afterViews();
    }

    @Override
    void GetRecommendList() {

        // Runs the base request with no delay instead of on the caller's thread. Any Throwable is
        // handed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GetRecommendList", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyRecommendActivity_.super.GetRecommendList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });

    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyRecommendActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so startForResult
         * can deliver the result to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyRecommendActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment is tried first, then an Activity context, since both can receive a
            // result. Any other context only starts the activity, and requestCode goes unused.
            if (fragmentSupport_ != null) {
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
    }
}
