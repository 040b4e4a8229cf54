/*
 * Subclass of MyOrderFragActivity that injects its colours and the position extra, binds its views
 * and back button, and provides an intent builder for starting it. onCreate swaps in this
 * instance's notifier and runs init_ before the base onCreate, so those fields are set when the
 * base code runs. It then restores the previous notifier and sets the layout. Each setContentView
 * overload notifies the notifier, which calls onViewChanged to look up the views and then
 * afterViews. This order matters because afterViews expects the views, colours and position to be
 * ready.
 */
package com.renranor.starofseaapp.view.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrderFragActivity_
    extends MyOrderFragActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectExtras_ and IntentBuilder_.position, so a value the builder puts in is
     * the one read back.
     */
    public final static String POSITION_EXTRA = "position";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made current before init_ so that registerOnViewChangedListener adds this activity to
        // this instance's notifier; the old notifier is put back once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the overridden setContentView, which fires onViewChanged
        // and so afterViews, after init_ has run.
        setContentView(R.layout.activity_myorder);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through HasViews; an id missing from the layout yields
        // null.
        return findViewById(id);
    }

    /**
     * The title colours and the start page are read before the layout is set, because afterViews
     * builds the titles with them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        biaoti = ContextCompat.getColor(this, R.color.biaoti);
        red = ContextCompat.getColor(this, R.color.red);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so the view fields are rebound and afterViews runs again
        // whenever the content view is replaced.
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

    public static MyOrderFragActivity_.IntentBuilder_ intent(Context context) {
        return new MyOrderFragActivity_.IntentBuilder_(context);
    }

    public static MyOrderFragActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MyOrderFragActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the matching field null, and a view of another type makes the cast
        // throw ClassCastException.
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        layout_02 = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_02));
        iv_nav_indicator = ((RelativeLayout) hasViews.internalFindViewById(R.id.iv_nav_indicator));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        // The back button gets a listener only if the layout has it; a click calls left_btn on
        // this activity.
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyOrderFragActivity_.this.left_btn();
                }
            });
        }
        // Called last so that afterViews sees every bound view.
        afterViews();
    }

    private void injectExtras_() {
        // With no extras, or no position key, position keeps the value the base class gave it.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(POSITION_EXTRA)) {
                position = extras_.getInt(POSITION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras after replacing the intent keeps position in step with the new one.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyOrderFragActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor, so that startForResult can deliver the result to
         * that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyOrderFragActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyOrderFragActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment takes priority; otherwise an Activity context starts it with the stored
            // options, and a plain Context just starts it, with requestCode unused.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned so that callers can chain a transition after the start.
            return new PostActivityStarter(context);
        }

        /**
         * Page to open first, 0 to 4 in the order of the tab titles.
         */
        public MyOrderFragActivity_.IntentBuilder_ position(int position) {
            // Stored as an int under POSITION_EXTRA; for example, position(2) makes injectExtras_
            // set position to 2.
            return super.extra(POSITION_EXTRA, position);
        }

    }

}
