/*
 * Subclass of IndexweActivity that binds the about-screen views, supplies the ServerDao and moves
 * the agreement request onto a background thread, using the AndroidAnnotations runtime. onCreate
 * installs its own view-change notifier, registers this activity and gets mServerDao before the
 * base onCreate. setContentView then inflates the layout and fires the notifier, so onViewChanged
 * assigns the views, attaches the back button and runs afterViews. Because SettlementAgreement is
 * overridden, the request that afterViews sends runs through BackgroundExecutor instead of on the
 * UI thread. IntentBuilder_ starts this activity from a Context or a support Fragment.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndexweActivity_
    extends IndexweActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ and the base onCreate makes the registration land on
        // this activity's notifier; the earlier one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_indexwe);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The ServerDao is ready before the layout is set, since afterViews sends a request
        // straight away.
        mServerDao = ServerDao_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant fires the notifier, so the view fields are assigned again
        // after any content change.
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

    public static IndexweActivity_.IntentBuilder_ intent(Context context) {
        return new IndexweActivity_.IntentBuilder_(context);
    }

    public static IndexweActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new IndexweActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        index_tv1 = ((TextView) hasViews.internalFindViewById(R.id.index_tv1));
        index_tv3 = ((TextView) hasViews.internalFindViewById(R.id.index_tv3));
        index_tv4 = ((TextView) hasViews.internalFindViewById(R.id.index_tv4));
        index_tv2 = ((TextView) hasViews.internalFindViewById(R.id.index_tv2));
        maincontain = ((RelativeLayout) hasViews.internalFindViewById(R.id.maincontain));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        // The click handler is attached only when the layout has a left_btn view.
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    left_btn();
                }

            });
        }
        // Runs after all view fields are set, because afterViews writes to them and starts the
        // request.
        afterViews();
    }

    @Override
    void SettlementAgreement() {
        // Task id "SettlementAgreement" with zero delay and an empty serial; the id is what
        // onDestroy in IndexweActivity cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SettlementAgreement", 0, "") {


            @Override
            public void execute() {
                try {
                    // Calls the base method on the background thread; the response comes back
                    // through serverDaoRequestListener and is handled on mHandler's thread.
                    com.renranor.starofseaapp.view.usercenter.IndexweActivity_.super.SettlementAgreement();
                } catch (Throwable e) {
                    // Any exception goes to the default uncaught handler, as if it had been thrown
                    // on that thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IndexweActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IndexweActivity_.class);
        }

        /**
         * The fragment's host activity serves as the context, and the fragment is kept so results
         * go back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), IndexweActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order: fragment first, then an activity context with options; any other
            // context starts the screen without a result.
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

    }

}
