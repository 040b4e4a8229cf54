/*
 * Subclass of FeedBackActivity that supplies its server, user and progress helpers, binds the text
 * box, counter, back and submit buttons, and runs FeedBackCommit as a background task. onCreate
 * runs init_ before the base onCreate and then sets the layout. The setContentView override
 * notifies, so onViewChanged binds the views and listeners and calls afterViews. Each edit to
 * content_edt reaches content_edt(s). The screen is started through IntentBuilder_.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedBackActivity_
    extends FeedBackActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered in init_ and is fired from each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so that init_ registers this activity with its own notifier; the previous one
        // is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so binding and afterViews happen after the helpers
        // exist.
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each helper comes from its getInstance_ factory and is set before the base onCreate
        // runs.
        serverDao = ServerDao_.getInstance_(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so the views are rebound and afterViews is called again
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

    public static FeedBackActivity_.IntentBuilder_ intent(Context context) {
        return new FeedBackActivity_.IntentBuilder_(context);
    }

    public static FeedBackActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new FeedBackActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        content_edt = ((EditText) hasViews.internalFindViewById(R.id.content_edt));
        txt_count = ((TextView) hasViews.internalFindViewById(R.id.txt_count));
        // Looked up as plain Views since only their clicks are used; a missing id means no
        // listener.
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FeedBackActivity_.this.left_btn();
                }
            });
        }
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FeedBackActivity_.this.submit();
                }
            });
        }
        // The count under the text box follows every change of the text.
        TextView view_content_edt = ((TextView) hasViews.internalFindViewById(R.id.content_edt));
        if (view_content_edt!= null) {
            // The same view as the content_edt field, taken as a TextView because
            // addTextChangedListener is declared there.
            view_content_edt.addTextChangedListener(new TextWatcher() {

                // Only onTextChanged is used; the other two callbacks are left empty.
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // s is the whole text after the change, so the handler can count it directly;
                    // for example, typing a third character passes text of length 3.
                    FeedBackActivity_.this.content_edt(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Runs after all listeners are attached.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FeedBackActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FeedBackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FeedBackActivity_.class);
            // Kept so that startForResult sends the result back to this fragment.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment takes priority, then an Activity context with the stored options; a
            // plain Context only starts the activity, without a result.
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

    }

    /**
     * Runs off the UI thread under the id onDestroy cancels.
     */
    @Override
    void FeedBackCommit(final String content) {
        // content is captured by the task; a delay of 0 and an empty serial start it at once, and
        // any Throwable goes to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("FeedBackCommit", 0L, "") {

            @Override
            public void execute() {
                try {
                    // Runs the base FeedBackCommit with the same text; this override only moves it
                    // off the calling thread.
                    FeedBackActivity_.super.FeedBackCommit(content);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
