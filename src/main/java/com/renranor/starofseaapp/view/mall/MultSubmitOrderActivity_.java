/*
 * Generated subclass that wires MultSubmitOrderActivity to its layout, injected helpers and intent
 * extras, and moves its two network requests onto background tasks. onCreate installs its own
 * OnViewChangedNotifier while init_ registers the activity, injects helpers and reads extras.
 * setContentView then triggers onViewChanged, which binds views and click handlers before calling
 * afterViews. IntentBuilder_ starts the screen, and its goodsList and type methods write extras
 * under the same keys that injectExtras_ reads. Results for request code 1 are routed to
 * onAddrResult.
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
import com.renranor.starofseaapp.bean.ShopCartGroupBean;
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

@SuppressWarnings("UnusedAssignment")
public final class MultSubmitOrderActivity_
    extends MultSubmitOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_; both sides must use the same strings
     * for the extras to arrive.
     */
    public final static String GOODS_LIST_EXTRA = "goodsList";
    public final static String TYPE_EXTRA = "type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is installed around init_ so that
        // registerOnViewChangedListener attaches this activity to it; the previous notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so helpers and extras are in place before any base-class
        // setup and before afterViews.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which leads to onViewChanged and then
        // afterViews.
        setContentView(R.layout.activity_multsubmitorder);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBigDecimalUtils = BigDecimalUtils_.getInstance_(this);
        mServerDao = ServerDao_.getInstance_(this);
        mDialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so replacing the content again rebinds the views
        // and reruns afterViews, including a new default-address request.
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

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id on each notification; a view missing from the layout leaves
        // its field null.
        left_btn = ((View) hasViews.internalFindViewById(R.id.left_btn));
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        totalPrice_tv = ((TextView) hasViews.internalFindViewById(R.id.totalPrice_tv));
        address_tv = ((TextView) hasViews.internalFindViewById(R.id.address_tv));
        goodsListiew = ((NoScrollListView) hasViews.internalFindViewById(R.id.goodsListiew));
        settle_btn = ((TextView) hasViews.internalFindViewById(R.id.settle_btn));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        // The address row is not kept in a field; it only receives a click handler.
        View view_address_layout = hasViews.internalFindViewById(R.id.address_layout);
        // Click handlers are attached only to views actually found in the layout.
        if (view_address_layout!= null) {
            view_address_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultSubmitOrderActivity_.this.address_layout();
                }

            }
            );
        }
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultSubmitOrderActivity_.this.left_btn();
                }

            }
            );
        }
        if (settle_btn!= null) {
            settle_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultSubmitOrderActivity_.this.settle_btn();
                }

            }
            );
        }
        // Called last, once all fields are bound.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // An absent key leaves the field unchanged, so without these extras goodsList stays
            // null and type stays 0.
            if (extras_.containsKey(GOODS_LIST_EXTRA)) {
                goodsList = ((ArrayList<ShopCartGroupBean> ) extras_.getSerializable(GOODS_LIST_EXTRA));
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getInt(TYPE_EXTRA);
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
        // Request code 1 is REQUESTCODE_ADDR; other request codes are ignored.
        switch (requestCode) {
            case 1:
                onAddrResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    void OrderGetdefaultAddess() {
        // Task id "OrderGetdefaultAddess" is the id onDestroy cancels; with delay 0 and no serial,
        // it starts immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("OrderGetdefaultAddess", 0, "") {


            @Override
            public void execute() {
                try {
                    MultSubmitOrderActivity_.super.OrderGetdefaultAddess();
                } catch (Throwable e) {
                    // Throwables from the request go to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void submitOrder() {
        // Same pattern as OrderGetdefaultAddess but with id "submitOrder", which onDestroy also
        // cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("submitOrder", 0, "") {


            @Override
            public void execute() {
                try {
                    MultSubmitOrderActivity_.super.submitOrder();
                } catch (Throwable e) {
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
            super(context, MultSubmitOrderActivity_.class);
        }

        /**
         * An intent built from a fragment keeps the fragment, so startForResult delivers the
         * result back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MultSubmitOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first; otherwise an Activity context starts for a result with
            // any options set earlier, and any other context falls back to a plain start that
            // returns no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the list under the key that injectExtras_ reads back as a Serializable.
         */
        public IntentBuilder_ goodsList(ArrayList<ShopCartGroupBean> goodsList) {
            return super.extra(GOODS_LIST_EXTRA, goodsList);
        }

        public IntentBuilder_ type(int type) {
            return super.extra(TYPE_EXTRA, type);
        }

    }

}
