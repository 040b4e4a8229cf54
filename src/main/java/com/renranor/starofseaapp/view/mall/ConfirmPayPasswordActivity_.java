/*
 * Wires ConfirmPayPasswordActivity through AndroidAnnotations. onCreate obtains the ServerDao and
 * UserInfoEntity instances and reads the intent extras before the parent's onCreate runs. Setting
 * the layout then fires onViewChanged, which looks up the views, hooks the back button and calls
 * afterViews. ConfirmMonetPwd is overridden so the parent's request body runs on a
 * BackgroundExecutor thread. IntentBuilder_ starts the screen with the orderno, totalPrice and
 * payType extras that injectExtras_ reads back.
 */
package com.renranor.starofseaapp.view.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.widget.pay.PayPwdView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmPayPasswordActivity_ extends ConfirmPayPasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These key strings must match the literals used in injectExtras_ and in IntentBuilder_.
     */
    public static final String ORDERNO_EXTRA = "orderno";
    public static final String PAY_TYPE_EXTRA = "payType";
    public static final String TOTAL_PRICE_EXTRA = "totalPrice";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is made current while init_ runs, so registerOnViewChangedListener
        // attaches this activity to onViewChangedNotifier_. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate. This call is what triggers onViewChanged
        // and therefore afterViews.
        setContentView(R.layout.activity_confirmpaypassword);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and the caller's target type decides it. A view of another class
        // fails with ClassCastException at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both instances are in place before any view callback, so afterViews and ConfirmMonetPwd
        // can use them.
        mServerDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies. Each new layout therefore rebinds the fields and
        // calls afterViews again, which sets a fresh input listener on the new pwd_view.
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

    public static ConfirmPayPasswordActivity_.IntentBuilder_ intent(Context context) {
        return new ConfirmPayPasswordActivity_.IntentBuilder_(context);
    }

    public static ConfirmPayPasswordActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ConfirmPayPasswordActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is absent from the layout. Only iv_pay_back is
        // null-checked, while afterViews dereferences pwd_view directly.
        pwd_view = ((PayPwdView) hasViews.internalFindViewById(R.id.pwd_view));
        progress_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.progress_layout));
        iv_pay_back = ((View) hasViews.internalFindViewById(R.id.iv_pay_back));
        settingLayout = ((View) hasViews.internalFindViewById(R.id.settingLayout));
        settingTxt = ((TextView) hasViews.internalFindViewById(R.id.settingTxt));
        if (iv_pay_back!= null) {
            iv_pay_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ConfirmPayPasswordActivity_.this.iv_pay_back();
                }
            });
        }
        // afterViews runs last, so every field it touches is already bound.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field changes only when its key is present. A missing extra leaves the earlier
            // value, which is null on first creation.
            if (extras_.containsKey("orderno")) {
                orderno = ((String) extras_.getString("orderno"));
            }
            if (extras_.containsKey("totalPrice")) {
                totalPrice = ((String) extras_.getString("totalPrice"));
            }
            if (extras_.containsKey("payType")) {
                payType = ((String) extras_.getString("payType"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps the fields in step when a new intent is set on a running
        // instance.
        injectExtras_();
    }

    @Override
    void ConfirmMonetPwd(final String pwd) {
        // The task has id "ConfirmMonetPwd" and zero delay. The parent method, including its
        // server call, runs off the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ConfirmMonetPwd", 0, "") {


            @Override
            public void execute() {
                try {
                    ConfirmPayPasswordActivity_.super.ConfirmMonetPwd(pwd);
                } catch (Throwable e) {
                    // Any failure is passed to the default uncaught exception handler instead of
                    // dying silently on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConfirmPayPasswordActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmPayPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its activity serves as the context. It is kept
            // so startForResult can deliver the result to the fragment.
            super(fragment.getActivity(), ConfirmPayPasswordActivity_.class);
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
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public ConfirmPayPasswordActivity_.IntentBuilder_ orderno(String orderno) {
            // Each setter returns the builder, so calls chain, as in
            // intent(ctx).orderno(no).totalPrice(p).payType(t).startForResult(code).
            return super.extra("orderno", orderno);
        }

        public ConfirmPayPasswordActivity_.IntentBuilder_ totalPrice(String totalPrice) {
            return super.extra("totalPrice", totalPrice);
        }

        public ConfirmPayPasswordActivity_.IntentBuilder_ payType(String payType) {
            return super.extra("payType", payType);
        }

    }

}
