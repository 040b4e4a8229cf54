/*
 * Connects DiscussionListActivity to its layout and to the AndroidAnnotations runtime. onCreate
 * injects the user-info and server helpers, runs the base onCreate, then sets the layout. Setting
 * the layout fires onViewChanged, which binds the view fields, attaches click handlers that
 * forward to the base handlers, and then calls afterViews. GetGroupList is moved onto
 * BackgroundExecutor, request code 100 results go to onResult, and the nested IntentBuilder_
 * starts the screen from a Context or a support Fragment.
 */
package com.renranor.starofseaapp.view.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.GroupEntity;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscussionListActivity_
    extends DiscussionListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance: init_ registers the activity on it, and each setContentView
     * override fires it so the views are bound again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so the registration in init_ lands on it.
        // The previous notifier is put back right after super.onCreate so that later registrations
        // are not tied to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Helpers are injected before super.onCreate, so the base onCreate can already use
        // userInfoEntity and serverDao, but every view field is still null at that point.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the base onCreate returns. This call triggers
        // onViewChanged, which binds the views and then runs afterViews.
        setContentView(R.layout.activity_discussionlist);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged looks views up through HasViews with this method. It yields null for an id
        // that is not in the current layout, which is why each listener below is guarded.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change reruns the binding and afterViews, so a second setContentView call
        // repeats both.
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
     * Starting point for launching this activity; the returned builder is finished with start or
     * startForResult.
     */
    public static DiscussionListActivity_.IntentBuilder_ intent(Context context) {
        return new DiscussionListActivity_.IntentBuilder_(context);
    }

    public static DiscussionListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new DiscussionListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        rightimg_btn = hasViews.internalFindViewById(R.id.rightimg_btn);
        rightimg = ((ImageView) hasViews.internalFindViewById(R.id.rightimg));
        listview = ((ListView) hasViews.internalFindViewById(R.id.listview));
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.main_layout));
        // left_btn is looked up only to attach a listener; no field keeps it.
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DiscussionListActivity_.this.left_btn();
                }
            });
        }
        if (rightimg_btn!= null) {
            rightimg_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The tapped view is passed on as the anchor of the menu pop-up.
                    DiscussionListActivity_.this.rightimg_btn(view);
                }
            });
        }
        if (listview!= null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's item is passed on, not the position, so the list adapter must
                    // return GroupEntity objects or this cast throws ClassCastException.
                    DiscussionListActivity_.this.listview(((GroupEntity) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Runs last, so afterViews sees every bound field and every listener already in place.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so fragments and the base class still get the result.
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is routed, and only resultCode goes along; the data Intent and
        // every other code are dropped here.
        switch (requestCode) {
            case 100:
                DiscussionListActivity_.this.onResult(resultCode);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DiscussionListActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DiscussionListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached when the builder is made, because its activity is the
            // Context used to build the Intent.
            super(fragment.getActivity(), DiscussionListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment path is checked first so the result arrives in that fragment's
            // onActivityResult rather than its host's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // lastOptions carries any options set on the builder and passes them as the
                    // start Bundle.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity Context cannot receive a result, so the request code is
                    // dropped and the screen simply starts.
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain a transition on the starting context.
            return new PostActivityStarter(context);
        }

    }

    /**
     * The server call blocks, so it runs off the UI thread under the id that onDestroy cancels.
     */
    @Override
    void GetGroupList() {
        // A delay of 0L queues the task to run as soon as the executor takes it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GetGroupList", 0L, "") {

            @Override
            public void execute() {
                try {
                    // Calls the base implementation rather than this override, so the task does
                    // not queue itself again.
                    DiscussionListActivity_.super.GetGroupList();
                } catch (Throwable e) {
                    // A failure is handed to the default uncaught-exception handler instead of
                    // being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
