/*
 * Wires CardFeePayActivity to its layout and inputs. It injects shared helpers and the price,
 * operationType and bid extras, binds views and click handlers once the content view is set, and
 * then calls afterViews. onCreate swaps in its own OnViewChangedNotifier so the listener
 * registered in init_ is the one notified by setContentView. getSign is overridden to run the
 * server signing call on a background task named "getSign", which the parent's onDestroy cancels.
 * IntentBuilder_ lets callers start the screen with the matching extra keys.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class CardFeePayActivity_
    extends CardFeePayActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys match the ones read in injectExtras_ and written by IntentBuilder_.
     */
    public final static String PRICE_EXTRA = "price";
    public final static String OPERATION_TYPE_EXTRA = "operationType";
    public final static String BID_EXTRA = "bid";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back after super.onCreate, so the registration
        // made in init_ lands only in this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate and setContentView, so extras and helpers are in place
        // when afterViews later reads price, operationType and userInfo.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged through the override below, which binds
        // views and then calls afterViews.
        setContentView(R.layout.activity_cardfee);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Helpers come from their getInstance_ factories. The parent's getSign sends its request
        // through serverDao.
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        mServerDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies the listener, so views are rebound whenever the
        // content is replaced.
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

    public static CardFeePayActivity_.IntentBuilder_ intent(Context context) {
        return new CardFeePayActivity_.IntentBuilder_(context);
    }

    public static CardFeePayActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CardFeePayActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks the id. Click handlers are attached only to
        // views that were found.
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        total_tv = ((TextView) hasViews.internalFindViewById(R.id.total_tv));
        seller_tv = ((TextView) hasViews.internalFindViewById(R.id.seller_tv));
        order_tv = ((TextView) hasViews.internalFindViewById(R.id.order_tv));
        content_tv = ((TextView) hasViews.internalFindViewById(R.id.content_tv));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        pay_btn = hasViews.internalFindViewById(R.id.pay_btn);
        alipay_checkbox = ((CheckBox) hasViews.internalFindViewById(R.id.alipay_checkbox));
        weChat_checkbox = ((CheckBox) hasViews.internalFindViewById(R.id.weChat_checkbox));
        View view_alipay_layout = hasViews.internalFindViewById(R.id.alipay_layout);
        View view_weChat_layout = hasViews.internalFindViewById(R.id.weChat_layout);
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardFeePayActivity_.this.left_btn();
                }

            }
            );
        }
        if (view_alipay_layout!= null) {
            view_alipay_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardFeePayActivity_.this.alipay_layout();
                }

            }
            );
        }
        if (view_weChat_layout!= null) {
            view_weChat_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardFeePayActivity_.this.weChat_layout();
                }

            }
            );
        }
        if (pay_btn!= null) {
            pay_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardFeePayActivity_.this.pay_btn();
                }

            }
            );
        }
        // afterViews runs only after all views are bound, since it writes to the text views and
        // check boxes.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field keeps its default when its key is absent. For example, operationType
            // stays 0 (activation fee) if the caller omits it.
            if (extras_.containsKey("price")) {
                price = extras_.getString("price");
            }
            if (extras_.containsKey("operationType")) {
                operationType = extras_.getInt("operationType");
            }
            if (extras_.containsKey("bid")) {
                bid = extras_.getString("bid");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes price, operationType and bid but does not rerun afterViews, so
        // the shown text and order numbers keep their earlier values.
        injectExtras_();
    }

    @Override
    void getSign(final String signature) {
        // The task id "getSign" lets onDestroy cancel it. The signing request runs off the main
        // thread, and its reply is delivered back through mHandler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSign", 0L, "") {


            @Override
            public void execute() {
                try {
                    CardFeePayActivity_.super.getSign(signature);
                } catch (Throwable e) {
                    // Any throwable from the task is passed to the default uncaught exception
                    // handler rather than swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CardFeePayActivity_.IntentBuilder_>
    {

        /**
         * Set only when built from a Fragment, so the result is delivered to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CardFeePayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CardFeePayActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment the result goes to the fragment, and with an Activity context it
            // goes to that activity using lastOptions. Any other context just starts the screen,
            // and no result comes back.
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

        public CardFeePayActivity_.IntentBuilder_ price(String price) {
            return super.extra("price", price);
        }

        public CardFeePayActivity_.IntentBuilder_ operationType(int operationType) {
            return super.extra("operationType", operationType);
        }

        public CardFeePayActivity_.IntentBuilder_ bid(String bid) {
            return super.extra("bid", bid);
        }

    }

}
