/*
 * Ties ShopCartFragment to its layout and its presenter. init_ registers the fragment with its own
 * notifier and takes the presenter. onCreateView supplies the content view, and onViewCreated
 * fires the notifier, which runs onViewChanged. That method looks up the views, wires the
 * select-all row and the settle button, and then calls afterViews. onDestroyView drops every view
 * reference, so the next view created is bound again from scratch. FragmentBuilder_ builds
 * instances of this subclass with the arguments it has collected.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates the cart layout, injects the presenter, binds the views and clicks and
 * then runs afterViews.
 */
public final class ShopCartFragment_ extends ShopCartFragment implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance alone; notifyViewChanged on it reaches only listeners registered
     * while it was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so that the static register call in init_ attaches this
        // fragment to it. The previous one is put back afterwards so objects created later do not
        // register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the presenter field is already set when the base class
        // lifecycle starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so a lookup made then returns null
        // rather than a view from a discarded layout.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply the view itself; fragment_shopcart is inflated only when it
        // returns null. The view is not attached here because the fragment manager adds it to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shopcart, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields matters because onViewChanged and afterViews run again for each new
        // view, and stale references would point into the old layout.
        contentView_ = null;
        toolbar = null;
        title_tv = null;
        left_btn = null;
        mainLayout = null;
        expandableListView = null;
        all_checkbox = null;
        total_tv = null;
        settle_btn = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned here rather than in afterViews, because afterViews passes the presenter to the
        // adapter and attaches the view to it.
        shopCartPresenter = ShopCartPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view exists only from this point, so binding has to wait until now.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups go through internalFindViewById, so they search contentView_ only.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        title_tv = (TextView) hasViews.internalFindViewById(R.id.title_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        mainLayout = (LinearLayout) hasViews.internalFindViewById(R.id.mainLayout);
        expandableListView = (ExpandableListView) hasViews.internalFindViewById(R.id.expandableListView);
        all_checkbox = (CheckBox) hasViews.internalFindViewById(R.id.all_checkbox);
        total_tv = (TextView) hasViews.internalFindViewById(R.id.total_tv);
        settle_btn = hasViews.internalFindViewById(R.id.settle_btn);
        // No field keeps this row; only its click listener does. If the layout lacks the id, the
        // row simply gets no click.
        View view_all_check_layout = hasViews.internalFindViewById(R.id.all_check_layout);
        if (view_all_check_layout != null) {
            view_all_check_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopCartFragment_.this.all_check_layout();
                }
            });
        }
        if (settle_btn != null) {
            settle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopCartFragment_.this.settle_btn();
                }
            });
        }
        // Called last so every field is bound; afterViews dereferences mainLayout, title_tv and
        // the list without null checks.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ShopCartFragment> {

        @Override
        public ShopCartFragment build() {
            // Always creates the subclass, so the binding above takes place; the arguments
            // gathered by the builder are attached before the fragment is returned.
            ShopCartFragment_ fragment_ = new ShopCartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
