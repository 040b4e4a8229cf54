/*
 * Subclass of GoodsEvaluationAcitivity that injects its helpers and the order extra, binds its
 * views and clicks, runs PUBLISHCOMMENT on a background executor, and offers an intent builder.
 * onCreate registers with its notifier and injects everything before super.onCreate, then sets
 * activity_goodsevaluation. Each setContentView override fires onViewChanged, which binds the
 * views, attaches the click listeners and finally calls afterViews. IntentBuilder_ carries the
 * order under "goodsOrderBean" and can start the activity for a result from a context or from a
 * support fragment.
 */
package com.renranor.starofseaapp.view.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsOrderBean;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class GoodsEvaluationAcitivity_
    extends GoodsEvaluationAcitivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's goodsOrderBean() and injectExtras_.
     */
    public final static String GOODS_ORDER_BEAN_EXTRA = "goodsOrderBean";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap happens before init_ so that registration there attaches this activity to its
        // own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which runs onViewChanged and
        // therefore afterViews; by then the extras and helpers have already been injected.
        setContentView(R.layout.activity_goodsevaluation);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up directly in the activity's layout; an id that is not there yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mServerDao = ServerDao_.getInstance_(this);
        mDialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        // Extras are injected last in init_, but still well before afterViews reads
        // goodsOrderBean.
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

    public static GoodsEvaluationAcitivity_.IntentBuilder_ intent(Context context) {
        return new GoodsEvaluationAcitivity_.IntentBuilder_(context);
    }

    public static GoodsEvaluationAcitivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new GoodsEvaluationAcitivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        right_tv = ((TextView) hasViews.internalFindViewById(R.id.right_tv));
        // right_btn is looked up here for the field and again below for its click listener.
        right_btn = hasViews.internalFindViewById(R.id.right_btn);
        maincontain = ((LinearLayout) hasViews.internalFindViewById(R.id.maincontain));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        // A layout without this id simply gets no listener.
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GoodsEvaluationAcitivity_.this.left_btn();
                }

            });
        }
        View view_right_btn = hasViews.internalFindViewById(R.id.right_btn);
        if (view_right_btn!= null) {
            view_right_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GoodsEvaluationAcitivity_.this.right_btn();
                }

            });
        }
        // afterViews runs only after every field is bound and both listeners are attached.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GOODS_ORDER_BEAN_EXTRA)) {
                // If the key is absent, goodsOrderBean keeps its previous value.
                goodsOrderBean = ((GoodsOrderBean) getIntent().getExtras().getSerializable(GOODS_ORDER_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent updates goodsOrderBean, but afterViews does not run again, so rows
        // already built are not rebuilt.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void PUBLISHCOMMENT() {
        // The task id matches the cancelAll call in onDestroy; the empty serial means no queuing
        // behind other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PUBLISHCOMMENT", 0L, "") {


            public void execute() {
                try {
                    com.renranor.starofseaapp.view.order.GoodsEvaluationAcitivity_.super.PUBLISHCOMMENT();
                } catch (Throwable e) {
                    // Exceptions go to the default uncaught handler instead of being dropped by
                    // the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GoodsEvaluationAcitivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GoodsEvaluationAcitivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment so the result can
            // be routed back to it.
            super(fragment.getActivity(), GoodsEvaluationAcitivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes priority, so its own onActivityResult receives the result; a
            // non-Activity context falls back to startActivity, which drops requestCode and
            // returns no result.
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

        public GoodsEvaluationAcitivity_.IntentBuilder_ goodsOrderBean(GoodsOrderBean goodsOrderBean) {
            // The bean is stored as an extra under GOODS_ORDER_BEAN_EXTRA and read back with
            // getSerializable.
            return super.extra(GOODS_ORDER_BEAN_EXTRA, goodsOrderBean);
        }

    }

}
