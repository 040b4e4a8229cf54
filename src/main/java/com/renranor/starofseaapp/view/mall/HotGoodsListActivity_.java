/*
 * Prepares HotGoodsListActivity. Before super.onCreate runs, it registers the activity with its
 * own notifier and takes the ServerDao; only after that does it set activity_hotgoodslist. Each
 * setContentView overload fires the notifier, which runs onViewChanged. That method binds the
 * container, list, toolbar and title, wires the back button and row taps, and calls afterViews.
 * FirstPageShowMore is moved onto a background executor. IntentBuilder_ starts the screen from a
 * context or a support fragment.
 */
package com.renranor.starofseaapp.view.mall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotGoodsListActivity_
    extends HotGoodsListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the static register in init_ attach this activity to it;
        // the previous notifier is restored once onCreate of the base class has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the old notifier is restored, which still works because notifyViewChanged is
        // called on this instance's own field.
        setContentView(R.layout.activity_hotgoodslist);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity window, so results depend on which content view is currently set.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so the DAO is ready by the time afterViews or paging code
        // runs.
        mServerDao = ServerDao_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies; calling setContentView a second time binds the views again and
        // runs afterViews again.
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

    public static HotGoodsListActivity_.IntentBuilder_ intent(Context context) {
        return new HotGoodsListActivity_.IntentBuilder_(context);
    }

    public static HotGoodsListActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HotGoodsListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        maincontain = ((LinearLayout) hasViews.internalFindViewById(R.id.maincontain));
        listview = ((ListView) hasViews.internalFindViewById(R.id.listview));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HotGoodsListActivity_.this.left_btn();
                }
            });
        }
        if (listview!= null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each tap casts the adapter's item at that position; the list's adapter must
                    // hold GoodsitemEntity objects, or the cast fails.
                    HotGoodsListActivity_.this.listview(((GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Runs only after all the fields and listeners above are assigned.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HotGoodsListActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HotGoodsListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment itself is kept so
            // that a result can go back to it.
            super(fragment.getActivity(), HotGoodsListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A result then reaches the fragment's onActivityResult. Otherwise an activity context
            // starts the screen for a result and passes the stored options. A plain context cannot
            // receive a result, so it falls back to startActivity and the request code is dropped.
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
     * Runs under the default task id "", the one onDestroy cancels.
     */
    @Override
    void FirstPageShowMore() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // The base body runs on a worker thread, so any view changes it makes have to
                    // be posted back to the main thread.
                    HotGoodsListActivity_.super.FirstPageShowMore();
                } catch (Throwable e) {
                    // Errors are handed to the default uncaught-exception handler instead of being
                    // swallowed inside the executor, so a failure here behaves like a crash on
                    // that thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
