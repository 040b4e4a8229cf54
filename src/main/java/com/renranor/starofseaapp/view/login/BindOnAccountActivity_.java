/*
 * The subclass that is actually started. It injects the helpers and intent extras, binds the
 * layout's views and click listeners, forwards results, and moves the bind request onto a
 * background thread. onCreate runs init_ before super.onCreate and then sets the layout, which
 * notifies onViewChanged. There the view fields and listeners are set and afterViews is called
 * last. IntentBuilder_ stores the four identity values under the same keys injectExtras_ reads.
 * Lock_qq_weixin runs the parent's request inside a BackgroundExecutor task named
 * "Lock_qq_weixin", the id the parent's onDestroy cancels by.
 */
package com.renranor.starofseaapp.view.login;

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
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindOnAccountActivity_ extends BindOnAccountActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys; injectExtras_ and the builder setters use the same literal strings.
     */
    public final static String USERID_EXTRA = "userid";
    public final static String USERNAME_EXTRA = "username";
    public final static String HEAD_URL_EXTRA = "headUrl";
    public final static String LOGINTYPE_EXTRA = "logintype";
    /**
     * Per-activity notifier; init_ registers this activity with it, and every setContentView
     * variant fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and super.onCreate so the registration in init_
        // lands on this activity's notifier, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so views are bound and afterViews runs here,
        // after super.onCreate has finished.
        setContentView(R.layout.activity_bindonaccount);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Must run before views are bound: btn_login and handleMessage use mServerDao and
     * dialogProgressHelper, and Lock_qq_weixin uses the identity fields.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mServerDao = ServerDao_.getInstance_(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so view binding happens whichever setContentView form is used.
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

    public static BindOnAccountActivity_.IntentBuilder_ intent(Context context) {
        return new BindOnAccountActivity_.IntentBuilder_(context);
    }

    public static BindOnAccountActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new BindOnAccountActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        edt_phone = ((EditText) hasViews.internalFindViewById(R.id.edt_phone));
        edt_pwd = ((EditText) hasViews.internalFindViewById(R.id.edt_pwd));
        // Buttons are looked up only to attach clicks; a missing id leaves that button without a
        // listener.
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View view_forget_btn = hasViews.internalFindViewById(R.id.forget_btn);
        View view_regist_btn = hasViews.internalFindViewById(R.id.regist_btn);
        View view_btn_login = hasViews.internalFindViewById(R.id.btn_login);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindOnAccountActivity_.this.left_btn();
                }
            });
        }
        if (view_forget_btn!= null) {
            view_forget_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindOnAccountActivity_.this.forget_btn();
                }
            });
        }
        if (view_regist_btn!= null) {
            view_regist_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindOnAccountActivity_.this.regist_btn();
                }
            });
        }
        if (view_btn_login!= null) {
            view_btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindOnAccountActivity_.this.btn_login();
                }
            });
        }
        // Runs last, after the fields above are assigned, because afterViews writes to title_tv.
        afterViews();
    }

    private void injectExtras_() {
        // Only keys that are present are copied, so a missing extra leaves its field as it was
        // (null on first creation).
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("userid")) {
                userid = extras_.getString("userid");
            }
            if (extras_.containsKey("username")) {
                username = extras_.getString("username");
            }
            if (extras_.containsKey("headUrl")) {
                headUrl = extras_.getString("headUrl");
            }
            if (extras_.containsKey("logintype")) {
                logintype = extras_.getString("logintype");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again keeps the identity fields in step with a replaced intent.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100, the one regist_btn uses, is forwarded; results for other codes
        // are ignored here.
        switch (requestCode) {
            case 100:
                onResult(resultCode);
                break;
        }
    }

    @Override
    void Lock_qq_weixin(final String phone, final String pwd) {
        // The task id matches the one onDestroy cancels; delay 0 starts it as soon as the executor
        // can.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("Lock_qq_weixin", 0, "") {


            @Override
            public void execute() {
                try {
                    // Calls the parent's version on the background thread; the reply then goes to
                    // serverDaoRequestListener, which passes it to the handler built on the UI
                    // thread.
                    BindOnAccountActivity_.super.Lock_qq_weixin(phone, pwd);
                } catch (Throwable e) {
                    // An exception is handed to the default uncaught-exception handler instead of
                    // ending silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindOnAccountActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when it is set, startForResult goes through the
         * fragment so the result returns there.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindOnAccountActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindOnAccountActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: fragment first, then an Activity context with options; any other
            // context gets a plain start and no result.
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

        public IntentBuilder_ userid(String userid) {
            // Each setter returns the builder so calls chain, as LoginActivity does with all four.
            return super.extra("userid", userid);
        }

        public IntentBuilder_ username(String username) {
            return super.extra("username", username);
        }

        public IntentBuilder_ headUrl(String headUrl) {
            return super.extra("headUrl", headUrl);
        }

        public IntentBuilder_ logintype(String logintype) {
            return super.extra("logintype", logintype);
        }

    }

}
