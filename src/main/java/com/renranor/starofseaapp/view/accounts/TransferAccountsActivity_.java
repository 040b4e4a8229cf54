/*
 * Builds the transfer screen on top of TransferAccountsActivity by filling its fields at runtime.
 * onCreate fetches shared helper instances and the userid extra. Setting the layout then fires a
 * view-changed notification that binds the views, attaches click handlers and finally calls
 * afterViews. GetFriendsInfo and JudgePayPwd are moved onto BackgroundExecutor threads, and
 * results for request code 1 are routed to onResult. Callers start the screen through
 * IntentBuilder_, which stores userid under the same key that injectExtras_ reads.
 */
package com.renranor.starofseaapp.view.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogHintHelper_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferAccountsActivity_
        extends TransferAccountsActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by IntentBuilder_.userid and injectExtras_; changing it on one side alone leaves
     * userid unset.
     */
    public final static String USERID_EXTRA = "userid";
    /**
     * Per-instance notifier; onCreate installs it as the current one so that the listener
     * registration in init_ lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in before init_ and restoring it afterwards limits the
        // registration to this activity. The layout is set only after super.onCreate, so
        // onViewChanged and afterViews run once the parent's setup is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_transferaccounts);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a caller that asks for the wrong view type gets a ClassCastException
        // where the result is assigned, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverDao = ServerDao_.getInstance_(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
        dialogHintHelper = DialogHintHelper_.getInstance_(this);
        // Reads userid from the launching intent before the layout is set and afterViews runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so whichever one is used triggers onViewChanged
        // and the view binding.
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

    public static TransferAccountsActivity_.IntentBuilder_ intent(Context context) {
        return new TransferAccountsActivity_.IntentBuilder_(context);
    }

    public static TransferAccountsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new TransferAccountsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views absent from the layout come back null; only the two buttons are null-checked
        // before use.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        mainLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.mainLayout));
        headImg = ((ImageView) hasViews.internalFindViewById(R.id.headImg));
        nickname_tv = ((TextView) hasViews.internalFindViewById(R.id.nickname_tv));
        edt_money = ((EditText) hasViews.internalFindViewById(R.id.edt_money));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View view_sure_btn = hasViews.internalFindViewById(R.id.sure_btn);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TransferAccountsActivity_.this.left_btn();
                }
            });
        }
        if (view_sure_btn!= null) {
            view_sure_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TransferAccountsActivity_.this.sure_btn();
                }
            });
        }
        // Runs last, so every field above is already bound when afterViews executes.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or missing key leaves userid unchanged rather than clearing it.
        if (extras_!= null) {
            if (extras_.containsKey(USERID_EXTRA)) {
                userid = extras_.getString(USERID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replacement intent also updates userid.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // (1 & 0xffff) equals 1, so only request code 1 is handled here, and every result code for
        // it, including a cancel, reaches onResult.
        if (requestCode == (1 & 0xffff)) {
            switch (resultCode) {
                default:
                    onResult(resultCode);
                    break;
            }
        }
    }

    @Override
    void GetFriendsInfo() {
        // Runs the parent's GetFriendsInfo off the calling thread with no delay and an empty
        // serial key; a throwable is passed to the default uncaught-exception handler instead of
        // being swallowed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GetFriendsInfo", 0, "") {

            @Override
            public void execute() {
                try {
                    TransferAccountsActivity_.super.GetFriendsInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void JudgePayPwd() {
        // Same background pattern as GetFriendsInfo, under the task id JudgePayPwd.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("JudgePayPwd", 0, "") {

            @Override
            public void execute() {
                try {
                    TransferAccountsActivity_.super.JudgePayPwd();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the launch intent; userid adds the extra, and startForResult chooses who starts the
     * activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<TransferAccountsActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, the result is delivered to the
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TransferAccountsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context for the intent.
            super(fragment.getActivity(), TransferAccountsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: the fragment, then an Activity context with any stored options,
            // else a plain start that returns no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so the request code is
                    // dropped here.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public TransferAccountsActivity_.IntentBuilder_ userid(String userid) {
            return super.extra(USERID_EXTRA, userid);
        }

    }

}
