/*
 * Wires SecuritySettingActivity to its beans, views and background thread. onCreate makes this
 * activity's notifier current while init_ registers the activity and fills serverDao and userInfo,
 * then restores the previous notifier and sets the layout. Each setContentView overload notifies
 * onViewChanged, which looks up the views, attaches a click listener to each row found and finally
 * runs afterViews. getInfo is overridden to run the parent's request on BackgroundExecutor, and
 * IntentBuilder_ starts this screen from a Context or a Fragment.
 */
package com.renranor.starofseaapp.view.security;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SecuritySettingActivity_
        extends SecuritySettingActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this activity's
        // notifier must be current while init_ runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The beans are set before the base onCreate runs, so anything it triggers can already use
        // them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call goes through the override below, so onViewChanged and afterViews run inside
        // onCreate, before onResume sends the first getInfo.
        setContentView(R.layout.activity_security);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById returns null for an id that is not in the current layout; the null checks
        // in onViewChanged rely on that.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both fields are filled through getInstance_(this) before any view code or onResume reads
        // them.
        serverDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change makes the view fields and click listeners follow
        // whichever layout is set last.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SecuritySettingActivity_.IntentBuilder_ intent(Context context) {
        return new SecuritySettingActivity_.IntentBuilder_(context);
    }

    public static SecuritySettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SecuritySettingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        paypassword_tv = hasViews.internalFindViewById(R.id.paypassword_tv);
        maincontain = hasViews.internalFindViewById(R.id.maincontain);
        addedTv = hasViews.internalFindViewById(R.id.addedTv);
        // These rows are needed only for their click listeners, so they stay local and are not
        // stored in fields.
        View view_settingPayPwd = hasViews.internalFindViewById(R.id.settingPayPwd);
        View view_settingloginPwd = hasViews.internalFindViewById(R.id.settingloginPwd);
        View view_settingmail = hasViews.internalFindViewById(R.id.settingmail);
        View view_updatePhone = hasViews.internalFindViewById(R.id.updatePhone);
        View view_addQuestion = hasViews.internalFindViewById(R.id.addQuestion);
        // A listener is attached only when the view exists, so a layout without a given row simply
        // has no handler for it.
        if (left_btn != null) {
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SecuritySettingActivity_.this.left_btn();
                }
            });
        }
        if (view_settingPayPwd != null) {
            view_settingPayPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SecuritySettingActivity_.this.settingPayPwd();
                }
            });
        }
        if (view_settingloginPwd != null) {
            view_settingloginPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SecuritySettingActivity_.this.settingloginPwd();
                }
            });
        }
        if (view_settingmail != null) {
            view_settingmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SecuritySettingActivity_.this.settingmail();
                }
            });
        }
        if (view_updatePhone != null) {
            view_updatePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SecuritySettingActivity_.this.updatePhone();
                }
            });
        }
        if (view_addQuestion != null) {
            view_addQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SecuritySettingActivity_.this.addQuestion();
                }
            });
        }
        // Called last, so title_tv, maincontain and the other fields are already set when
        // afterViews uses them.
        afterViews();
    }

    @Override
    void getInfo() {
        // The id "getInfo" matches the cancelAll in onDestroy. The task is queued with a delay of
        // 0 and an empty serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getInfo", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call runs the parent's request body; calling this
                    // override instead would only queue another task.
                    SecuritySettingActivity_.super.getInfo();
                } catch (Throwable e) {
                    // Any error in the request is passed to the default uncaught-exception handler
                    // instead of dying on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder returned by both intent methods. It keeps the Fragment it was made from, if any, so
     * results can go back to that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<SecuritySettingActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SecuritySettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SecuritySettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes priority so its onActivityResult receives the result. An Activity
            // context goes through ActivityCompat with any options set earlier. Any other Context
            // cannot receive results, so requestCode is dropped and the activity is only started.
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
