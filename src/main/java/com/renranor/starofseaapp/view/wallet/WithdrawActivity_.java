/*
 * Subclass of WithdrawActivity that carries out its annotations at runtime. onCreate injects the
 * beans and the balance extra before super.onCreate. setContentView then fires onViewChanged,
 * which binds the views, attaches the click and text listeners and finally calls afterViews. The
 * two background methods are overridden to run the parent's bodies on BackgroundExecutor under the
 * ids that onDestroy cancels. onActivityResult forwards request 100 to onResult, and
 * IntentBuilder_ is how other screens start this activity with a balance.
 */
package com.renranor.starofseaapp.view.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.BigDecimalUtils_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawActivity_ extends WithdrawActivity implements HasViews, OnViewChangedListener {

    public static final String BALANCE_EXTRA = "balance";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in first so that init_ registers this activity with its own
        // notifier rather than whichever one is current. The previous notifier is restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after injection, so onViewChanged, and with it afterViews, runs with
        // the beans and balance already in place.
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
        bigDecimalUtils = BigDecimalUtils_.getInstance_(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so replacing the layout binds the views again and
        // reruns afterViews, which also requests the commission again.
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
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        moneyTv = hasViews.internalFindViewById(R.id.moneyTv);
        money_edt = hasViews.internalFindViewById(R.id.money_edt);
        serviceChargeTv = hasViews.internalFindViewById(R.id.serviceChargeTv);
        maincontain = hasViews.internalFindViewById(R.id.maincontain);
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View view_recordbtn = hasViews.internalFindViewById(R.id.recordbtn);
        View view_submitBtn = hasViews.internalFindViewById(R.id.submitBtn);
        // Each listener is attached only if the layout has that view, so a missing button is
        // skipped rather than causing a null dereference.
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WithdrawActivity_.this.left_btn();
                }
            });
        }
        if (view_recordbtn!= null) {
            view_recordbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WithdrawActivity_.this.recordbtn();
                }
            });
        }
        if (view_submitBtn!= null) {
            view_submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WithdrawActivity_.this.submitBtn();
                }
            });
        }
        TextView textView_money_edt = hasViews.internalFindViewById(R.id.money_edt);
        if (textView_money_edt!= null) {
            // Only afterTextChanged is forwarded, so money_edt runs once per edit with the final
            // text.
            textView_money_edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    WithdrawActivity_.this.money_edt(s);
                }
            });
        }
        // Called last, so every view field and listener is in place before afterViews uses them.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras or no balance key, balance keeps its previous value, which is null on a
        // fresh start.
        if (extras_!= null) {
            if (extras_.containsKey(BALANCE_EXTRA)) {
                this.balance = extras_.getString(BALANCE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the balance when the activity is given a new intent; moneyTv is not refreshed
        // here.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes reach only the superclass.
        if (requestCode== 100) {
            this.onResult(resultCode);
        }
    }

    @Override
    void CashCommission() {
        // Runs the parent's request body off the main thread under the id "CashCommission", with a
        // delay of 0L so that it starts without waiting.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CashCommission", 0L, "") {
            @Override
            public void execute() {
                try {
                    WithdrawActivity_.super.CashCommission();
                } catch (Throwable e) {
                    // Any Throwable from the request is handed to the default uncaught exception
                    // handler, on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void CashMoney() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CashMoney", 0L, "") {
            @Override
            public void execute() {
                try {
                    WithdrawActivity_.super.CashMoney();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the Fragment constructor, so that results go to that fragment instead of an
         * activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WithdrawActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() supplies the context used to build the intent.
            super(fragment.getActivity(), WithdrawActivity_.class);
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
                    // A context that is not an activity cannot receive a result, so the activity
                    // is started plainly and the request code is dropped.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ balance(String balance) {
            // Stored under BALANCE_EXTRA, which injectExtras_ reads back in the started activity.
            return super.extra(BALANCE_EXTRA, balance);
        }

    }

}
