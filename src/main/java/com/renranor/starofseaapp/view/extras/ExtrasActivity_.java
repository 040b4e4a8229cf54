/*
 * Subclass of ExtrasActivity that connects it to the AndroidAnnotations view API at run time.
 * onCreate obtains the server DAO and then sets the activity_extras layout. Every setContentView
 * call fires this activity's own notifier, whose listener looks up the views, attaches the
 * back-button and grid-item handlers, and calls afterViews. UsingToolsList is moved to a
 * background thread. The nested IntentBuilder_ starts this class from a Context or from a support
 * Fragment.
 */
package com.renranor.starofseaapp.view.extras;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.ExtrasBean;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExtrasActivity_
    extends ExtrasActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier private to this activity. init_ registers the activity on it, so the setContentView
     * overrides below reach only this activity's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in while init_ and super.onCreate run, so the
        // registration in init_ lands on it rather than on whatever notifier was current. The
        // previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored. This call is what triggers
        // onViewChanged and therefore afterViews, so the view fields are assigned only from this
        // point on.
        setContentView(R.layout.activity_extras);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mServerDao = ServerDao_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change binds the views again and calls afterViews again, so two
        // setContentView calls run afterViews twice.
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

    public static ExtrasActivity_.IntentBuilder_ intent(Context context) {
        return new ExtrasActivity_.IntentBuilder_(context);
    }

    public static ExtrasActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ExtrasActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        gridview = ((GridView) hasViews.internalFindViewById(R.id.gridview));
        // A layout without left_btn leaves the field null and simply gets no click handler.
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExtrasActivity_.this.left_btn();
                }
            });
        }
        if (gridview!= null) {
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked cell's adapter item is cast to ExtrasBean, so the grid's adapter
                    // must hold ExtrasBean items or the click throws ClassCastException.
                    ExtrasActivity_.this.gridview(((ExtrasBean) parent.getAdapter().getItem(position)));
                }
            });
        }
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ExtrasActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExtrasActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ExtrasActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An intent built from a fragment returns its result to that fragment. An Activity
            // context gets the result, with any options set on the builder. Any other Context can
            // only start the activity, so no result is delivered.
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

    @Override
    void UsingToolsList() {
        // The superclass method runs off the UI thread, as a task with the id "UsingToolsList", no
        // delay and an empty serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UsingToolsList", 0L, "") {

            @Override
            public void execute() {
                try {
                    ExtrasActivity_.super.UsingToolsList();
                } catch (Throwable e) {
                    // Throwables from the background work go to the default uncaught-exception
                    // handler instead of being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
