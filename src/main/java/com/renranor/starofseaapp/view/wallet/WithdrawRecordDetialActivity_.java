/*
 * Extends WithdrawRecordDetialActivity with the wiring it relies on. onCreate injects serverDao,
 * userInfoEntity and the recordId extra. Setting the content view then makes the notifier call
 * onViewChanged, which binds every view field, hooks up left_btn and finally calls afterViews.
 * CashMoneyQueryDetail is overridden to run the base request on a BackgroundExecutor task named
 * "CashMoneyQueryDetail", the id that the base onDestroy cancels. IntentBuilder_ launches the
 * screen and carries recordId as an extra under the key that injectExtras_ reads.
 */
package com.renranor.starofseaapp.view.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zhl.library.widget.NoScrollListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawRecordDetialActivity_ extends WithdrawRecordDetialActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key the record id travels under; injectExtras_ and IntentBuilder_.recordId use the same
     * literal, so all three must match.
     */
    public static final String RECORD_ID_EXTRA = "recordId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Order matters. The class's own notifier is swapped in before init_, so
     * registerOnViewChangedListener attaches this activity to it, and the previous notifier is
     * restored after super.onCreate. setContentView runs last and notifies onViewChangedNotifier_
     * directly, so views are bound and afterViews runs only after the beans and extras are set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_withdrawrecorddetial);
    }

    /**
     * Lets the notifier look views up in this activity's content view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverDao = ServerDao_.getInstance_(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after the layout is set, so onViewChanged sees the new
     * views; a later call rebinds the fields and runs afterViews again.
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

    /**
     * Entry points for launching from a context or from a support fragment; the fragment form
     * routes results back to that fragment.
     */
    public static WithdrawRecordDetialActivity_ .IntentBuilder_ intent(Context context) {
        return new WithdrawRecordDetialActivity_ .IntentBuilder_(context);
    }

    public static WithdrawRecordDetialActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new WithdrawRecordDetialActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Binds each view field by id, and a missing id leaves that field null. left_btn gets a click
     * listener only if the view exists. afterViews comes last because it uses the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        shide_tv = ((TextView) hasViews.internalFindViewById(R.id.shide_tv));
        state_tv = ((TextView) hasViews.internalFindViewById(R.id.state_tv));
        shouxufei_tv = ((TextView) hasViews.internalFindViewById(R.id.shouxufei_tv));
        shifu_tv = ((TextView) hasViews.internalFindViewById(R.id.shifu_tv));
        createTime_tv = ((TextView) hasViews.internalFindViewById(R.id.createTime_tv));
        result_tv = ((TextView) hasViews.internalFindViewById(R.id.result_tv));
        noscrolllistiew = ((NoScrollListView) hasViews.internalFindViewById(R.id.noscrolllistiew));
        {
            View view = hasViews.internalFindViewById(R.id.left_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        WithdrawRecordDetialActivity_.this.left_btn();
                    }
                }
                );
            }
        }
        afterViews();
    }

    /**
     * recordId is set only when the extra exists; otherwise it keeps its current value, which on
     * first launch is null.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("recordId")) {
                recordId = (extras_.getString("recordId"));
            }
        }
    }

    /**
     * Re-reads the extras when a new intent is set, but does not rerun the query, so the shown
     * record stays the old one until the request is sent again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Runs the base request on a background thread with zero delay instead of on the caller's
     * thread.
     */
    @Override
    void CashMoneyQueryDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CashMoneyQueryDetail", 0, "") {


            public void execute() {
                try {
                    WithdrawRecordDetialActivity_.super.CashMoneyQueryDetail();
                } catch (Throwable e) {
                    // Any throwable, including a failed request, is passed to the default uncaught
                    // handler rather than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WithdrawRecordDetialActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WithdrawRecordDetialActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WithdrawRecordDetialActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Three paths: a fragment starts the activity for its own result; an Activity context
         * starts it for result with any options set; any other context cannot receive a result, so
         * the intent is started plainly and requestCode is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Adds the record id under the key that injectExtras_ reads.
         */
        public WithdrawRecordDetialActivity_ .IntentBuilder_ recordId(String recordId) {
            return super.extra("recordId", recordId);
        }

    }

}
