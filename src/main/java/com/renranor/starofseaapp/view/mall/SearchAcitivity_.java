/*
 * Concrete subclass that is actually started. It creates the SearchPresenter, inflates
 * activity_searchgoods and finds the views declared in SearchAcitivity. It then wires the two
 * buttons and the list's item clicks and calls afterViews. The wiring runs through an
 * OnViewChangedNotifier: init_ registers this activity while its notifier is current, and every
 * setContentView overload notifies it, so onViewChanged fires once the layout is in place.
 * IntentBuilder_ launches the screen from a Context or a support Fragment.
 */
package com.renranor.starofseaapp.view.mall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.SearchBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchAcitivity_ extends SearchAcitivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current only around init_, so
        // registerOnViewChangedListener registers on it. The previous notifier is restored right
        // after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so searchPresenter is set before the layout is set and
        // before afterViews uses it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last goes through the overridden setContentView, which notifies
        // onViewChanged and so binds views and calls afterViews.
        setContentView(R.layout.activity_searchgoods);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched view type only shows up as a ClassCastException
        // at the caller's cast.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each activity instance gets its own presenter, with this activity as its Context.
        searchPresenter = SearchPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so any way of setting the layout
        // triggers view binding.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled before the listeners and before afterViews, which reads mainLayout,
        // toolbar and listview.
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        listview = ((ListView) hasViews.internalFindViewById(R.id.listview));
        left_btn = ((View) hasViews.internalFindViewById(R.id.left_btn));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        search_edt = ((EditText) hasViews.internalFindViewById(R.id.search_edt));
        right_btn = ((View) hasViews.internalFindViewById(R.id.right_btn));
        {
            View view = hasViews.internalFindViewById(R.id.left_btn);
            // A layout without this view just gets no listener instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SearchAcitivity_.this.left_btn();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.right_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SearchAcitivity_.this.right_btn();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.listview);
            if (view!= null) {
                ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @SuppressWarnings("unchecked")
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped row's item comes from the adapter and must be a SearchBean,
                        // or the cast throws.
                        SearchAcitivity_.this.listview(((SearchBean) parent.getAdapter().getItem(position)));
                    }
                });
            }
        }
        // Called last, after every field and listener is set up.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only when the builder was made from a fragment, so that results go to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchAcitivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SearchAcitivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-built starter uses the fragment. Otherwise an Activity context starts for
            // a result with lastOptions, while a plain Context can only start the activity, and
            // the request code is dropped.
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

}
