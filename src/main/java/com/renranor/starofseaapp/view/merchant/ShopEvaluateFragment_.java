/*
 * Wires ShopEvaluateFragment to its layout, its arguments and its presenter. In onCreate it
 * installs its own view-change notifier, reads the shopid argument and creates a new presenter.
 * Once the view exists, onViewCreated fires that notifier, which looks up mainLayout and listview
 * and then calls afterViews. The static builder puts a shop id into the arguments bundle of a new
 * instance.
 */
package com.renranor.starofseaapp.view.merchant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lc.sky.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopEvaluateFragment_
        extends ShopEvaluateFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key used by both the builder's shopid setter and injectFragmentArguments_, so both
     * sides depend on this exact string.
     */
    public final static String SHOPID_ARG = "shopid";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public ShopEvaluateFragment_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so registerOnViewChangedListener inside
        // init_ attaches this fragment to its own notifier; the previous notifier is restored
        // afterwards for outer code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so shopid and shopEvaluatePresenter are already set
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView has run and again after onDestroyView clears
        // contentView_.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class is kept; only when it returns null is
        // fragment_shopevaluate inflated, without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shopevaluate, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped with the view, and onViewChanged fills them again when a new
        // view is created.
        contentView_ = null;
        mainLayout = null;
        listview = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each onCreate gets a fresh presenter from getInstance_, bound to the current activity.
        shopEvaluatePresenter = ShopEvaluatePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged, so afterViews happens once per created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        listview = ((ListView) hasViews.internalFindViewById(R.id.listview));
        // afterViews comes last because it relies on mainLayout and listview already being looked
        // up.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no shopid key, shopid is left unchanged.
        if (args_ != null) {
            if (args_.containsKey(SHOPID_ARG)) {
                shopid = args_.getString(SHOPID_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ShopEvaluateFragment> {

        @Override
        public ShopEvaluateFragment build() {
            ShopEvaluateFragment_ fragment_ = new ShopEvaluateFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ shopid(String shopid) {
            args.putString(SHOPID_ARG, shopid);
            return this;
        }

    }

}
