/*
 * Subclass of PayPwdActivity that injects its presenter and the type and flag extras, binds the
 * toolbar, title, pager and back button, and builds intents to start it. onCreate runs init_
 * first, so the presenter and extras are set before the base onCreate. It then restores the
 * previous notifier and sets the layout. setContentView triggers onViewChanged, which binds the
 * views and calls afterViews. setIntent re-reads type and flag whenever the intent is replaced.
 */
package com.renranor.starofseaapp.view.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.zhl.library.widget.CustomViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Two pages on the shared pager layout: phone verification, then setting or changing the pay
 * password.
 */
public final class PayPwdActivity_
    extends PayPwdActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are read by injectExtras_ and written by the builder's type and flag methods, so
     * both sides must use the same names for a value to arrive.
     */
    public final static String TYPE_EXTRA = "type";
    public final static String FLAG_EXTRA = "flag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so that init_ registers this activity with its own notifier; the previous one
        // is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, through the override that binds the views and calls afterViews.
        setContentView(R.layout.activty_paypwd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is created before the extras are read, and both are in place before the
        // base onCreate runs.
        payPwdPresenter = PayPwdPresenter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying here is what starts onViewChanged; each of the three overloads does the same.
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

    public static PayPwdActivity_.IntentBuilder_ intent(Context context) {
        return new PayPwdActivity_.IntentBuilder_(context);
    }

    public static PayPwdActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PayPwdActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        mPager = ((CustomViewPager) hasViews.internalFindViewById(R.id.customviewpager));
        // Stored in the left_btn field, so the base class holds the button as well as handling its
        // click through left_btn().
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PayPwdActivity_.this.left_btn();
                }
            });
        }
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is read only if present, so a missing one keeps the base class's value;
            // type is read as an int and flag as a String.
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getInt(TYPE_EXTRA);
            }
            if (extras_.containsKey(FLAG_EXTRA)) {
                flag = extras_.getString(FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps type and flag in step with a replaced intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PayPwdActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayPwdActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PayPwdActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment takes priority, then an Activity context with the stored options; a
            // plain Context only starts the activity, without a result.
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

        public PayPwdActivity_.IntentBuilder_ type(int type) {
            // Stored as an int under TYPE_EXTRA and read back by injectExtras_.
            return super.extra(TYPE_EXTRA, type);
        }

        /**
         * "0" changes an existing pay password; any other value sets a new one.
         */
        public PayPwdActivity_.IntentBuilder_ flag(String flag) {
            // Stored as a String, so a caller must pass "0", not the number 0, to get the change
            // path.
            return super.extra(FLAG_EXTRA, flag);
        }

    }

}
