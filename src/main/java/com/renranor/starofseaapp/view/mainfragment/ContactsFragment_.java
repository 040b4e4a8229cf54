/*
 * Binds ContactsFragment to its layout. It creates the presenter, inflates the contacts layout,
 * looks up the three views once the view exists and then runs afterViews; it clears those view
 * references when the view is destroyed. A builder creates instances that carry arguments, and
 * activity results with code 1000 go to onResult.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactsFragment_
        extends ContactsFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the listener registered there lands on
        // this fragment's own notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no content view exists, that is, before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the contacts layout when the parent class supplied no view.
            contentView_ = inflater.inflate(R.layout.fragment_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references releases the old view hierarchy; code that may run afterwards
        // must allow them to be null.
        contentView_ = null;
        recycleView = null;
        indexBar = null;
        tvSideBarHint = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is built during onCreate, so it exists before the view is bound and before
        // afterViews attaches to it.
        contactsPresenter = ContactsPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which looks up the views and only then calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycleView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycleView));
        indexBar = ((IndexBar) hasViews.internalFindViewById(R.id.indexBar));
        tvSideBarHint = ((TextView) hasViews.internalFindViewById(R.id.tvSideBarHint));
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1000 is the friend detail request code used by the parent class.
            case 1000:
                onResult(resultCode);
                break;
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ContactsFragment>
    {


        @Override
        public ContactsFragment build() {
            ContactsFragment_ fragment_ = new ContactsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
