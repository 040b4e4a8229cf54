/*
 * Runs the annotation wiring for SplashActivity. onCreate assigns splashPresenter before the base
 * onCreate, restores the previous notifier and then sets the layout. The setContentView override
 * then calls onViewChanged, which runs afterViews to choose the next screen.
 */
package com.renranor.starofseaapp.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lc.sky.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that injects the presenter, sets the layout and then runs afterViews. This is
 * the class declared as the launcher activity.
 */
public final class SplashActivity_
    extends SplashActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is swapped in first so that the registration in init_ lands on this
        // instance's notifier rather than a shared one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        splashPresenter = SplashPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload triggers afterViews, so every call here repeats the presenter attach and
        // the navigation decision.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The splash layout needs no bound views, so only afterViews is called.
        afterViews();
    }

}
