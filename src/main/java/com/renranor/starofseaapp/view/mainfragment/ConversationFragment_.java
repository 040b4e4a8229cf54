/*
 * Subclass that supplies the layout, view lookup and click wiring for the chat-tabs fragment.
 * onCreate installs this instance's notifier while init_ runs, so the listener registration lands
 * on it, and init_ also gets a presenter. onCreateView inflates the layout unless the superclass
 * returns one. onViewCreated then fires onViewChanged, which fills the view fields, sets click
 * listeners and finally calls afterViews. onDestroyView drops every view reference so a recreated
 * view is looked up again.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConversationFragment_ extends ConversationFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration inside init_ goes to whichever notifier is current, so this one is
        // swapped in first and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which is why the listeners
        // below check for null.
        return (contentView_ == null)? null :(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass layout takes priority; R.layout.fargement_conversation is inflated only
        // when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fargement_conversation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields stops the fragment from holding a destroyed view tree while it stays
        // alive without a view.
        contentView_ = null;
        rightimg = null;
        rightimg2 = null;
        toolbar = null;
        rightimg_btn = null;
        rightimg_btn2 = null;
        title_tv = null;
        left_btn = null;
        iv_nav_indicator = null;
        layout_nav = null;
        viewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each call of getInstance_ makes a new presenter, so every fragment instance has its own.
        conversationPresenter = ConversationPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this same object, because init_ registered it with this notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rightimg = (ImageView) hasViews.internalFindViewById(R.id.rightimg);
        rightimg2 = (ImageView) hasViews.internalFindViewById(R.id.rightimg2);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        rightimg_btn = hasViews.internalFindViewById(R.id.rightimg_btn);
        rightimg_btn2 = hasViews.internalFindViewById(R.id.rightimg_btn2);
        title_tv = (TextView) hasViews.internalFindViewById(R.id.title_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        iv_nav_indicator = (RelativeLayout) hasViews.internalFindViewById(R.id.iv_nav_indicator);
        layout_nav = (LinearLayout) hasViews.internalFindViewById(R.id.layout_nav);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        // The add button is not kept in a field; it is only needed to attach its listener.
        View view_add_btn = hasViews.internalFindViewById(R.id.add_btn);
        if (rightimg_btn != null) {
            rightimg_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConversationFragment_.this.rightimg_btn();
                }
            });
        }
        if (rightimg_btn2 != null) {
            rightimg_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConversationFragment_.this.rightimg_btn2();
                }
            });
        }
        if (view_add_btn != null) {
            view_add_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConversationFragment_.this.add_btn();
                }
            });
        }
        // Called last so afterViews sees every field bound and every listener set.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ConversationFragment> {

        @Override
        public ConversationFragment build() {
            // The builder always yields this subclass, so the lookup and wiring above take effect.
            ConversationFragment_ fragment_ = new ConversationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
