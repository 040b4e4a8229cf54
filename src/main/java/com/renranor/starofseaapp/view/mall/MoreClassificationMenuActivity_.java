/*
 * Builds up MoreClassificationMenuActivity by injecting the presenter and the skipID extra and
 * binding the layout's views and back button. It calls afterViews once the layout is set.
 * IntentBuilder_ starts the screen with a skipID.
 */
package com.renranor.starofseaapp.view.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreClassificationMenuActivity_
        extends MoreClassificationMenuActivity
        implements HasViews, OnViewChangedListener {

    public static final String SKIP_ID_EXTRA = "skipID";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter and extras are set in init_ before super.onCreate, and setContentView runs
        // last, so afterViews finds both the presenter and skipID in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_moreclassificationmenu);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected view type.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        moreClassificationPresenter = MoreClassificationPresenter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static MoreClassificationMenuActivity_.IntentBuilder_ intent(Context context) {
        return new MoreClassificationMenuActivity_.IntentBuilder_(context);
    }

    public static MoreClassificationMenuActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MoreClassificationMenuActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        title_tv = (TextView) hasViews.internalFindViewById(R.id.title_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        layout01 = (LinearLayout) hasViews.internalFindViewById(R.id.layout01);
        content_frame = (FrameLayout) hasViews.internalFindViewById(R.id.content_frame);
        maincontain = (FrameLayout) hasViews.internalFindViewById(R.id.maincontain);
        if (left_btn != null) {
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreClassificationMenuActivity_.this.left_btn();
                }
            });
        }
        afterViews();
    }

    private void injectExtras_() {
        // skipID is set only when the extra exists; otherwise it stays null and addOneMenu keeps
        // the position passed in.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SKIP_ID_EXTRA)) {
                skipID = extras_.getString(SKIP_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Refreshes skipID from the new intent; the menu already built is not rebuilt here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MoreClassificationMenuActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MoreClassificationMenuActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached.
            super(fragment.getActivity(), MoreClassificationMenuActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result itself, and an Activity gets it through ActivityCompat
            // with lastOptions; any other context gets a plain startActivity with no result.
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

        /**
         * Written under SKIP_ID_EXTRA, the key injectExtras_ reads.
         */
        public MoreClassificationMenuActivity_.IntentBuilder_ skipID(String skipID) {
            return super.extra(SKIP_ID_EXTRA, skipID);
        }

    }

}
