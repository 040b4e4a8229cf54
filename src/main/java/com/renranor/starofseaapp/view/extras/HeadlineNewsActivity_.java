/*
 * Subclass of HeadlineNewsActivity that binds the title, back button, toolbar, title strip and
 * view pager once the headline layout is set. It then wires the back button to left_btn and runs
 * afterViews. It injects no beans or extras, and its IntentBuilder_ has no extra setters, so
 * callers start it with intent(context).start().
 */
package com.renranor.starofseaapp.view.extras;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;
import com.renranor.starofseaapp.widget.NewsTitleHorizontalScrollView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HeadlineNewsActivity_
    extends HeadlineNewsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Gets this activity as its listener in init_ and fires onViewChanged on every setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier only while init_ and super.onCreate run, so the listener
        // registration lands here and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This fires onViewChanged, so view fields and afterViews are ready only after this call.
        setContentView(R.layout.activity_headline);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so replacing the content rebinds the fields and runs afterViews
        // again.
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

    public static HeadlineNewsActivity_.IntentBuilder_ intent(Context context) {
        return new HeadlineNewsActivity_.IntentBuilder_(context);
    }

    public static HeadlineNewsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HeadlineNewsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        myHorizeontal = ((NewsTitleHorizontalScrollView) hasViews.internalFindViewById(R.id.myHorizeontal));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        // The lookup returns null when the layout lacks the id, so the listener is attached only
        // if the button exists.
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HeadlineNewsActivity_.this.left_btn();
                }

            }
            );
        }
        // Runs after all five view fields are assigned and the back listener is attached.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HeadlineNewsActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HeadlineNewsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), HeadlineNewsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch returns the result to the fragment; a non-Activity context can
            // only start the screen, without a result.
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
