/*
 * Runs the annotation wiring around HomeFragmentActivity's lifecycle. onCreate assigns the beans,
 * runs the base onCreate and then sets the layout. The setContentView override notifies this
 * instance's notifier, which calls onViewChanged; that binds viewPager and indicator and only then
 * runs afterViews. IntentBuilder_ launches the screen from a Context or a support Fragment.
 */
package com.renranor.starofseaapp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.zhl.library.widget.CustomViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that injects the presenter and the shared profile, sets the layout, binds the
 * pager and the bottom tabs and then runs afterViews. This is the class to start and to declare as
 * the launcher activity.
 */
public final class HomeFragmentActivity_
    extends HomeFragmentActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this listener on whichever notifier is current, so this instance's own
        // notifier is swapped in first. The previous notifier is restored after the base onCreate,
        // which keeps the registration from leaking into other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // homeAPresenter and userInfo are assigned before super.onCreate, so both are already set
        // when any later step reaches them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored. The override below still notifies
        // onViewChangedNotifier_ directly, so views are bound and afterViews runs only after the
        // layout is inflated.
        setContentView(R.layout.activity_home);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        homeAPresenter = HomeAPresenter_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three overloads notifies. Any further setContentView call therefore rebinds
        // the views and runs afterViews again.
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

    public static HomeFragmentActivity_.IntentBuilder_ intent(Context context) {
        return new HomeFragmentActivity_.IntentBuilder_(context);
    }

    public static HomeFragmentActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HomeFragmentActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields must be filled before afterViews, because the presenter callbacks it starts
        // use the pager and the indicator.
        viewPager = ((CustomViewPager) hasViews.internalFindViewById(R.id.viewPager));
        indicator = ((FragmentIndicator) hasViews.internalFindViewById(R.id.indicator));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HomeFragmentActivity_.IntentBuilder_>
    {

        /**
         * This is set only by the Fragment constructor. When it is set, startForResult routes the
         * result to that fragment instead of its activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HomeFragmentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HomeFragmentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so requestCode
                    // and lastOptions are not used on this path.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
