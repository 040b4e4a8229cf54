/*
 * Attaches views and click handling to UpdatePhoneFragActivity through AndroidAnnotations, in the
 * same way as the second variant. onCreate registers the listener, then sets activty_paypwd as the
 * layout, which fires onViewChanged to bind mPager, toolbar, title_tv and left_btn and call
 * afterViews(). IntentBuilder_ starts the screen from a Context or a support Fragment.
 */
package com.renranor.starofseaapp.view.security;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class UpdatePhoneFragActivity_
    extends UpdatePhoneFragActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; init_ registers into it and the setContentView overrides
     * fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current during init_ is what routes the registration to it;
        // restoring the old one afterwards keeps nested setups separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so the subclass's onCreate runs before any
        // view field is bound.
        setContentView(R.layout.activty_paypwd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain activity lookup; returns null for an id the loaded layout does not contain.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later layout change re-finds the views and calls afterViews() once more.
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

    public static UpdatePhoneFragActivity_ .IntentBuilder_ intent(Context context) {
        return new UpdatePhoneFragActivity_ .IntentBuilder_(context);
    }

    public static UpdatePhoneFragActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new UpdatePhoneFragActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPager = (CustomViewPager) hasViews.internalFindViewById(R.id.customviewpager);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        title_tv = (TextView) hasViews.internalFindViewById(R.id.title_tv);
        {
            // The null check lets a layout without left_btn load; the back action is then simply
            // not wired.
            left_btn = hasViews.internalFindViewById(R.id.left_btn);
            if (left_btn != null) {
                left_btn.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UpdatePhoneFragActivity_ .this.left_btn();
                    }

                }
                );
            }
        }
        // Called after binding so afterViews() can rely on the fields above.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UpdatePhoneFragActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UpdatePhoneFragActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses fragment.getActivity() as context, which needs the fragment attached; the
            // fragment is kept so results are delivered to it.
            super(fragment.getActivity(), UpdatePhoneFragActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch path by origin: fragment first, then an Activity context with lastOptions,
            // else a plain startActivity that ignores requestCode and returns no result.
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
