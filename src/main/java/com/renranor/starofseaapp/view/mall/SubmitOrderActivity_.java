/*
 * Subclass that does the wiring SubmitOrderActivity's annotations ask for. Before the base
 * onCreate it fetches the helper beans and reads the goods list extra. Setting the layout then
 * triggers onViewChanged, which looks up every view, attaches the click handlers and finally calls
 * afterViews. The two request methods are overridden to run the base versions on
 * BackgroundExecutor under fixed task ids, and results with request code 1 go to onAddrResult.
 * IntentBuilder_ lets other screens start it with the goods list as an extra.
 */
package com.renranor.starofseaapp.view.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.BigDecimalUtils_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;
import com.zhl.library.widget.NoScrollListView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubmitOrderActivity_ extends SubmitOrderActivity
    implements HasViews, OnViewChangedListener
{
    public final static String GOODS_LIST_EXTRA = "goodsList";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so registerOnViewChangedListener
        // attaches this activity to onViewChangedNotifier_. The previous notifier is restored
        // after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after injection, so onViewChanged, and through it afterViews, finds
        // the beans and goodsList already in place.
        setContentView(R.layout.activity_submitorder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of a different type than the caller expects fails with
        // ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBigDecimalUtils = BigDecimalUtils_.getInstance_(this);
        mServerDao = ServerDao_.getInstance_(this);
        mDialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        // Extras are read last; with no extras or no "goodsList" key, goodsList keeps its current
        // value.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners, so views are looked up again whenever
        // the content changes.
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

    public static SubmitOrderActivity_.IntentBuilder_ intent(Context context) {
        return new SubmitOrderActivity_.IntentBuilder_(context);
    }

    public static SubmitOrderActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SubmitOrderActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is rebound from the current content, and an id missing from the layout
        // yields null here.
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        totalPrice_tv = ((TextView) hasViews.internalFindViewById(R.id.totalPrice_tv));
        total_tv = ((TextView) hasViews.internalFindViewById(R.id.total_tv));
        privileges_tv = ((TextView) hasViews.internalFindViewById(R.id.privileges_tv));
        deliveryCost_tv = ((TextView) hasViews.internalFindViewById(R.id.deliveryCost_tv));
        goodsPrice_tv = ((TextView) hasViews.internalFindViewById(R.id.goodsPrice_tv));
        coupon_tv = ((TextView) hasViews.internalFindViewById(R.id.coupon_tv));
        address_tv = ((TextView) hasViews.internalFindViewById(R.id.address_tv));
        deliveryMethod_tv = ((TextView) hasViews.internalFindViewById(R.id.deliveryMethod_tv));
        packCost_tv = ((TextView) hasViews.internalFindViewById(R.id.packCost_tv));
        packMehtod_tv = ((TextView) hasViews.internalFindViewById(R.id.packMehtod_tv));
        deliveryCost_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.deliveryCost_layout));
        packCost_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.packCost_layout));
        goodsListiew = ((NoScrollListView) hasViews.internalFindViewById(R.id.goodsListiew));
        settle_btn = ((TextView) hasViews.internalFindViewById(R.id.settle_btn));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        {
            // The address row has no field, so it is looked up only to attach its click; a layout
            // without it simply gets no handler.
            View view = hasViews.internalFindViewById(R.id.address_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SubmitOrderActivity_.this.address_layout();
                    }

                }
                );
            }
        }
        {
            View view = left_btn;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SubmitOrderActivity_.this.left_btn();
                    }

                }
                );
            }
        }
        {
            View view = settle_btn;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SubmitOrderActivity_.this.settle_btn();
                    }

                }
                );
            }
        }
        // Called last so that afterViews runs with every view field bound.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GOODS_LIST_EXTRA)) {
                goodsList = ((ArrayList<ShopCartChildBean> ) extras_.getSerializable(GOODS_LIST_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extras and replaces goodsList; the views and prices already
        // shown are not rebuilt here.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is REQUESTCODE_ADDR; results for other codes are ignored.
            case 1:
                onAddrResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    void OrderGetdefaultAddess() {
        // The task id is the one cancelled in onDestroy, and the delay of 0 starts the task at
        // once. Any Throwable from the request is passed to the process-wide default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("OrderGetdefaultAddess", 0, "") {


            public void execute() {
                try {
                    SubmitOrderActivity_.super.OrderGetdefaultAddess();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void submitOrder() {
        // Same wrapping as the address fetch, under the id "submitOrder"; settle_btn reaches it
        // with the progress dialog already showing.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("submitOrder", 0, "") {


            public void execute() {
                try {
                    SubmitOrderActivity_.super.submitOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Returned by intent(); goodsList(...) stores the list under "goodsList", the key that
     * injectExtras_ reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SubmitOrderActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SubmitOrderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SubmitOrderActivity_.class);
            // The fragment is kept so that a result goes back to it rather than to its host
            // activity.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start sends results to the fragment, and an Activity context uses
            // ActivityCompat with any stored options. Any other context can only start the screen,
            // so no result comes back.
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

        /**
         * The list and its elements must be serializable, since injectExtras_ reads them back with
         * getSerializable.
         */
        public SubmitOrderActivity_.IntentBuilder_ goodsList(ArrayList<ShopCartChildBean> goodsList) {
            return super.extra("goodsList", goodsList);
        }

    }

}
