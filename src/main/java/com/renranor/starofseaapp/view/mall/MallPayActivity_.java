/*
 * Does the wiring MallPayActivity relies on. It injects the helper objects and intent extras
 * before creation, binds views and click handlers once a layout is set, then calls afterViews. It
 * runs JudgePayPwd on a background task and routes request code 1 back to onResult. IntentBuilder_
 * starts the page with the orderno, totalPrice and payType extras.
 */
package com.renranor.starofseaapp.view.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.BigDecimalUtils_;
import com.renranor.starofseaapp.utils.DialogHintHelper_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallPayActivity_
        extends MallPayActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
     * the two must stay in step.
     */
    public static final String ORDERNO_EXTRA = "orderno";
    public static final String TOTAL_PRICE_EXTRA = "totalPrice";
    public static final String PAY_TYPE_EXTRA = "payType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Order matters: this notifier is swapped in so init_ registers on it, and fields and extras
     * are filled before super.onCreate. The previous notifier is then restored. Only after that
     * does setContentView bind views and call afterViews, which needs those fields already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.acitivity_mall_pay);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Helpers come from their getInstance_ methods with this activity as context;
        // injectExtras_ runs here so extras are ready before afterViews.
        mBigDecimalUtils = BigDecimalUtils_.getInstance_(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        mServerDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        dialogHintHelper = DialogHintHelper_.getInstance_(this);
        injectExtras_();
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

    public static MallPayActivity_.IntentBuilder_ intent(Context context) {
        return new MallPayActivity_.IntentBuilder_(context);
    }

    public static MallPayActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MallPayActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_tv = (TextView) hasViews.internalFindViewById(R.id.title_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        mainLayout = (FrameLayout) hasViews.internalFindViewById(R.id.mainLayout);
        total_tv = (TextView) hasViews.internalFindViewById(R.id.total_tv);
        seller_tv = (TextView) hasViews.internalFindViewById(R.id.seller_tv);
        order_tv = (TextView) hasViews.internalFindViewById(R.id.order_tv);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        pay_btn = hasViews.internalFindViewById(R.id.pay_btn);
        if (pay_btn != null) {
            pay_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MallPayActivity_.this.pay_btn();
                }
            });
        }
        if (left_btn != null) {
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MallPayActivity_.this.left_btn();
                }
            });
        }
        afterViews();
    }

    private void injectExtras_() {
        // Only keys present overwrite fields: without "totalPrice" it stays 0.0, and orderno and
        // payType stay null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(ORDERNO_EXTRA)) {
                orderno = extras_.getString(ORDERNO_EXTRA);
            }
            if (extras_.containsKey(TOTAL_PRICE_EXTRA)) {
                totalPrice = extras_.getDouble(TOTAL_PRICE_EXTRA);
            }
            if (extras_.containsKey(PAY_TYPE_EXTRA)) {
                payType = extras_.getString(PAY_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                onResult(resultCode);
                break;
        }
    }

    @Override
    void JudgePayPwd() {
        // Task id "JudgePayPwd" is what onDestroy cancels; the delay is 0 ms.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("JudgePayPwd", 0L, "") {
            @Override
            public void execute() {
                try {
                    MallPayActivity_.super.JudgePayPwd();
                } catch (Throwable e) {
                    // Throwables from the request go to the default handler instead of being
                    // dropped on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MallPayActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MallPayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), MallPayActivity_.class);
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

        public MallPayActivity_.IntentBuilder_ orderno(String orderno) {
            return super.extra(ORDERNO_EXTRA, orderno);
        }

        /**
         * Stored as a double, matching getDouble in injectExtras_.
         */
        public MallPayActivity_.IntentBuilder_ totalPrice(double totalPrice) {
            return super.extra(TOTAL_PRICE_EXTRA, totalPrice);
        }

        public MallPayActivity_.IntentBuilder_ payType(String payType) {
            return super.extra(PAY_TYPE_EXTRA, payType);
        }

    }

}
