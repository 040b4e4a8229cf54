/*
 * Wires AddSecurityQuestionActivity to its layout, helpers, launch extra and click handlers, and
 * moves its two server calls onto background threads. onCreate installs this instance's
 * OnViewChangedNotifier and runs init_, which registers this instance as the listener, obtains the
 * ServerDao, UserInfoEntity and DialogProgressHelper instances and reads the oType extra. It then
 * calls the parent onCreate and restores the previous notifier. Setting the layout fires
 * onViewChanged, which looks up the views, attaches click listeners and finally calls afterView.
 * IntentBuilder_ starts this screen with the oType extra from either a Context or a Fragment.
 */
package com.renranor.starofseaapp.view.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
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

public final class AddSecurityQuestionActivity_ extends AddSecurityQuestionActivity implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_ and is fired by every setContentView overload. It is
     * made the current notifier only around init_ and super.onCreate, so the registration lands on
     * this instance and not on another component.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key under which oType travels in the launching Intent; both injectExtras_ and
     * IntentBuilder_.oType use it, so the sender and the reader agree.
     */
    public static final String O_TYPE_EXTRA = "oType";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the helpers and oType are already assigned when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; this fires onViewChanged, so view binding and afterView happen
        // only after the parent's onCreate has finished.
        setContentView(R.layout.activity_addsecurityquestion);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller's assignment chooses T; if the view is of another type, a ClassCastException
        // is thrown where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        // Extras are read once here; setIntent reads them again when the Intent is replaced.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so the views are bound again whenever the content
        // view changes.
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

    /**
     * Entry points for building the launch Intent; the Fragment variant makes startForResult
     * deliver the result to that fragment.
     */
    public static AddSecurityQuestionActivity_.IntentBuilder_ intent(Context context) {
        return new AddSecurityQuestionActivity_.IntentBuilder_(context);
    }

    public static AddSecurityQuestionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddSecurityQuestionActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is not in the layout. The null checks below only skip
        // attaching a listener, so such a field stays null.
        maincontain = ((ScrollView) hasViews.internalFindViewById(R.id.maincontain));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        questionTV1 = ((TextView) hasViews.internalFindViewById(R.id.questionTV1));
        questionTV2 = ((TextView) hasViews.internalFindViewById(R.id.questionTV2));
        questionTV3 = ((TextView) hasViews.internalFindViewById(R.id.questionTV3));
        answerEdt1 = ((EditText) hasViews.internalFindViewById(R.id.answerEdt1));
        answerEdt2 = ((EditText) hasViews.internalFindViewById(R.id.answerEdt2));
        answerEdt3 = ((EditText) hasViews.internalFindViewById(R.id.answerEdt3));
        // left_btn and saveBtn are needed only for their click listeners, so they are kept in
        // locals rather than fields.
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View view_saveBtn = hasViews.internalFindViewById(R.id.saveBtn);
        if (questionTV1 != null) {
            questionTV1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddSecurityQuestionActivity_.this.questionTV1();
                }

            }
            );
        }
        if (questionTV2 != null) {
            questionTV2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddSecurityQuestionActivity_.this.questionTV2();
                }

            }
            );
        }
        if (questionTV3 != null) {
            questionTV3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddSecurityQuestionActivity_.this.questionTV3();
                }

            }
            );
        }
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddSecurityQuestionActivity_.this.left_btn();
                }

            }
            );
        }
        if (view_saveBtn!= null) {
            view_saveBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddSecurityQuestionActivity_.this.saveBtn();
                }

            }
            );
        }
        // afterView runs only after every field and listener above has been set.
        afterView();
    }

    private void injectExtras_() {
        // getExtras is null when the Intent carries no extras; in that case, or when the key is
        // absent, oType keeps its previous value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(O_TYPE_EXTRA)) {
                oType = extras_.getString(O_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement Intent is read for oType again; if it lacks the key, the old value stays.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void questionList() {
        // Runs the parent's questionList on a BackgroundExecutor thread under the id
        // "questionList" with no delay, so the caller's thread is not blocked.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("questionList", 0, "") {


            @Override
            public void execute() {
                try {
                    AddSecurityQuestionActivity_.super.questionList();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler, so a
                    // failure in the task is not silently dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void questionSaveUpdate(final String question1, final String answer1, final String question2, final String answer2, final String question3, final String answer3) {
        // The parameters are final so the task can capture them; the parent's questionSaveUpdate
        // then runs on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("questionSaveUpdate", 0, "") {


            @Override
            public void execute() {
                try {
                    AddSecurityQuestionActivity_.super.questionSaveUpdate(question1, answer1, question2, answer2, question3, answer3);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent for this activity and chooses how to start it, depending on whether it was
     * created from a Fragment or a Context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddSecurityQuestionActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when non-null, startForResult sends the result
         * back to this fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddSecurityQuestionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must be
            // attached when this is called.
            super(fragment.getActivity(), AddSecurityQuestionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three cases. With a fragment, the result returns to that fragment. With an
            // Activity context, ActivityCompat starts for result and passes any lastOptions. With
            // any other context, a plain startActivity is used, requestCode is dropped and no
            // result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain follow-up steps on the same context.
            return new PostActivityStarter(context);
        }

        /**
         * Stores oType under O_TYPE_EXTRA and returns this builder so calls can be chained.
         */
        public AddSecurityQuestionActivity_.IntentBuilder_ oType(String oType) {
            return super.extra(O_TYPE_EXTRA, oType);
        }

    }

}
