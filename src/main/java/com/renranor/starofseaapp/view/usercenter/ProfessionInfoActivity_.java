/*
 * Prepares ProfessionInfoActivity for use: it fills in the user entity, the progress dialog helper
 * and the server helper, inflates activity_professioninfo, binds the views, and attaches click
 * handlers for back, company and job before calling afterViews. Binding is driven by
 * onViewChangedNotifier_, which fires from each setContentView overload. UpdateUserinfo is moved
 * onto a BackgroundExecutor task whose id matches the one cancelled in onDestroy. IntentBuilder_
 * starts the screen from a context or from a support fragment, and routes a result request to
 * whichever of them can receive one.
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

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class ProfessionInfoActivity_
        extends ProfessionInfoActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this activity's notifier is made current, so the registration in init_
        // goes to onViewChangedNotifier_. The previous notifier comes back before the layout is
        // set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, which binds the fields
        // and calls afterViews to fill in company and job.
        setContentView(R.layout.activity_professioninfo);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
    }

    /**
     * All three overloads notify, so replacing the content rebinds the fields, reattaches the
     * click handlers and runs afterViews again.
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
        // Unchecked cast: a view whose class does not match its target field throws
        // ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainLayout = hasViews.internalFindViewById(R.id.mainLayout);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        // company_edt and job_edt are kept as fields for initData, and are also given click
        // listeners below that open their edit popups.
        company_edt = hasViews.internalFindViewById(R.id.company_edt);
        job_edt = hasViews.internalFindViewById(R.id.job_edt);
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        if (view_left_btn != null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfessionInfoActivity_.this.left_btn();
                }
            });
        }
        View view_company_edt = hasViews.internalFindViewById(R.id.company_edt);
        // Each handler is attached only if its view exists in the layout; a missing view leaves
        // that action unavailable without failing.
        if (view_company_edt != null) {
            view_company_edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfessionInfoActivity_.this.company_edt();
                }
            });
        }
        View view_job_edt = hasViews.internalFindViewById(R.id.job_edt);
        if (view_job_edt != null) {
            view_job_edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfessionInfoActivity_.this.job_edt();
                }
            });
        }
        afterViews();
    }

    @Override
    void UpdateUserinfo() {

        // Runs the base request with no delay, so the network call leaves the click thread. Any
        // Throwable goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UpdateUserinfo", 0L, "") {
            @Override
            public void execute() {
                try {
                    ProfessionInfoActivity_.super.UpdateUserinfo();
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
            super(context, ProfessionInfoActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, and the fragment is kept so that
         * startForResult delivers the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProfessionInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment is preferred, then an Activity context. Any other context only starts the
            // activity, and the request code is dropped.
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
