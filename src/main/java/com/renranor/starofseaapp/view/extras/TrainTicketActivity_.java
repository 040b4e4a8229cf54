/*
 * Binds the screen of TrainTicketActivity and sets which thread each of its steps runs on.
 * onCreate injects the helper singletons and the price and sid extras, then sets the layout; that
 * call triggers onViewChanged, which looks up the view fields, attaches the three click listeners
 * and calls afterViews last. securedRequest, dealData and UsingToolsPay are re-run on
 * BackgroundExecutor, while doSomethingWithResponse, Code210 and refreshData are posted to the UI
 * thread, so the parent's background work can update views through them. IntentBuilder_ starts the
 * screen with the two extras.
 */
package com.renranor.starofseaapp.view.extras;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainTicketActivity_
    extends TrainTicketActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_ and written by IntentBuilder_.
     */
    public static final String PRICE_EXTRA = "price";
    public static final String SID_EXTRA = "sid";
    /**
     * Collects the listeners registered during init_ and calls them whenever a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ runs, so
        // registerOnViewChangedListener attaches to it; the previous notifier is restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, after the helpers and extras are injected, so onViewChanged and afterViews see
        // them.
        setContentView(R.layout.activity_trainticket);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        mServerDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        // Extras are read before the layout is set, so afterViews can already format price.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so view binding and afterViews run again after
        // each layout change.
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

    /**
     * Usage: TrainTicketActivity_.intent(context).price(p).sid(s) followed by a start call;
     * startForResult(1) makes the result reach onResult.
     */
    public static TrainTicketActivity_ .IntentBuilder_ intent(Context context) {
        return new TrainTicketActivity_ .IntentBuilder_(context);
    }

    public static TrainTicketActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new TrainTicketActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        emptyTv = hasViews.internalFindViewById(R.id.emptyTv);
        listview = hasViews.internalFindViewById(R.id.listview);
        name_edt = hasViews.internalFindViewById(R.id.name_edt);
        cardno_edt = hasViews.internalFindViewById(R.id.cardno_edt);
        price_tv = hasViews.internalFindViewById(R.id.price_tv);
        checkbox = hasViews.internalFindViewById(R.id.checkbox);
        pullToRefreshScrollView = hasViews.internalFindViewById(R.id.pullToRefreshScrollView);
        // The search button and the checkbox row have no fields; they are looked up here only to
        // attach listeners, and a view missing from the layout gets no listener.
        View view_search_btn = hasViews.internalFindViewById(R.id.search_btn);
        View view_check_layout = hasViews.internalFindViewById(R.id.check_layout);
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TrainTicketActivity_ .this.left_btn();
                }

            }
            );
        }
        if (view_search_btn!= null) {
            view_search_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TrainTicketActivity_ .this.search_btn();
                }

            }
            );
        }
        if (view_check_layout!= null) {
            view_check_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TrainTicketActivity_ .this.check_layout();
                }

            }
            );
        }
        // Called only after every listener is attached.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("price")) {
                price = extras_.getString("price");
            }
            if (extras_.containsKey("sid")) {
                sid = extras_.getString("sid");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is passed on to onResult; other codes are ignored here.
        switch (requestCode) {
            case  1 :
                onResult(resultCode);
                break;
        }
    }

    @Override
    public void doSomethingWithResponse() {
        // Posted to the UI thread because the parent calls this from initdata on a background
        // thread; with zero delay it runs as soon as the main looper reaches it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TrainTicketActivity_ .super .doSomethingWithResponse();
            }

        }
        , 0L);
    }

    @Override
    public void Code210(final String content) {
        // content is final so the posted runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TrainTicketActivity_ .super .Code210(content);
            }

        }
        , 0L);
    }

    @Override
    void refreshData() {
        // dealData runs in the background, so the adapter update and the end of the pull are
        // posted here.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TrainTicketActivity_ .super .refreshData();
            }

        }
        , 0L);
    }

    @Override
    public void securedRequest() {
        // The parent's network call runs on BackgroundExecutor; its own catch handles Exception,
        // so only other throwables reach the handler below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TrainTicketActivity_ .super .securedRequest();
                } catch (Throwable e) {
                    // Hands the throwable to the default uncaught-exception handler so it is not
                    // lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void dealData() {
        // Paging also runs in the background; the refreshData call at its end posts back to the UI
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TrainTicketActivity_ .super .dealData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void UsingToolsPay() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UsingToolsPay", 0L, "") {


            @Override
            public void execute() {
                try {
                    TrainTicketActivity_ .super .UsingToolsPay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder< TrainTicketActivity_ .IntentBuilder_>
    {

        /**
         * Set only when started from a fragment, so the result goes back to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TrainTicketActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context.
            super(fragment.getActivity(), TrainTicketActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start returns the result to the fragment, and an Activity context uses
            // ActivityCompat with any options. Other contexts cannot receive a result, so the
            // screen is started plainly and requestCode is dropped.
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

        public TrainTicketActivity_ .IntentBuilder_ price(String price) {
            return super.extra("price", price);
        }

        public TrainTicketActivity_ .IntentBuilder_ sid(String sid) {
            return super.extra("sid", sid);
        }

    }

}
