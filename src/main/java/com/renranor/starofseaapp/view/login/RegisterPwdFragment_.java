/*
 * Subclass of RegisterPwdFragment that supplies its arguments, helpers, layout and widget bindings
 * through the AndroidAnnotations runtime. onCreate swaps in this fragment's notifier, registers
 * for view changes, reads type and flag and creates the progress helper and presenter before the
 * parent's onCreate. onCreateView inflates fragment_registerpwd when the parent gives no view, and
 * onViewCreated leads to onViewChanged, which binds six widgets, wires the done button and calls
 * afterViews. onDestroyView releases the bindings, and FragmentBuilder_ writes type and flag into
 * the argument bundle.
 */
package com.renranor.starofseaapp.view.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterPwdFragment_
    extends RegisterPwdFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared between FragmentBuilder_, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public final static String TYPE_ARG = "type";
    public final static String FLAG_ARG = "flag";
    /**
     * Collects the listener registered during onCreate and later triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null outside the interval from onCreateView to onDestroyView, which makes every
     * internalFindViewById call return null.
     */
    private View contentView_;

    public static RegisterPwdFragment_ .FragmentBuilder_ builder() {
        return new RegisterPwdFragment_ .FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is replaced only for the length of init_ and super.onCreate, then
        // restored, so registration goes to this fragment alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and collaborators are ready before the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Lookups made without a root view yield null, leaving the corresponding widget null in
        // onViewChanged.
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a null view from the parent triggers inflation; attachToRoot is false because the
        // fragment manager attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_registerpwd, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and each widget keeps a retained fragment from holding views of a
        // destroyed hierarchy.
        contentView_ = null;
        agreement_tv = null;
        btn_done = null;
        edt_referralCode = null;
        edt_rePwd = null;
        edt_pwd = null;
        layout_referralCode = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Both helper and presenter are new instances on each onCreate, bound to the host
        // activity.
        dialogProgressHelper = DialogProgressHelper_.getInstance_(getActivity());
        registerPwdPresenter = RegisterPwdPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated so the widgets are found in the finished
        // hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        agreement_tv = ((TextView) hasViews.internalFindViewById(R.id.agreement_tv));
        btn_done = ((Button) hasViews.internalFindViewById(R.id.btn_done));
        edt_referralCode = ((EditText) hasViews.internalFindViewById(R.id.edt_referralCode));
        edt_rePwd = ((EditText) hasViews.internalFindViewById(R.id.edt_rePwd));
        edt_pwd = ((EditText) hasViews.internalFindViewById(R.id.edt_pwd));
        layout_referralCode = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_referralCode));
        // The done handler is attached only if the button exists in the layout.
        if (btn_done!= null) {
            btn_done.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_done();
                }

            }
            );
        }
        // afterViews runs after all bindings, since it touches layout_referralCode and
        // agreement_tv.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves type or flag at 0, which selects registration and the
        // activity-stored phone.
        if (args_ != null) {
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getInt(TYPE_ARG);
            }
            if (args_.containsKey(FLAG_ARG)) {
                flag = args_.getInt(FLAG_ARG);
            }
        }
    }

    /**
     * Chained setters fill args; for example builder().type(0).flag(0).build() gives a fragment
     * with both fields 0 after onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<RegisterPwdFragment_ .FragmentBuilder_, RegisterPwdFragment>
    {


        @Override
        public RegisterPwdFragment build() {
            RegisterPwdFragment_ fragment_ = new RegisterPwdFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RegisterPwdFragment_ .FragmentBuilder_ type(int type) {
            args.putInt(TYPE_ARG, type);
            return this;
        }

        public RegisterPwdFragment_ .FragmentBuilder_ flag(int flag) {
            args.putInt(FLAG_ARG, flag);
            return this;
        }

    }

}
