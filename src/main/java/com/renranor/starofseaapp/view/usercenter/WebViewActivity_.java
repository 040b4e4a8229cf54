/*
 * Subclass of WebViewActivity that supplies mServerDao, reads the "flag" extra and binds the
 * web-view screen's views. Before the parent onCreate runs, init_ registers this activity on the
 * screen's notifier, fetches the ServerDao bean and copies the flag extra into the inherited
 * field. After the parent onCreate, setting activity_webview fires onViewChanged, which looks up
 * the title, toolbar, frame and AdvancedWebView, hooks the back button and calls afterViews.
 * IntentBuilder_ starts the screen and can put the flag extra, and SettlementAgreement is handed
 * to BackgroundExecutor.
 */
package com.renranor.starofseaapp.view.usercenter;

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
import com.renranor.starofseaapp.server.ServerDao_;
import com.zhl.library.widget.AdvancedWebView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewActivity_
    extends WebViewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which the flag value travels in the Intent extras, written by flag(String) and
     * read by injectExtras_.
     */
    public final static String FLAG_EXTRA = "flag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made while init_ and the parent onCreate run go to this screen's notifier;
        // the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so mServerDao and flag are already set when the parent's onCreate
        // looks at them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent onCreate; the override below then binds the views and calls
        // afterViews.
        setContentView(R.layout.activity_webview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; an id not in the layout gives null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mServerDao = ServerDao_.getInstance_(this);
        // Extras are read before the parent onCreate, so flag reflects the launching Intent from
        // the start.
        injectExtras_();
    }

    /**
     * The parent installs the views first; the notification then reruns onViewChanged, so each new
     * content view rebinds all fields and calls afterViews again.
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

    public static WebViewActivity_.IntentBuilder_ intent(Context context) {
        return new WebViewActivity_.IntentBuilder_(context);
    }

    public static WebViewActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new WebViewActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Only the back button gets a click handler; mWebView and the other fields are just assigned,
     * and are null if their ids are missing from the layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        mWebView = ((AdvancedWebView) hasViews.internalFindViewById(R.id.mWebView));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WebViewActivity_.this.left_btn();
                }
            });
        }
        // Called last, once mWebView and the other fields hold their views.
        afterViews();
    }

    /**
     * Copies flag only when the key is present; with no extras or no key, flag keeps the value it
     * already had, so a later Intent without the key does not clear it.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FLAG_EXTRA)) {
                flag = extras_.getString(FLAG_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras whenever setIntent replaces the Intent, so flag follows the newest one.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WebViewActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WebViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the Context; the fragment itself is kept for
            // startForResult.
            super(fragment.getActivity(), WebViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch returns the result to the fragment; an Activity context starts for
            // a result with lastOptions; any other Context starts plainly and the requestCode is
            // lost.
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
         * "1" asks for the user agreement; any other value for the channel agreement.
         */
        public WebViewActivity_.IntentBuilder_ flag(String flag) {
            // Returns the builder itself, so calls chain, as in
            // intent(context).flag("1").startForResult(code).
            return super.extra(FLAG_EXTRA, flag);
        }

    }

    @Override
    void SettlementAgreement() {
        // The parent's SettlementAgreement runs on an executor thread under the id
        // "SettlementAgreement", with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SettlementAgreement", 0L, "") {

            @Override
            public void execute() {
                try {
                    WebViewActivity_.super.SettlementAgreement();
                } catch (Throwable e) {
                    // A failure is passed to the default uncaught-exception handler rather than
                    // ending silently on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
