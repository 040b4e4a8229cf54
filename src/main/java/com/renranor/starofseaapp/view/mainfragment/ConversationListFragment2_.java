/*
 * Subclass that supplies the layout, view lookup and lifecycle wiring for the conversation-list
 * fragment. onCreate installs this instance's notifier while init_ registers it and gets the
 * user-info and progress-dialog objects. onCreateView inflates the list layout unless the
 * superclass supplies a view. onViewCreated triggers onViewChanged, which binds the two view
 * fields and then calls afterViews. onDestroyView clears those fields and the stored root view.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConversationListFragment2_ extends ConversationListFragment2 implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the registration in init_ target this instance; the
        // previous one is put back once onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)? null :(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass's onCreateView returns null.
            contentView_ = inflater.inflate(R.layout.fragment_conversationlist, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping these references means no destroyed views are kept once the view tree is gone.
        rong_content = null;
        nologin_layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These dependencies are set before super.onCreate runs, so they are already available
        // when the superclass's onCreate executes.
        userInfo = UserInfoEntity_.getInstance_(getActivity());
        mDialogProgressHelper = DialogProgressHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup yields null if the layout lacks that ID or no root view is stored.
        rong_content = (FrameLayout) hasViews.internalFindViewById(R.id.rong_content);
        nologin_layout = hasViews.internalFindViewById(R.id.nologin_layout);
        // Called after both fields are bound.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ConversationListFragment2> {

        @Override
        public ConversationListFragment2 build() {
            // Wraps any arguments set on the builder into the new fragment.
            ConversationListFragment2_ fragment_ = new ConversationListFragment2_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
