/*
 * Completes VerificationPwdFragment at runtime. It reads type and flag from the arguments, creates
 * the progress helper and presenter, and inflates fragment_setpaypwd. It then finds the button,
 * label and password field, wires the click to btn_done and calls afterViews. onCreate registers
 * the fragment with its own view-change notifier, so onViewCreated later triggers onViewChanged.
 * The nested builder packs type and flag into the arguments bundle.
 */
package com.renranor.starofseaapp.view.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;
import com.renranor.starofseaapp.widget.PasswordInputView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerificationPwdFragment_
    extends VerificationPwdFragment
    implements HasViews, OnViewChangedListener {

    public final static String TYPE_ARG = "type";
    public final static String FLAG_ARG = "flag";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is swapped in only around init_, so registerOnViewChangedListener
        // attaches to it; the previous one is restored afterwards. init_ runs before
        // super.onCreate so arguments and presenter are ready first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which the null check in
        // onViewChanged tolerates.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated only when that returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_setpaypwd, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears view references when the view is torn down. If the view is recreated,
        // onViewChanged binds them again and calls afterViews again.
        contentView_ = null;
        btn_done = null;
        pass_tv = null;
        passwordInputView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        dialogProgressHelper = DialogProgressHelper_.getInstance_(getActivity());
        // Each fragment gets a new presenter, since getInstance_ constructs one per call.
        verificationPwdPresenter = VerificationPwdPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VerificationPwdFragment_.FragmentBuilder_ builder() {
        return new VerificationPwdFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_done = ((Button) hasViews.internalFindViewById(R.id.btn_done));
        pass_tv = ((TextView) hasViews.internalFindViewById(R.id.pass_tv));
        passwordInputView = ((PasswordInputView) hasViews.internalFindViewById(R.id.passwordInputView));
        if (btn_done!= null) {
            btn_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerificationPwdFragment_.this.btn_done();
                }
            });
        }
        // afterViews runs last so pass_tv and the presenter are set when it uses them.
        afterViews();
    }

    /**
     * Absent keys leave the fields at their defaults, type 0 and flag null, so a fragment built
     * without a flag shows the set-password text.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getInt(TYPE_ARG);
            }
            if (args_.containsKey(FLAG_ARG)) {
                flag = args_.getString(FLAG_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VerificationPwdFragment_.FragmentBuilder_, VerificationPwdFragment>
    {


        @Override
        public VerificationPwdFragment build() {
            VerificationPwdFragment_ fragment_ = new VerificationPwdFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VerificationPwdFragment_.FragmentBuilder_ type(int type) {
            args.putInt(TYPE_ARG, type);
            return this;
        }

        public VerificationPwdFragment_.FragmentBuilder_ flag(String flag) {
            args.putString(FLAG_ARG, flag);
            return this;
        }

    }

}
