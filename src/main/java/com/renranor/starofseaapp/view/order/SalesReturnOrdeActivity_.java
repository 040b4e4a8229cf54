/*
 * Subclass of SalesReturnOrdeActivity that supplies its server, user and progress helpers, binds
 * the list and back button, and starts through an intent builder. It also moves OrderListByState
 * onto a background task. onCreate injects the helpers before the base onCreate, then sets the
 * layout. The overridden setContentView calls onViewChanged, which binds the views and listeners
 * and ends with afterViews. Item clicks pass the adapter's item for that position, as a
 * GoodsOrderBean, to listiew.
 */
package com.renranor.starofseaapp.view.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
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

public final class SalesReturnOrdeActivity_
    extends SalesReturnOrdeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered in init_ and is fired from each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so that init_ registers with this activity's notifier; the previous one is
        // restored once the base onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so view binding and afterViews happen here, after the
        // helpers exist.
        setContentView(R.layout.activity_salesreturnorder);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each helper comes from its getInstance_ factory and is set before the base onCreate
        // runs.
        mServerDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        mDialogProgressHelper = DialogProgressHelper_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so the views are rebound and afterViews is called again
        // whenever the content view is replaced.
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

    public static SalesReturnOrdeActivity_.IntentBuilder_ intent(Context context) {
        return new SalesReturnOrdeActivity_.IntentBuilder_(context);
    }

    public static SalesReturnOrdeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SalesReturnOrdeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        listiew = ((ListView) hasViews.internalFindViewById(R.id.listiew));
        // Looked up as a plain View since only its click is needed; if the button is absent, no
        // listener is set.
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SalesReturnOrdeActivity_.this.left_btn();
                }
            });
        }
        // Item clicks are routed only when the list exists in the layout.
        if (listiew!= null) {
            listiew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is taken from the adapter at the clicked position and cast, so the
                    // adapter must hold GoodsOrderBean items or the cast fails.
                    SalesReturnOrdeActivity_.this.listiew(((GoodsOrderBean) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Runs after both listeners are attached.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SalesReturnOrdeActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SalesReturnOrdeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when the builder is made; the fragment is kept for startForResult.
            super(fragment.getActivity(), SalesReturnOrdeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment takes priority, then an Activity context with the stored options; a
            // plain Context cannot receive a result, so it only starts the activity.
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

    }

    /**
     * Runs off the UI thread under the id onDestroy cancels.
     */
    @Override
    void OrderListByState() {
        // A delay of 0 and an empty serial start the task at once; any Throwable goes to the
        // default uncaught handler instead of staying inside the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ORDERLISTBYSTATE", 0L, "") {

            @Override
            public void execute() {
                try {
                    // Calls the base implementation, so the request itself stays in
                    // SalesReturnOrdeActivity and this override only moves it off the calling
                    // thread.
                    SalesReturnOrdeActivity_.super.OrderListByState();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
