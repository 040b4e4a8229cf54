/*
 * Subclass of the notice detail screen that performs its injection and threading at runtime.
 * onCreate registers this activity with its own view-change notifier, injects the server bean and
 * the sid extra, then sets the layout. Each setContentView variant fires the notifier, whose
 * onViewChanged binds the view fields, hooks up the back button and finally calls afterViews.
 * getinfo is redirected to a background executor, and IntentBuilder_ builds the launching Intent
 * with the sid extra.
 */
package com.renranor.starofseaapp.view.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.server.ServerDao_;

import im.delight.android.webview.AdvancedWebView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoticeDetialActivity_ extends NoticeDetialActivity implements HasViews, OnViewChangedListener {

    public static final String SID_EXTRA = "sid";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only for init_ and the base onCreate, so the
        // registration in init_ lands on this activity's notifier; the previous one is restored
        // before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means views are bound and afterViews runs only after the bean
        // and sid have been injected.
        setContentView(R.layout.activity_noticedetial);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mServerDao = ServerDao_.getInstance_(this);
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

    public static NoticeDetialActivity_.IntentBuilder_ intent(Context context) {
        return new NoticeDetialActivity_.IntentBuilder_(context);
    }

    public static NoticeDetialActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NoticeDetialActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        noticedetial_tv = hasViews.internalFindViewById(R.id.noticedetial_tv);
        notice_webview = hasViews.internalFindViewById(R.id.notice_webview);
        maincontain = hasViews.internalFindViewById(R.id.maincontain);
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        // The layout may lack a left button, so the click hook is attached only when the view
        // exists.
        if (view_left_btn != null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoticeDetialActivity_.this.left_btn();
                }
            });
        }
        // Called here, after every field above is assigned, so afterViews can use all the views.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // When the extra is absent sid keeps its previous value, which is null on first
            // launch.
            if (extras_.containsKey(SID_EXTRA)) {
                sid = extras_.getString(SID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement Intent re-reads the extras so sid follows the newest Intent; the notice is
        // not fetched again here.
        injectExtras_();
    }

    @Override
    void getinfo() {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("NOTICEDETAIL", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            NoticeDetialActivity_.super.getinfo();
                        } catch (Throwable e) {
                            // Anything the request throws goes to the default uncaught exception
                            // handler instead of being lost on the worker thread.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<NoticeDetialActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NoticeDetialActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context, and the fragment is kept so results go back
            // to it.
            super(fragment.getActivity(), NoticeDetialActivity_.class);
            fragmentSupport_ = fragment;
        }

        public NoticeDetialActivity_.IntentBuilder_ sid(String sid) {
            return super.extra("sid", sid);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself, and an Activity context starts with the
            // request code and any options set on the builder. Any other context can only start
            // the Intent plainly, so the request code is dropped.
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
