/*
 * Subclass of VerificationPhoneFragment2 that supplies its dependencies and views. onCreate reads
 * the type argument and fetches the presenter and user entity. onCreateView inflates
 * fragment_registerphone unless the superclass returns a view. onViewCreated then triggers
 * onViewChanged, which binds the widgets, sets click handlers for mibaoTv, verification_btn and
 * btn_next, and calls afterViews(). onDestroyView clears the view references until the next
 * onCreateView, and FragmentBuilder_ creates instances carrying the type argument.
 */
package com.renranor.starofseaapp.view.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerificationPhoneFragment2_
    extends VerificationPhoneFragment2
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by FragmentBuilder_.type and injectFragmentArguments_.
     */
    public final static String TYPE_ARG = "type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before it and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current while init_ registers the listener, then the earlier
        // one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView return null rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is used when present. The layout is inflated only when it returns
        // null, with attachToRoot false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_registerphone, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound widget so no old view hierarchy is held while the
        // fragment lives on; onViewChanged binds fresh ones next time.
        contentView_ = null;
        btn_next = null;
        verification_btn = null;
        edt_phone = null;
        edt_code = null;
        tv_01 = null;
        mibaoTv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Presenter and user entity come from their getInstance_ factories with the host activity
        // as context, before super.onCreate runs.
        verificationPhonePresenter = VerificationPhonePresenter2_.getInstance_(getActivity());
        userInfoEntity = UserInfoEntity_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only once the view exists, so internalFindViewById can reach the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VerificationPhoneFragment2_.FragmentBuilder_ builder() {
        return new VerificationPhoneFragment2_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_next = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        verification_btn = ((TextView) hasViews.internalFindViewById(R.id.verification_btn));
        edt_phone = ((EditText) hasViews.internalFindViewById(R.id.edt_phone));
        edt_code = ((EditText) hasViews.internalFindViewById(R.id.edt_code));
        tv_01 = ((TextView) hasViews.internalFindViewById(R.id.tv_01));
        mibaoTv = ((TextView) hasViews.internalFindViewById(R.id.mibaoTv));
        {
            // Looks up mibaoTv again for the listener; a layout without it leaves the link with no
            // handler.
            View view = hasViews.internalFindViewById(R.id.mibaoTv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VerificationPhoneFragment2_.this.mibaoTv();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.verification_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VerificationPhoneFragment2_.this.verification_btn();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VerificationPhoneFragment2_.this.btn_next();
                    }

                }
                );
            }
        }
        // Runs after every field and listener is set, so afterViews can use them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments or without the type key, type keeps its prior value, 0 for a new
        // instance.
        if (args_!= null) {
            if (args_.containsKey(TYPE_ARG)) {
                type = ((int) args_.getInt(TYPE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VerificationPhoneFragment2_.FragmentBuilder_, VerificationPhoneFragment2 >
    {


        @Override
        public VerificationPhoneFragment2 build() {
            // Example: builder().type(2).build() stores 2 under "type", and onCreate later sets
            // type to 2.
            VerificationPhoneFragment2_ fragment_ = new VerificationPhoneFragment2_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VerificationPhoneFragment2_.FragmentBuilder_ type(int type) {
            args.putInt(TYPE_ARG, type);
            return this;
        }

    }

}
