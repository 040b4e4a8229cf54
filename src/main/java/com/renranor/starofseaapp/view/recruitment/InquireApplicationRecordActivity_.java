/*
 * Completes the record-lookup screen. It injects the progress helper and the server DAO before the
 * parent's onCreate, then sets the layout. The view change that follows binds the text fields,
 * search box and buttons, wires the pay, back and search clicks to the parent's handlers and calls
 * afterViews. It passes request code 100 results to onResult and runs each GetShopInfo call as a
 * background task whose id the parent cancels in onDestroy. The nested builder launches the screen
 * from a context or a support fragment.
 */
package com.renranor.starofseaapp.view.recruitment;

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

public final class InquireApplicationRecordActivity_
    extends InquireApplicationRecordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired from each setContentView override, so view binding runs again whenever the content
     * view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the listener, so the
        // registration lands on it; the old notifier comes back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection comes before super.onCreate, so code that runs there already has both helpers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call drives onViewChanged; none of the view fields is set before it.
        setContentView(R.layout.activity_inquireapplicationrecord);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        // No extras are read for this screen; the phone number to search comes only from
        // search_edt.
        mServerDao = ServerDao_.getInstance_(this);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        reason_tv = ((TextView) hasViews.internalFindViewById(R.id.reason_tv));
        result_tv = ((TextView) hasViews.internalFindViewById(R.id.result_tv));
        shopname_tv = ((TextView) hasViews.internalFindViewById(R.id.shopname_tv));
        idcard_tv = ((TextView) hasViews.internalFindViewById(R.id.idcard_tv));
        phone_tv = ((TextView) hasViews.internalFindViewById(R.id.phone_tv));
        name_tv = ((TextView) hasViews.internalFindViewById(R.id.name_tv));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        search_edt = ((EditText) hasViews.internalFindViewById(R.id.search_edt));
        right_btn = hasViews.internalFindViewById(R.id.right_btn);
        pay_btn = ((TextView) hasViews.internalFindViewById(R.id.pay_btn));
        shopType_tv = ((TextView) hasViews.internalFindViewById(R.id.shopType_tv));
        reason_layout = hasViews.internalFindViewById(R.id.reason_layout);
        // The back button is held only as a local for its listener, while right_btn and pay_btn
        // are stored in the parent's fields.
        View left_btnView = hasViews.internalFindViewById(R.id.left_btn);
        // Listeners are attached only to views the layout has; a missing id makes that action
        // unreachable instead of crashing.
        if (pay_btn!= null) {
            pay_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InquireApplicationRecordActivity_.this.pay_btn();
                }

            }
            );
        }
        if (left_btnView!= null) {
            left_btnView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InquireApplicationRecordActivity_.this.left_btn();
                }

            }
            );
        }
        if (right_btn!= null) {
            right_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InquireApplicationRecordActivity_.this.right_btn();
                }

            }
            );
        }
        // Runs after all binding and listener setup, so the parent's afterViews sees the finished
        // layout.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 100 matches the startForResult call in pay_btn; other codes go only to the
            // superclass.
            case 100:
                onResult(resultCode);
                break;
        }
    }

    @Override
    void GetShopInfo(final String phone) {
        // The parent's GetShopInfo, which builds the GETSHOPINFO request map and calls the server
        // DAO, runs on a background thread as task GetShopInfo. The caller returns at once, and
        // mHandler later closes the progress dialog shown before the call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GetShopInfo", 0, "") {


            @Override
            public void execute() {
                try {
                    InquireApplicationRecordActivity_.super.GetShopInfo(phone);
                } catch (Throwable e) {
                    // Errors go to the default uncaught-exception handler so they are not lost
                    // inside the executor.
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
            super(context, InquireApplicationRecordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because its activity becomes the launch context.
            super(fragment.getActivity(), InquireApplicationRecordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The result goes to the fragment's onActivityResult, not to this builder's
                // context.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context has nowhere to return a result, so requestCode is
                    // ignored and the screen starts normally.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
