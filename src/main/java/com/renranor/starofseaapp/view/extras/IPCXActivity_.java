/*
 * Binds IPCXActivity to its layout and its launch inputs. Before the superclass onCreate, onCreate
 * obtains the user info, server DAO and progress-dialog helper and copies the price and sid
 * extras; it then sets activity_ipcx, which fires onViewChanged to look up the views, attach the
 * back and search clicks and call afterViews. securedRequest and UsingToolsPay are moved to
 * background threads, while doSomethingWithResponse and Code210 are posted to the UI thread, so
 * background work can call them directly. A result for request code 1 goes to onResult, and
 * IntentBuilder_ starts the screen with both extras.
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

public final class IPCXActivity_ extends IPCXActivity implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by injectExtras_ and the builder's price and sid setters. Extras put
     * under any other key are not read.
     */
    public final static String PRICE_EXTRA = "price";
    public final static String SID_EXTRA = "sid";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while init_ registers on it and super.onCreate
        // runs, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here is what runs onViewChanged and afterViews, so the extras and
        // helpers are already in place by then.
        setContentView(R.layout.activity_ipcx);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Runs before super.onCreate, so helpers and extras are in place before afterViews reads the
     * price.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        mServerDao = ServerDao_.getInstance_(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        injectExtras_();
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
    public void onViewChanged(HasViews hasViews) {
        title_tv = (TextView) hasViews.internalFindViewById(R.id.title_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        price_tv = (TextView) hasViews.internalFindViewById(R.id.price_tv);
        name_edt = (EditText) hasViews.internalFindViewById(R.id.name_edt);
        emptyTv = (TextView) hasViews.internalFindViewById(R.id.emptyTv);
        addressTv = (TextView) hasViews.internalFindViewById(R.id.addressTv);
        typeTv = (TextView) hasViews.internalFindViewById(R.id.typeTv);
        result_layout = hasViews.internalFindViewById(R.id.result_layout);
        // search_btn is needed only for its click handler, so it is kept in a local rather than a
        // field.
        View view_search_btn = hasViews.internalFindViewById(R.id.search_btn);
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IPCXActivity_.this.left_btn();
                }
            });
        }
        if (view_search_btn!= null) {
            view_search_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IPCXActivity_.this.search_btn();
                }
            });
        }
        afterViews();
    }

    /**
     * Each extra is read only if its key is present. A missing key leaves price or sid at its
     * earlier value, which is null on first creation; a key that is present with a null value does
     * set the field to null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PRICE_EXTRA)) {
                price = extras_.getString(PRICE_EXTRA);
            }
            if (extras_.containsKey(SID_EXTRA)) {
                sid = extras_.getString(SID_EXTRA);
            }
        }
    }

    /**
     * Replacing the intent reads price and sid again but does not run afterViews again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is routed to onResult, and only the result code is passed on; the
        // returned Intent is not.
        if (requestCode == 1) {
            onResult(resultCode);
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IPCXActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), IPCXActivity_.class);
            fragmentSupport_ = (fragment);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result itself. Otherwise an Activity context starts for result
            // with the builder's options, and a plain Context just starts the activity without any
            // result.
            if (fragmentSupport_!= null) {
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

        /**
         * Stores the value under PRICE_EXTRA, the key injectExtras_ reads, and returns the builder
         * for chaining, for example intent(ctx).price("10").sid("a").start().
         */
        public IntentBuilder_ price(String price) {
            return super.extra(PRICE_EXTRA, price);
        }

        public IntentBuilder_ sid(String sid) {
            return super.extra(SID_EXTRA, sid);
        }

    }

    @Override
    public void doSomethingWithResponse(final String area, final String type) {
        // Runs the superclass handler on the UI thread with an empty id and no delay. area and
        // type are final so the Runnable can capture them from the calling thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                IPCXActivity_.super.doSomethingWithResponse(area, type);
            }
        }
        , 0L);
    }

    @Override
    public void Code210(final String content) {
        // Code210 is also posted to the UI thread, carrying content into the superclass call.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                IPCXActivity_.super.Code210(content);
            }
        }
        , 0L);
    }

    @Override
    public void securedRequest() {
        // The request runs as a background executor task with an empty id and serial and no delay.
        // Any Throwable is forwarded to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    IPCXActivity_.super.securedRequest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background handling as securedRequest, but with the task id "UsingToolsPay".
     */
    @Override
    void UsingToolsPay() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UsingToolsPay", 0L, "") {

            @Override
            public void execute() {
                try {
                    IPCXActivity_.super.UsingToolsPay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
