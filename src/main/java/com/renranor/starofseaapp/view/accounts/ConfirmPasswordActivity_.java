/*
 * Subclass the activity is actually started as. It supplies the injected beans, intent extras and
 * view bindings, and runs the @Background methods on BackgroundExecutor. onCreate installs this
 * instance's notifier around init_ and super.onCreate, so the listener registered in init_
 * attaches to it. The later setContentView fires onViewChanged, which binds views and click
 * handlers and then calls afterViews. The static intent methods return IntentBuilder_, which
 * writes extras under the same constants that injectExtras_ reads back.
 */
package com.renranor.starofseaapp.view.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.widget.pay.PayPwdView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmPasswordActivity_ extends ConfirmPasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by IntentBuilder_, which writes the extras, and injectExtras_, which reads them;
     * both sides must use the same strings.
     */
    public final static String PRICE_EXTRA = "price";
    public final static String USERID_EXTRA = "userid";
    public final static String OPERA_TYPE_EXTRA = "operaType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_, because registerOnViewChangedListener adds to whichever
        // notifier is current. Restoring the previous notifier afterwards leaves other instances'
        // notifiers as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last binds the views after super.onCreate, and onResume, which uses
        // them, runs later still.
        setContentView(R.layout.activity_confirmpaypassword);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Beans and extras are filled before super.onCreate, so the parent's lifecycle code can
        // read them.
        mServerDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so views are rebound whichever form of layout is
        // set.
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

    public static ConfirmPasswordActivity_.IntentBuilder_ intent(Context context) {
        return new ConfirmPasswordActivity_.IntentBuilder_(context);
    }

    public static ConfirmPasswordActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new ConfirmPasswordActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null. Only the two clickable views are
        // checked for null before listeners are attached.
        pwd_view = ((PayPwdView) hasViews.internalFindViewById(R.id.pwd_view));
        progress_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.progress_layout));
        iv_pay_back = hasViews.internalFindViewById(R.id.iv_pay_back);
        settingLayout = hasViews.internalFindViewById(R.id.settingLayout);
        settingTxt = ((TextView) hasViews.internalFindViewById(R.id.settingTxt));
        progress_text = ((TextView) hasViews.internalFindViewById(R.id.progress_text));
        if (iv_pay_back!= null) {
            iv_pay_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ConfirmPasswordActivity_.this.iv_pay_back();
                }
            });
        }
        if (settingTxt!= null) {
            settingTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ConfirmPasswordActivity_.this.settingTxt();
                }
            });
        }
        // Called only after every field is assigned, since afterViews attaches the input listener
        // to pwd_view.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Absent extras or keys keep the field defaults, so an intent without operaType behaves as
        // a transfer (0).
        if (extras_!= null) {
            if (extras_.containsKey(PRICE_EXTRA)) {
                price = extras_.getString(PRICE_EXTRA);
            }
            if (extras_.containsKey(USERID_EXTRA)) {
                userid = extras_.getString(USERID_EXTRA);
            }
            if (extras_.containsKey(OPERA_TYPE_EXTRA)) {
                operaType = extras_.getInt(OPERA_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras keeps the fields in step when a new intent replaces the current one.
        injectExtras_();
    }

    void JudgePayPwd() {
        // The first argument is the task id that BackgroundExecutor.cancelAll matches, as used in
        // ConfirmPasswordActivity.onDestroy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("JudgePayPwd", 0, "") {


            public void execute() {
                try {
                    ConfirmPasswordActivity_.super.JudgePayPwd();
                } catch (Throwable e) {
                    // A throwable on the worker thread goes to the default handler, so it is
                    // reported as uncaught instead of vanishing with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    void ConfirmMonetPwd(final String pwd) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ConfirmMonetPwd", 0, "") {


            public void execute() {
                try {
                    // pwd is captured by the anonymous task, which is why the parameter is final.
                    ConfirmPasswordActivity_.super.ConfirmMonetPwd(pwd);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    void Transferaccounts() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("Transferaccounts", 0, "") {


            public void execute() {
                try {
                    ConfirmPasswordActivity_.super.Transferaccounts();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    void UsingToolsPay() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UsingToolsPay", 0, "") {


            public void execute() {
                try {
                    ConfirmPasswordActivity_.super.UsingToolsPay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ConfirmPasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When built from a fragment, the fragment starts the activity so the result returns
            // to it. Otherwise an Activity context starts it for a result with any stored options.
            // Any other context can only launch it, with no result.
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

        public ConfirmPasswordActivity_.IntentBuilder_ price(String price) {
            // Stores the value under PRICE_EXTRA and returns the builder for chaining, as do
            // userid and operaType.
            return super.extra(PRICE_EXTRA, price);
        }

        public ConfirmPasswordActivity_.IntentBuilder_ userid(String userid) {
            return super.extra(USERID_EXTRA, userid);
        }

        public ConfirmPasswordActivity_.IntentBuilder_ operaType(int operaType) {
            return super.extra(OPERA_TYPE_EXTRA, operaType);
        }

    }

}
