/*
 * Extends LocalContactsActivity to find its views, supply its presenter and pass clicks and
 * search-text changes on to the parent's methods, and offers an intent builder to start it.
 * onCreate makes this activity's notifier current while init_ registers the listener and fetches
 * the presenter, then sets the activity_localcontacts2 layout. Each setContentView override
 * notifies after setting the content, so onViewChanged looks up the views, attaches listeners and
 * calls afterViews. IntentBuilder_ starts the activity from a Context or a support Fragment, and
 * for results prefers the fragment.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.renranor.starofseaapp.bean.ContactsBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalContactsActivity_
    extends LocalContactsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The notifier that setContentView fires; this activity is its only listener, registered in
     * init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static current notifier makes the registration in init_ land on this
        // activity's notifier; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the parent's onCreate sees no view fields; this override
        // then fires onViewChanged and afterViews before onCreate returns.
        setContentView(R.layout.activity_localcontacts2);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // findViewById gives null for an id missing from the layout, which the null checks in
        // onViewChanged handle.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is set before super.onCreate and before the layout, so it exists when
        // afterViews calls attachView.
        localContactsPresenter = LocalContactsPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the content is set, so replacing the content
        // view again rebinds the fields and runs afterViews again.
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

    /**
     * Starts building an intent for this class from any Context.
     */
    public static LocalContactsActivity_ .IntentBuilder_ intent(Context context) {
        return new LocalContactsActivity_ .IntentBuilder_(context);
    }

    /**
     * Starts building from a support fragment, so a result can go back to that fragment.
     */
    public static LocalContactsActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LocalContactsActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        edt_search = ((EditText) hasViews.internalFindViewById(R.id.edt_search));
        search_btn = hasViews.internalFindViewById(R.id.search_btn);
        recycleView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycleView));
        mainLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.mainLayout));
        indexBar = ((IndexBar) hasViews.internalFindViewById(R.id.indexBar));
        tvSideBarHint = ((TextView) hasViews.internalFindViewById(R.id.tvSideBarHint));
        // Kept only as a local for attaching the item listener; if the layout lacks this id the
        // listener is skipped.
        AdapterView listview2 = ((AdapterView) hasViews.internalFindViewById(R.id.listview2));
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    left_btn();
                }

            }
            );
        }
        if (listview2!= null) {
            listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped adapter item is cast to ContactsBean, so that list's adapter must
                    // hold ContactsBean items.
                    listview2(((ContactsBean) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // The search field is looked up again as a TextView only to attach the watcher; all three
        // callbacks are forwarded, and only afterTextChanged does work in the parent.
        TextView view_edt_search = ((TextView) hasViews.internalFindViewById(R.id.edt_search));
        if (view_edt_search!= null) {
            view_edt_search.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    edt_searchBeforeTextChange(s, start, count, after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    edt_searchTextChange(s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    edt_searchAfterTextChange(s);
                }

            }
            );
        }
        // afterViews runs last, once every field is assigned and every listener attached.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LocalContactsActivity_ .IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LocalContactsActivity_ .class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's activity is the context, so the fragment must be attached when the
            // builder is made, since getActivity returns null otherwise.
            super(fragment.getActivity(), LocalContactsActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start delivers the result to the fragment; an Activity context uses
            // ActivityCompat with lastOptions; any other context cannot receive a result, so it
            // just starts the activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned after any of the three start paths, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
