/*
 * Wires the friend-search screen. init_ fills in the progress dialog helper, the server access and
 * the user info. Setting the layout binds the toolbar, list and search box, hooks the left and
 * right buttons and list taps, and calls init last instead of afterViews. search and addfriend run
 * the parent's versions on BackgroundExecutor tasks, so their callers return at once.
 * IntentBuilder_ opens the screen with no extras.
 */
package com.renranor.starofseaapp.view.contacts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.ContactEntity;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactsSearchfriendActivity_
    extends ContactsSearchfriendActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired from the setContentView overrides to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current while init_ registers. The old one is restored after the
        // parent's onCreate so that later registrations do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so the parent's onCreate runs with every view field still null.
        setContentView(R.layout.activity_searchfriend);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * dialog, serverDao and userInfo are set here, before any search can be started.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialog = DialogProgressHelper_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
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

    public static ContactsSearchfriendActivity_.IntentBuilder_ intent(Context context) {
        return new ContactsSearchfriendActivity_.IntentBuilder_(context);
    }

    public static ContactsSearchfriendActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ContactsSearchfriendActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts throw ClassCastException if the layout uses a different view type for one of
        // these ids.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        listview = ((ListView) hasViews.internalFindViewById(R.id.listview));
        search_edt = ((EditText) hasViews.internalFindViewById(R.id.search_edt));
        // left_btn and right_btn are needed only for their clicks, so they stay local and get no
        // field.
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View view_right_btn = hasViews.internalFindViewById(R.id.right_btn);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ContactsSearchfriendActivity_.this.left_btn();
                }
            });
        }
        if (view_right_btn!= null) {
            view_right_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ContactsSearchfriendActivity_.this.right_btn();
                }
            });
        }
        if (listview!= null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Adapter items must be ContactEntity; the tapped one is cast and passed to
                    // listview.
                    ContactsSearchfriendActivity_.this.listview(((ContactEntity) parent.getAdapter().getItem(position)));
                }
            });
        }
        // init runs once the views and listeners are set, and it runs again on any later
        // setContentView.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ContactsSearchfriendActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ContactsSearchfriendActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ContactsSearchfriendActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start returns the result to the fragment, and an Activity context goes
            // through ActivityCompat with lastOptions. Any other context starts the screen with no
            // result.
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

    }

    /**
     * The server call blocks, so the search runs off the UI thread; the reply reaches mHandler.
     */
    @Override
    void search(final String s) {
        // The task runs with no delay. A Throwable from the parent's search is passed to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("search", 0L, "") {

            @Override
            public void execute() {
                try {
                    ContactsSearchfriendActivity_.super.search(s);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void addfriend(final String id) {
        // id is final so the task body can use it after this method returns. The separate task
        // name lets this be cancelled apart from search.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addfriend", 0L, "") {

            @Override
            public void execute() {
                try {
                    ContactsSearchfriendActivity_.super.addfriend(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
