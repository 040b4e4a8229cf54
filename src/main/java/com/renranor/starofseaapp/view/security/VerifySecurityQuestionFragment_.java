/*
 * Subclass of VerifySecurityQuestionFragment that reads the flag argument, supplies the server,
 * user and progress helpers, binds the four views and two click handlers, and runs questionList
 * and verifyAnswer as background tasks. onCreate runs init_ before the base onCreate. onCreateView
 * keeps the root view. onViewCreated then notifies, so onViewChanged binds the views and calls
 * afterViews. onDestroyView drops the view references, and FragmentBuilder_ makes an instance with
 * its arguments set.
 */
package com.renranor.starofseaapp.view.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerifySecurityQuestionFragment_
    extends VerifySecurityQuestionFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Argument key written by FragmentBuilder_.flag and read by injectFragmentArguments_.
     */
    public final static String FLAG_ARG = "flag";
    /**
     * The root view from onCreateView; it is null before that call and after onDestroyView, which
     * makes internalFindViewById return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so that init_ registers this fragment with its own notifier; the previous one
        // is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is used if it returns one; otherwise the layout is inflated without
        // attaching, with container supplying only the layout parameters.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_verifysecurityquestion, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old views be freed while the fragment lives on; the next
        // onCreateView and onViewCreated bind fresh ones.
        contentView_ = null;
        maincontain = null;
        questionTv = null;
        answerEdt = null;
        btn_next = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read first; the helpers use getActivity(), which is set during onCreate
        // because the fragment is attached by then.
        injectFragmentArguments_();
        serverDao = ServerDao_.getInstance_(getActivity());
        userInfo = UserInfoEntity_.getInstance_(getActivity());
        dialogProgressHelper = DialogProgressHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits for onViewCreated, so afterViews runs only once contentView_ exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VerifySecurityQuestionFragment_.FragmentBuilder_ builder() {
        return new VerifySecurityQuestionFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        maincontain = ((LinearLayout) hasViews.internalFindViewById(R.id.maincontain));
        questionTv = ((TextView) hasViews.internalFindViewById(R.id.questionTv));
        answerEdt = ((EditText) hasViews.internalFindViewById(R.id.answerEdt));
        btn_next = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        // Listeners are attached only if the views exist; each click calls the base method of the
        // same name.
        if (questionTv!= null) {
            questionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerifySecurityQuestionFragment_.this.questionTv();
                }
            });
        }
        if (btn_next!= null) {
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerifySecurityQuestionFragment_.this.btn_next();
                }
            });
        }
        // Runs after binding, so afterViews can start progress on maincontain.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(FLAG_ARG)) {
                // A missing flag leaves the field at 0, the phone change case.
                flag = args_.getInt(FLAG_ARG);
            }
        }
    }

    @Override
    void questionList() {
        // The task id matches the one onDestroy cancels; a delay of 0 and an empty serial start it
        // at once, and any Throwable goes to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("questionList", 0L, "") {
            @Override
            public void execute() {
                try {
                    VerifySecurityQuestionFragment_.super.questionList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void verifyAnswer(final String question, final String answer) {
        // question and answer are captured by the task and passed to the base verifyAnswer, which
        // builds the request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("verifyAnswer", 0L, "") {
            @Override
            public void execute() {
                try {
                    VerifySecurityQuestionFragment_.super.verifyAnswer(question, answer);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VerifySecurityQuestionFragment_.FragmentBuilder_, VerifySecurityQuestionFragment>
    {


        @Override
        public VerifySecurityQuestionFragment build() {
            // Creates the subclass so that the injection above runs, and hands it the builder's
            // args bundle.
            VerifySecurityQuestionFragment_ fragment_ = new VerifySecurityQuestionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * 0 for the phone change screen, 1 for the login password screen.
         */
        public VerifySecurityQuestionFragment_.FragmentBuilder_ flag(int flag) {
            // Stored as an int; for example, flag(1) makes injectFragmentArguments_ set flag to 1.
            args.putInt(FLAG_ARG, flag);
            return this;
        }

    }

}
