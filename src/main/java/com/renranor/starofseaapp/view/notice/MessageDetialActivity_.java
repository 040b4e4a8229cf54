/*
 * Binds MessageDetialActivity's annotated views, extra and click handler, and offers a builder for
 * the intent that opens it. onCreate installs this activity's notifier, registers for the view
 * callback and reads the extra before the superclass runs. It then restores the previous notifier
 * and sets the layout. Setting the content view fires onViewChanged, which looks up the views,
 * hooks the back click and finally calls afterViews. The extra must therefore be in place before
 * any content view is set, because afterViews reads it.
 */
package com.renranor.starofseaapp.view.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.PushMessageEntity;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageDetialActivity_
    extends MessageDetialActivity
    implements HasViews, OnViewChangedListener
{

    public final static String PUSH_MESSAGE_ENTITY_EXTRA = "pushMessageEntity";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one is swapped in
        // first and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_messagedetial);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies after setting the view, so a later call with another
     * layout rebinds all fields and runs afterViews again.
     */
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

    public static MessageDetialActivity_.IntentBuilder_ intent(Context context) {
        return new MessageDetialActivity_.IntentBuilder_(context);
    }

    public static MessageDetialActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MessageDetialActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        // left_btn is kept as a plain View, so any widget with that id works, and the click
        // listener is attached only when the layout contains it.
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        msgtitle_tv = ((TextView) hasViews.internalFindViewById(R.id.msgtitle_tv));
        time_tv = ((TextView) hasViews.internalFindViewById(R.id.time_tv));
        content_tv = ((TextView) hasViews.internalFindViewById(R.id.content_tv));
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MessageDetialActivity_.this.left_btn();
                }
            });
        }
        afterViews();
    }

    private void injectExtras_() {
        // A key absent from the extras leaves the field at its previous value rather than
        // resetting it to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PUSH_MESSAGE_ENTITY_EXTRA)) {
                // The entity is read back with getSerializable and cast, so the builder's
                // pushMessageEntity method is the matching way to put it in.
                pushMessageEntity = ((PushMessageEntity) extras_.getSerializable(PUSH_MESSAGE_ENTITY_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras here updates the field only; views already filled by afterViews keep
        // their text until the content view is set again.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MessageDetialActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageDetialActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), MessageDetialActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launcher sends the result to that fragment, and an Activity context
            // passes the request code with any stored options. Any other context starts the screen
            // without a request code, so no result comes back.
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

        public MessageDetialActivity_.IntentBuilder_ pushMessageEntity(PushMessageEntity pushMessageEntity) {
            return super.extra(PUSH_MESSAGE_ENTITY_EXTRA, pushMessageEntity);
        }

    }

}
