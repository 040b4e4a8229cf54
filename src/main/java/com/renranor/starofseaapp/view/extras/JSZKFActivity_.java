/*
 * Concrete screen class that binds JSZKFActivity's fields and puts its work on the right threads.
 * onCreate injects the helpers and intent extras before the parent onCreate runs. setContentView
 * then triggers onViewChanged, which finds every view, attaches the click listeners and finally
 * calls afterViews. securedRequest and UsingToolsPay are sent to BackgroundExecutor, and
 * doSomethingWithResponse and Code210 are posted to the UI thread. IntentBuilder_ opens the screen
 * with its price and sid extras.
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

public final class JSZKFActivity_ extends JSZKFActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These extra keys are written by IntentBuilder_.price and sid and read back by injectExtras_.
     */
    public static final String PRICE_EXTRA = "price";
    public static final String SID_EXTRA = "sid";
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so that the listener registered in init_ lands here.
        // The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that helpers, userInfo, price and sid are set before
        // any view code reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content fires onViewChanged, so afterViews runs at the end of onCreate.
        setContentView(R.layout.activity_jszkf);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        mServerDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so the views are rebound and afterViews runs
        // again whenever the content is replaced.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews uses title_tv, left_btn and price_tv without checks, so the layout must
        // contain those ids. The two buttons below only get listeners when found.
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        emptyTv = hasViews.internalFindViewById(R.id.emptyTv);
        result_layout = hasViews.internalFindViewById(R.id.result_layout);
        licenseidTv = hasViews.internalFindViewById(R.id.licenseidTv);
        licensenumberTv = hasViews.internalFindViewById(R.id.licensenumberTv);
        scoreTv = hasViews.internalFindViewById(R.id.scoreTv);
        name_edt = hasViews.internalFindViewById(R.id.name_edt);
        cardno_edt = hasViews.internalFindViewById(R.id.cardno_edt);
        price_tv = hasViews.internalFindViewById(R.id.price_tv);
        View view_search_btn = hasViews.internalFindViewById(R.id.search_btn);
        if (left_btn != null) {
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    left_btn();
                }
            });
        }
        if (view_search_btn != null) {
            view_search_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    search_btn();
                }
            });
        }
        // Called last, after every field above is assigned.
        afterViews();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a view of the wrong type fails with ClassCastException at the
        // assignment, not here.
        return (T) findViewById(id);
    }

    /**
     * A key overwrites its field only when present. An absent key leaves the previous value, which
     * is null on first launch.
     */
    private void injectExtras_() {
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
        // A new intent updates price and sid, but afterViews is not rerun, so price_tv keeps its
        // old text.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 reaches onResult; other codes stop at super.
        if (requestCode == 1) {
            onResult(resultCode);
        }
    }

    @Override
    public void doSomethingWithResponse(final String licenseid, final String licensenumber, final String score) {
        // The query calls this from a background task, so the update is posted to the UI thread
        // with no delay. The arguments are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                JSZKFActivity_.super.doSomethingWithResponse(licenseid, licensenumber, score);
            }
        }, 0L);
    }

    @Override
    public void Code210(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                JSZKFActivity_.super.Code210(msg);
            }
        }, 0L);
    }

    @Override
    public void securedRequest() {
        // Moves the blocking HTTP call off the UI thread. Any Throwable is passed to the default
        // uncaught-exception handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    JSZKFActivity_.super.securedRequest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void UsingToolsPay() {
        // Same background routing for the charge request, under the task id "UsingToolsPay".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UsingToolsPay", 0L, "") {
            @Override
            public void execute() {
                try {
                    JSZKFActivity_.super.UsingToolsPay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent for this screen, starting it from either a Context or a Fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, JSZKFActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), JSZKFActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes precedence. An Activity context starts with lastOptions, and any
            // other context falls back to startActivity, so no result is delivered.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ price(String price) {
            // Stored as a String, matching the getString read in injectExtras_.
            return super.extra(PRICE_EXTRA, price);
        }

        public IntentBuilder_ sid(String sid) {
            return super.extra(SID_EXTRA, sid);
        }

    }
}
