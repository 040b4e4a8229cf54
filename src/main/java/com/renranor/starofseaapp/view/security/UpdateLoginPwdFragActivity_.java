/*
 * Wires UpdateLoginPwdFragActivity to its layout. onCreate makes this activity's
 * OnViewChangedNotifier current while init_ registers the activity, then restores the previous one
 * and sets the layout. Each setContentView overload then calls onViewChanged, which finds the
 * pager, toolbar, title and back button, attaches the back click and runs afterViews.
 * IntentBuilder_ starts the screen from a Context or a Fragment.
 */
package com.renranor.starofseaapp.view.security;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateLoginPwdFragActivity_
        extends UpdateLoginPwdFragActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ adds to whichever notifier is current, so this one must be current
        // while init_ runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so the pager pages are built during
        // onCreate.
        setContentView(R.layout.activty_paypwd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for ids that are not in the layout; the left_btn check below relies on
        // that.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Only the listener is registered; this screen has no beans to inject.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UpdateLoginPwdFragActivity_.IntentBuilder_ intent(Context context) {
        return new UpdateLoginPwdFragActivity_.IntentBuilder_(context);
    }

    public static UpdateLoginPwdFragActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UpdateLoginPwdFragActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPager = hasViews.internalFindViewById(R.id.customviewpager);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        // Without a left_btn in the layout there is no way to step back through toPrePager.
        if (left_btn != null) {
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateLoginPwdFragActivity_.this.left_btn();
                }
            });
        }
        // Runs last, because afterViews needs mPager and title_tv already set.
        afterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<UpdateLoginPwdFragActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UpdateLoginPwdFragActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The activity is taken from the fragment, so the fragment must already be attached
            // when the builder is made.
            super(fragment.getActivity(), UpdateLoginPwdFragActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result in its own onActivityResult. An Activity context uses
            // ActivityCompat with any options set earlier. A plain Context can only start the
            // activity, so requestCode is dropped.
            if (fragmentSupport_ != null) {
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
