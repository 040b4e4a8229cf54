/*
 * Carries out DeliveryInfoActivity's annotations: it reads the carrier name and tracking number
 * extras, binds the views, and moves the annotated methods onto their threads. onCreate injects
 * the extras and registers for the view callback under its own notifier before the superclass
 * runs. It then sets the layout, which triggers onViewChanged and, with it, afterViews.
 * securedRequest is re-dispatched to BackgroundExecutor under the id that onDestroy cancels.
 * doSomethingWithResponse and Code210 are posted to the main thread, so the parent's bodies run on
 * the threads their annotations name.
 */
package com.renranor.starofseaapp.view.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.renranor.starofseaapp.bean.QGKDBean;
import com.lc.sky.R;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeliveryInfoActivity_
    extends DeliveryInfoActivity
    implements HasViews, OnViewChangedListener
{

    public final static String EXPRESSNAME_EXTRA = "expressname";
    public final static String EXPRESSNUMBER_EXTRA = "expressnumber";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this one is swapped in first and
        // the previous one is restored once the superclass has created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Extras were injected in init_, so afterViews, reached from this call, already sees
        // expressnumber and can start the query.
        setContentView(R.layout.activity_deliveryinfo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each overload notifies after setting the view, so a second setContentView rebinds fields and
     * runs afterViews again, which would start another query.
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

    public static DeliveryInfoActivity_.IntentBuilder_ intent(Context context) {
        return new DeliveryInfoActivity_.IntentBuilder_(context);
    }

    public static DeliveryInfoActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new DeliveryInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        maincontain = ((LinearLayout) hasViews.internalFindViewById(R.id.maincontain));
        expressname_tv = ((TextView) hasViews.internalFindViewById(R.id.expressname_tv));
        expressnumber_tv = ((TextView) hasViews.internalFindViewById(R.id.expressnumber_tv));
        listview = ((ListView) hasViews.internalFindViewById(R.id.listview));
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DeliveryInfoActivity_.this.left_btn();
                }
            });
        }
        afterViews();
    }

    private void injectExtras_() {
        // Absent keys leave the fields untouched, so a missing expressnumber stays null and
        // afterViews shows the empty state.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXPRESSNAME_EXTRA)) {
                expressname = extras_.getString(EXPRESSNAME_EXTRA);
            }
            if (extras_.containsKey(EXPRESSNUMBER_EXTRA)) {
                expressnumber = extras_.getString(EXPRESSNUMBER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // New extras replace the fields, but the header and list keep what afterViews showed
        // earlier.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeliveryInfoActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeliveryInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeliveryInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result itself, and an Activity forwards the request code and
            // options. Any other context just starts the screen with no result.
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

        /**
         * Both setters put plain strings under the keys that injectExtras_ reads back with
         * getString.
         */
        public DeliveryInfoActivity_.IntentBuilder_ expressname(String expressname) {
            return super.extra(EXPRESSNAME_EXTRA, expressname);
        }

        public DeliveryInfoActivity_.IntentBuilder_ expressnumber(String expressnumber) {
            return super.extra(EXPRESSNUMBER_EXTRA, expressnumber);
        }

    }

    @Override
    void doSomethingWithResponse(final ArrayList<QGKDBean> list) {
        // runTask with an empty id and zero delay posts the parent's body to the main thread,
        // which is what initdata relies on when it calls this from the worker.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DeliveryInfoActivity_.super.doSomethingWithResponse(list);
            }
        }
        , 0L);
    }

    @Override
    void Code210(final String msg) {
        // Error messages from the worker reach showEmpty on the main thread the same way.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DeliveryInfoActivity_.super.Code210(msg);
            }
        }
        , 0L);
    }

    @Override
    void securedRequest(final String number) {
        // The task id equals the one onDestroy cancels, and the empty serial key lets the task run
        // in parallel with other tasks rather than in a queue.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("securedRequest", 0L, "") {

            @Override
            public void execute() {
                try {
                    DeliveryInfoActivity_.super.securedRequest(number);
                } catch (Throwable e) {
                    // Any Throwable, including an unchecked one from the parent's body, goes to
                    // the default uncaught-exception handler rather than being lost in the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
