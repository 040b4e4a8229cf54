/*
 * Subclass of MemberSettingActivity that supplies its collaborators, binds the member-setting
 * layout's views and lets other screens start it. onCreate makes this screen's notifier current
 * and runs init_, which fills userInfo and serverDao. It then runs the parent onCreate and sets
 * the layout. Setting any content view fires onViewChanged, which looks up the toolbar, title,
 * back button and password row, hooks the two click handlers and then calls afterViews.
 * IntentBuilder_ launches the screen from a Context or a support Fragment, and getInfo sends the
 * parent's server call to BackgroundExecutor.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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

public final class MemberSettingActivity_
    extends MemberSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is current, this activity among them, and is told of
     * each new content view by the setContentView overrides.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this screen's notifier the current one for init_ and the parent onCreate, so
        // registrations made in that window land on onViewChangedNotifier_; the earlier notifier
        // is kept to be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so the parent's onCreate can already use userInfo and serverDao.
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so later registrations elsewhere do not attach to this
        // screen.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes last: the override below fires onViewChanged, so views are bound and afterViews
        // runs only once the parent onCreate has finished.
        setContentView(R.layout.activity_membersetting);
    }

    /**
     * Lets onViewChanged find views through HasViews; an id not in the current layout gives null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
    }

    /**
     * Each setContentView variant lets the parent install the views first, then notifies; setting
     * content again rebinds every field and runs afterViews again.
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
     * Either factory gives a builder whose startForResult launches this screen; the Fragment form
     * sends any result to that fragment.
     */
    public static MemberSettingActivity_.IntentBuilder_ intent(Context context) {
        return new MemberSettingActivity_.IntentBuilder_(context);
    }

    public static MemberSettingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MemberSettingActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Ids missing from the layout come back null, so click handlers are attached only to views
     * that exist, while the typed fields may stay null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        password_tv = ((TextView) hasViews.internalFindViewById(R.id.password_tv));
        View view_password_layout = hasViews.internalFindViewById(R.id.password_layout);
        // A tap on the back button calls left_btn(); a tap on the password row calls settingPwd().
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MemberSettingActivity_.this.left_btn();
                }
            });
        }
        if (view_password_layout!= null) {
            view_password_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MemberSettingActivity_.this.settingPwd();
                }
            });
        }
        // Runs after every field above is assigned and both listeners are set, so afterViews can
        // rely on them.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MemberSettingActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MemberSettingActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the Context and keeps the fragment so
         * startForResult can launch through it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MemberSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launching through the fragment routes the result to that fragment's
            // onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // An Activity context starts for a result with any options in lastOptions; any
                // other Context, such as an application context, starts plainly and requestCode is
                // dropped, so no result comes back.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    /**
     * The server call blocks, so it is moved off the UI thread under the id "getInfo" that
     * onDestroy cancels; the answer still reaches the screen through mHandler.
     */
    @Override
    void getInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getInfo", 0L, "") {

            @Override
            public void execute() {
                try {
                    MemberSettingActivity_.super.getInfo();
                } catch (Throwable e) {
                    // Anything the parent call throws goes to the default uncaught-exception
                    // handler instead of ending quietly on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
