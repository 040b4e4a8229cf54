/*
 * Extends UpdateBankCardActivity to inject its collaborators, bind its views and run the update
 * request off the main thread. onCreate installs its own view-change notifier and runs init_
 * before the base onCreate, then sets the layout. Each setContentView overload fires the notifier,
 * and onViewChanged looks up the views, attaches the click handlers and the card-number watcher,
 * and finally calls afterViews. IntentBuilder_ starts the screen from a context or a support
 * fragment, with or without a request code. The UpdateUserinfo override wraps the base request in
 * a BackgroundExecutor task whose id matches the one onDestroy cancels.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateBankCardActivity_ extends UpdateBankCardActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier is saved and restored after super.onCreate, so the
        // registration in init_ lands on this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overrides below notify through the instance field, so views are bound and afterViews
        // runs during this call.
        setContentView(R.layout.activity_updatebankcard);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The progress helper, user entity and server access are all set before super.onCreate, so
        // right_btn and the handler never see them unset.
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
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

    public static UpdateBankCardActivity_.IntentBuilder_ intent(Context context) {
        return new UpdateBankCardActivity_.IntentBuilder_(context);
    }

    public static UpdateBankCardActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new UpdateBankCardActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is filled by id from the current layout; a view of another type under the
        // same id makes the cast throw.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        bank_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.bank_layout));
        bankCardTypeTv = ((TextView) hasViews.internalFindViewById(R.id.bankCardTypeTv));
        bankNameTv = ((TextView) hasViews.internalFindViewById(R.id.bankNameTv));
        right_btn = ((View) hasViews.internalFindViewById(R.id.right_btn));
        bank_edt = ((EditText) hasViews.internalFindViewById(R.id.bank_edt));
        bankcardno_edt = ((EditText) hasViews.internalFindViewById(R.id.bankcardno_edt));
        right_tv = ((TextView) hasViews.internalFindViewById(R.id.right_tv));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        // A handler is attached only when its view exists, so a layout without left_btn or
        // right_btn leaves that action unbound.
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    left_btn();
                }
            });
        }
        if (right_btn!= null) {
            right_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    right_btn();
                }
            });
        }
        {
            // The card field is looked up again as a TextView to attach a watcher. Only
            // afterTextChanged does work, passing the whole Editable to bankcardno_edt, so each
            // keystroke, paste or deletion runs a bank lookup.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.bankcardno_edt));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        bankcardno_edt(s);
                    }

                }
                );
            }
        }
        // Called last so that every field above is set before afterViews writes to title_tv,
        // right_btn and right_tv.
        afterViews();
    }

    /**
     * Launches the activity from a context or a fragment, optionally for a result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UpdateBankCardActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when present, startForResult starts from the
         * fragment so that RESULT_OK from a successful save returns to it.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UpdateBankCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is taken from the fragment's activity when the builder is created.
            super(fragment.getActivity(), UpdateBankCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the intent is
                    // started without the request code and the caller never sees RESULT_OK.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    void UpdateUserinfo() {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("UpdateUserinfo", 0L, "") {

                @Override
                public void execute() {
                    try {
                        UpdateBankCardActivity_ .super.UpdateUserinfo();
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

}
