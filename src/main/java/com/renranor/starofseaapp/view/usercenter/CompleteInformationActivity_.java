/*
 * Subclass of CompleteInformationActivity that binds its views, creates its presenter and routes
 * activity results, using the AndroidAnnotations runtime. onCreate installs a private view-change
 * notifier, registers this activity with it and obtains the presenter before running the base
 * onCreate. setContentView then inflates the layout and fires the notifier, which calls
 * onViewChanged to look up the views, attach the back-button click and finally run afterViews. The
 * nested IntentBuilder_ starts this activity from a Context or from a support Fragment.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.zhl.library.widget.CustomViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompleteInformationActivity_ extends CompleteInformationActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the base onCreate, so the registration
        // in init_ goes to this activity's own notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the base onCreate, so the view fields stay null until this call
        // triggers onViewChanged.
        setContentView(R.layout.activity_complete_information);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter exists before any view is bound, because afterViews uses it as soon as the
        // layout is inflated.
        completeInfomationPresenter = CompleteInfomationPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant fires the notifier, so the views are bound again whenever
        // the content is replaced.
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

    public static CompleteInformationActivity_.IntentBuilder_ intent(Context context) {
        return new CompleteInformationActivity_.IntentBuilder_(context);
    }

    public static CompleteInformationActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CompleteInformationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        iv_nav_indicator = ((RelativeLayout) hasViews.internalFindViewById(R.id.iv_nav_indicator));
        layout_nav = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_nav));
        viewPager = ((CustomViewPager) hasViews.internalFindViewById(R.id.viewPager));
        // The click handler is attached only when the layout contains a left_btn view.
        if (left_btn != null) {
            left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    left_btn();
                }

            });
        }
        // Runs last, after every view field has been assigned, because afterViews and the
        // presenter setup use those fields.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // crop result request code
        if (requestCode == 6709) {
            onCropResult(resultCode, data);
        }
    }

    /**
     * Builds the intent for CompleteInformationActivity_ so the extra-binding subclass, not the
     * base class, is launched.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CompleteInformationActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CompleteInformationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity of the fragment serves as the context, and the fragment is kept so
            // that its results go back to it.
            super(fragment.getActivity(), CompleteInformationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order: through the fragment if one was given, through the activity with
            // options if the context is one, otherwise a plain start that cannot deliver a result.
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
