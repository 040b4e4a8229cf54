/*
 * Subclass that connects the annotated ZNWDActivity to Android: it injects beans and the price and
 * sid extras before the base onCreate, then binds views and click listeners each time content is
 * set, and runs afterViews last. The background and UI-thread methods are overridden to
 * re-dispatch the base implementation through BackgroundExecutor or UiThreadExecutor, so the base
 * class's chain from search to result switches threads at each step. Activity results with request
 * code 1 are sent on to onResult. The nested IntentBuilder_ starts this screen from a Context or a
 * support Fragment, with typed setters for the two extras.
 */
package com.renranor.starofseaapp.view.extras;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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

public final class ZNWDActivity_ extends ZNWDActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and injectExtras_, so both sides must use the
     * same names for the extras to arrive.
     */
    public final static String PRICE_EXTRA = "price";
    public final static String SID_EXTRA = "sid";
    /**
     * Per-instance notifier: listeners registered during init_ attach to it, and every
     * setContentView fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's before init_, so
        // registerOnViewChangedListener inside init_ attaches here, and the previous one is
        // restored after the base onCreate. init_ runs first so that the beans and extras already
        // exist when the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds views and calls afterViews; this
        // works after the restore because notifyViewChanged is called on onViewChangedNotifier_
        // directly.
        setContentView(R.layout.activity_znwd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The three beans come from their getInstance_ factories with this activity as context, and
     * the extras are then read from the launching intent.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        mServerDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload rebinds after the layout changes, so every setContentView call reruns
        // onViewChanged, reattaches the listeners and calls afterViews again.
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

    public static ZNWDActivity_ .IntentBuilder_ intent(Context context) {
        return new ZNWDActivity_ .IntentBuilder_(context);
    }

    public static ZNWDActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new ZNWDActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view whose id is not in the layout comes back null and leaves its field null.
        // Listeners are attached only to views that were found; search_btn is looked up into a
        // local because the base class has no field for it. afterViews runs last so that it sees
        // the bound views.
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        emptyTv = hasViews.internalFindViewById(R.id.emptyTv);
        result_layout = hasViews.internalFindViewById(R.id.result_layout);
        typeTv = hasViews.internalFindViewById(R.id.typeTv);
        contentTv = hasViews.internalFindViewById(R.id.contentTv);
        relquestionTv = hasViews.internalFindViewById(R.id.relquestionTv);
        name_edt = hasViews.internalFindViewById(R.id.name_edt);
        price_tv = hasViews.internalFindViewById(R.id.price_tv);
        View view_search_btn = hasViews.internalFindViewById(R.id.search_btn);
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ZNWDActivity_.this.left_btn();
                }

            }
            );
        }
        if (view_search_btn!= null) {
            view_search_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ZNWDActivity_.this.search_btn();
                }

            }
            );
        }
        afterViews();
    }

    private void injectExtras_() {
        // A null bundle skips both reads, and a key that is absent leaves its field at its
        // previous value, which is null on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PRICE_EXTRA)) {
                price = extras_.getString(PRICE_EXTRA);
            }
            if (extras_.containsKey(SID_EXTRA)) {
                sid = extras_.getString(SID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again here means a newly set intent overwrites price and sid whenever
        // it carries those keys.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first; 1 is the value of REQUEST_SHOUFEI, and only that code
        // reaches onResult, which receives just resultCode while the data intent is dropped.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                onResult(resultCode);
                break;
        }
    }

    @Override
    public void doSomethingWithResponse(final String type, final String content, final String relquestion) {
        // Posts the base implementation to the UI thread with no delay, so background callers such
        // as initdata can update views; the parameters are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ZNWDActivity_.super.doSomethingWithResponse(type, content, relquestion);
                    }

        }
        , 0);
    }

    @Override
    public void Code210(final String content) {
        // Same UI-thread hop for the error path, which is reached both from the background query
        // and from initdata.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ZNWDActivity_.super.Code210(content);
                    }

        }
        , 0);
    }

    @Override
    public void securedRequest() {
        // Queues the base query on BackgroundExecutor; any Throwable that escapes the base method
        // is handed to the default uncaught exception handler rather than ending the task
        // silently.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ZNWDActivity_.super.securedRequest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e );
                }
            }

        }
        );
    }

    @Override
    void UsingToolsPay() {
        // Same background dispatch for the payment request, under the task id UsingToolsPay
        // instead of the empty id used for the query.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UsingToolsPay", 0, "") {
            @Override
            public void execute() {
                try {
                    ZNWDActivity_.super.UsingToolsPay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e );
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent for ZNWDActivity_; the fragment form keeps the fragment so that a
     * started-for-result screen reports back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ZNWDActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ZNWDActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ZNWDActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When a fragment is set, the result goes to that fragment; an Activity context uses
            // ActivityCompat with any stored options; any other context, such as an application
            // Context, falls back to startActivity, so requestCode is ignored and no result comes
            // back.
            Fragment fragmentSupport_ = this.fragmentSupport_;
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

        public ZNWDActivity_ .IntentBuilder_ price(String price) {
            // Stores the value under the key that injectExtras_ reads; the cast restores the
            // builder type so calls can be chained.
            return((ZNWDActivity_ .IntentBuilder_) super.extra(PRICE_EXTRA, price));
        }

        public ZNWDActivity_ .IntentBuilder_ sid(String sid) {
            return((ZNWDActivity_ .IntentBuilder_) super.extra(SID_EXTRA, sid));
        }

    }

}
