/*
 * Runs the address-management screen on top of AddressManageActivity. onCreate first injects the
 * progress dialog helper, the user info and the server access and reads the Type extra, then sets
 * the layout. Setting the layout fires onViewChanged, which binds the toolbar, list and buttons
 * and ends in afterViews. Taps and list picks are forwarded to the parent's handlers, results of
 * started screens are routed by request code, and the three server calls run on BackgroundExecutor
 * tasks. IntentBuilder_ is how other screens open this one and pass Type.
 */
package com.renranor.starofseaapp.view.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.AddressBean;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressManageActivity_
    extends AddressManageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by IntentBuilder_.Type, which writes it, and injectExtras_, which reads it
     * back into Type, so both sides must use this same string.
     */
    public final static String TYPE_EXTRA = "Type";
    /**
     * Notifier owned by this screen: init_ registers the screen with it, and each setContentView
     * override fires it, which is what runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this screen's
        // notifier is made current before init_ registers it, and the one it replaces is kept to
        // be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier once the parent's onCreate is done, so registrations made
        // later elsewhere do not land on this screen's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // afterViews sends the first GETADDRESS request, so the beans and Type are set before this.
        setContentView(R.layout.activity_addressmanage);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged. It returns null for an id the layout lacks, which is why
        // the listener bindings there check for null first.
        return findViewById(id);
    }

    /**
     * Runs before the parent's onCreate, so the injected helpers and Type are already set when
     * that code runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        mServerDao = ServerDao_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload fires the notifier only after the parent has inflated the
     * views, so onViewChanged can find them. A second call would bind every field again and run
     * afterViews again.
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
     * The Fragment form lets startForResult deliver the result to that fragment instead of to its
     * activity.
     */
    public static AddressManageActivity_.IntentBuilder_ intent(Context context) {
        return new AddressManageActivity_.IntentBuilder_(context);
    }

    public static AddressManageActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AddressManageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        addrListiew = ((ListView) hasViews.internalFindViewById(R.id.addrListiew));
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        View view_add_btn = hasViews.internalFindViewById(R.id.add_btn);
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddressManageActivity_.this.left_btn();
                }
            });
        }
        if (view_add_btn!= null) {
            view_add_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddressManageActivity_.this.add_btn();
                }
            });
        }
        if (addrListiew!= null) {
            addrListiew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list's adapter must hold AddressBean items, since the tapped item is
                    // cast to AddressBean before it reaches addrListiew.
                    AddressManageActivity_.this.addrListiew(((AddressBean) parent.getAdapter().getItem(position)));
                }
            });
        }
        // afterViews runs last, once every field and listener above is in place.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or with no Type key, Type keeps the value it already had. The key is
        // checked first because getInt would return 0 for a missing key.
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                Type = extras_.getInt(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The stored intent is replaced and Type is read again from it, but onViewChanged and
        // afterViews are not rerun here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling always runs first. Request codes other than 1 and 2 get only that
        // handling.
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is REQUESTCODE_ADD and 2 is REQUESTCODE_EDIT.
        switch (requestCode) {
            case 1:
                AddressManageActivity_.this.onAddResult(resultCode, data);
                break;
            case 2:
                AddressManageActivity_.this.onEditResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddressManageActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. When it is non-null, startForResult starts the
         * screen from the fragment so the result returns there.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddressManageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from the fragment's activity, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), AddressManageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // A context that is not an Activity cannot receive a result, so this path starts
                // the screen plainly and requestCode is dropped.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * 1 makes a tapped entry the result of this screen; any other value only manages the list.
         */
        public AddressManageActivity_.IntentBuilder_ Type(int Type) {
            return super.extra(TYPE_EXTRA, Type);
        }

    }

    @Override
    void AddressManageGet() {
        // The ids match the ones onDestroy cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("AddressManageGet", 0L, "") {

            @Override
            public void execute() {
                try {
                    AddressManageActivity_.super.AddressManageGet();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void AddressManageSetDefault(final String id) {
        // id is final so the task body can still read it after this method has returned.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("AddressManageSetDefault", 0L, "") {

            @Override
            public void execute() {
                try {
                    AddressManageActivity_.super.AddressManageSetDefault(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void DeleteUserAddress(final String id) {
        // Deletion runs under its own task name, so cancelling it by that name leaves the other
        // two address tasks alone.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("DeleteUserAddress", 0L, "") {

            @Override
            public void execute() {
                try {
                    AddressManageActivity_.super.DeleteUserAddress(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
