/*
 * Adds the runtime wiring for the address add/edit screen. Before the parent's onCreate it fetches
 * the progress helper, server access and user info singletons and reads the address and Type
 * extras. Once setContentView runs, it binds the views, attaches click handlers and calls
 * afterViews. The three address requests run on BackgroundExecutor threads, and the location
 * action goes through a permission dispatcher first. A nested builder lets callers open the screen
 * with its extras, for a result when started from an Activity or Fragment.
 */
package com.renranor.starofseaapp.view.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public final class AddOrEditAddressActivity_
        extends AddOrEditAddressActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listener registered in init_; each setContentView variant fires it so
     * onViewChanged runs once the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bundle keys shared by injectExtras_ and IntentBuilder_, so the writer and the reader of each
     * extra use the same name.
     */
    public final static String ADDRESS_BEAN_EXTRA = "addressBean";
    public final static String TYPE_EXTRA = "Type";

    /**
     * Starts false, so the first showLocation call takes the permission-check branch.
     */
    private boolean permissionDispatcherCalled_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the listener registered in init_ lands in
        // onViewChangedNotifier_; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected helpers and extras are already set if the
        // parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged through the override below, which binds the
        // views and then calls afterViews.
        setContentView(R.layout.activity_addoreditaddress);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, so a view of the wrong class fails
        // with ClassCastException at the caller's assignment, not here.
        return (T) findViewById(id);
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, because
     * registerOnViewChangedListener adds to whichever notifier is current.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        mServerDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each variant notifies only after the parent has installed the view, so internalFindViewById
     * can see the new children.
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
     * Entry point for callers: for example, AddressManageActivity calls
     * intent(this).Type(1).addressBean(bean).startForResult(2) to open an existing address for
     * editing.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when the layout has no view with that id; a cast fails only if the id
        // belongs to a view of another class.
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        right_tv = ((TextView) hasViews.internalFindViewById(R.id.right_tv));
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        right_btn = hasViews.internalFindViewById(R.id.right_btn);
        name_edt = ((EditText) hasViews.internalFindViewById(R.id.name_edt));
        phoneNum_edt = ((EditText) hasViews.internalFindViewById(R.id.phoneNum_edt));
        address_edt = ((EditText) hasViews.internalFindViewById(R.id.address_edt));
        delete_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.delete_layout));
        moren_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.moren_layout));
        checkbox = ((CheckBox) hasViews.internalFindViewById(R.id.checkbox));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        area_tv = ((TextView) hasViews.internalFindViewById(R.id.area_tv));
        {
            // Each handler is attached only when its view exists, and it forwards to the parent
            // method of the same name.
            View view = hasViews.internalFindViewById(R.id.left_btn);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddOrEditAddressActivity_.this.left_btn();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.right_btn);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddOrEditAddressActivity_.this.right_btn();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.moren_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddOrEditAddressActivity_.this.moren_layout();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.delete_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddOrEditAddressActivity_.this.delete_layout();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.area_tv);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddOrEditAddressActivity_.this.area_tv();
                    }
                });
            }
        }
        // Called last, so the parent's setup sees every view field and listener already in place.
        afterViews();
    }

    /**
     * An absent key leaves its field as it was. An intent built with only Type(0) sets Type and
     * leaves addressBean untouched.
     */
    private void injectExtras_() {
        // getExtras returns null when the intent carries no extras, and then both fields keep
        // their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ADDRESS_BEAN_EXTRA)) {
                addressBean = ((AddressBean) extras_.getSerializable(ADDRESS_BEAN_EXTRA));
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                Type = extras_.getInt(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow an intent set after creation.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is routed to onResult; results for other codes get only the parent's
        // handling.
        switch (requestCode) {
            case  1:
                onResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    void DeleteUserAddress(final String id) {
        // The task has id "DeleteUserAddress", no delay and an empty serial, so the parent's
        // request runs off the main thread and this method returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("DeleteUserAddress", 0, "") {
            @Override
            public void execute() {
                try {
                    AddOrEditAddressActivity_.super.DeleteUserAddress(id);
                } catch (Throwable e) {
                    // A failure is handed to the process-wide default handler rather than being
                    // lost with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void AddressManageAdd() {
        // Same pattern as DeleteUserAddress; the task id lets BackgroundExecutor.cancelAll target
        // this work.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("AddressManageAdd", 0, "") {
            @Override
            public void execute() {
                try {
                    AddOrEditAddressActivity_.super.AddressManageAdd();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void AddressManageUpdate() {
        // Same pattern again; the parent's update runs on a worker thread under its own id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("AddressManageUpdate", 0, "") {
            @Override
            public void execute() {
                try {
                    AddOrEditAddressActivity_.super.AddressManageUpdate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first, so the parent sees the result before the dispatcher acts on it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AddOrEditAddressActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // The flag is reset after dispatch so that the next showLocation call starts a new
        // permission check.
        permissionDispatcherCalled_ = false;
    }

    /**
     * Two-pass guard. The first call sets the flag and asks the dispatcher, which calls back into
     * showLocation when the permissions are held. That second call sees the flag, clears it and
     * runs the real body. If permission is requested instead, the flag is cleared once the dispatcher
     * returns, so a request that is never answered leaves no stale state.
     */
    @Override
    protected void showLocation() {
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            AddOrEditAddressActivityPermissionsDispatcher.showLocationWithCheck(this);
            permissionDispatcherCalled_ = false;
        } else {
            permissionDispatcherCalled_ = false;
            super.showLocation();
        }
    }

    /**
     * Builds the Intent for this screen; its typed setters write the same keys that injectExtras_
     * reads.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddOrEditAddressActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes its context from the fragment's host activity, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), AddOrEditAddressActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start sends the result to the fragment's onActivityResult instead of the
            // host's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // Passes the request code and lastOptions through ActivityCompat so the
                    // calling activity receives the result.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A plain Context cannot receive a result, so the screen is simply started and
                    // requestCode is dropped.
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain a transition on the started activity.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ addressBean(AddressBean addressBean) {
            return super.extra(ADDRESS_BEAN_EXTRA, addressBean);
        }

        public IntentBuilder_ Type(int Type) {
            return super.extra(TYPE_EXTRA, Type);
        }

    }

}
