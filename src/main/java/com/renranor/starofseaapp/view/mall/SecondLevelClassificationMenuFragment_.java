/*
 * Concrete fragment that reads the id argument and creates the presenter. It inflates
 * fragment_secondlevelmenu when the parent returns no view, binds maincontain and listview after
 * onViewCreated, and then runs afterViews. FragmentBuilder_ stores the id under ID_ARG before the
 * fragment is created. The view references are cleared in onDestroyView.
 */
package com.renranor.starofseaapp.view.mall;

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

public final class SecondLevelClassificationMenuFragment_
    extends SecondLevelClassificationMenuFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ID_ARG = "id";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers the listener; the
        // previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view tree, before onCreateView or after onDestroyView, every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent is kept. Otherwise the layout is inflated without
        // attaching, since the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_secondlevelmenu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references frees the destroyed view tree; the next onViewCreated binds them
        // again.
        contentView_ = null;
        maincontain = null;
        listview = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read first, so id is set before afterViews passes it to initData.
        injectFragmentArguments_();
        secondLvlCalssificationPresenter = SecondLvlCalssificationPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here means binding and afterViews run every time the fragment's view is
        // created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        maincontain = ((FrameLayout) hasViews.internalFindViewById(R.id.maincontain));
        listview = ((ListView) hasViews.internalFindViewById(R.id.listview));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A missing bundle or key leaves id unchanged, which is null by default.
            if (args.containsKey(ID_ARG)) {
                id = args.getString(ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SecondLevelClassificationMenuFragment>
    {


        @Override
        public SecondLevelClassificationMenuFragment build() {
            // Building this subclass is what makes argument injection and view binding take
            // effect.
            SecondLevelClassificationMenuFragment_ fragment_ = new SecondLevelClassificationMenuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ id(String id) {
            args.putString(ID_ARG, id);
            return this;
        }

    }

}
