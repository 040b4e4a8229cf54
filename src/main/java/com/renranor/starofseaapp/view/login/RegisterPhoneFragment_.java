/*
 * Subclass of RegisterPhoneFragment that fills in its arguments, collaborators, layout and widget
 * bindings through the AndroidAnnotations runtime. onCreate registers the fragment as a
 * view-changed listener, reads the type argument and creates the presenter and user-info instances
 * before the parent's onCreate runs. onCreateView inflates fragment_registerphone unless the
 * parent already returns a view. onViewCreated then triggers onViewChanged, which looks up the
 * widgets, attaches three click handlers and finally calls afterViews. onDestroyView drops each
 * bound reference, and FragmentBuilder_ creates instances with the type stored in the argument
 * bundle.
 */
package com.renranor.starofseaapp.view.login;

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

public final class RegisterPhoneFragment_
    extends RegisterPhoneFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key written by FragmentBuilder_.type and read back by injectFragmentArguments_, so
     * both sides depend on this one constant.
     */
    public final static String TYPE_ARG = "type";
    /**
     * Per-fragment notifier that receives the listener registered in init_ and later dispatches to
     * onViewChanged from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, and
     * internalFindViewById returns null in both cases.
     */
    private View contentView_;

    public static RegisterPhoneFragment_ .FragmentBuilder_ builder() {
        return new RegisterPhoneFragment_ .FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration inside init_ lands on it,
        // then restores the previous one so other components created afterwards are not bound
        // here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so type, the presenter and the user entity are already
        // set when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // With no root view every lookup yields null, which leaves the widget fields null and
        // skips their click listeners in onViewChanged.
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets first chance to supply a view; only a null result falls back to
        // inflating the layout, with attachToRoot false because the fragment manager adds it to
        // the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_registerphone, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every widget after the view is torn down keeps a fragment that
        // stays alive, for example inside a pager, from holding the old hierarchy.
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
        // getInstance_ builds a new presenter and a user-info instance on each onCreate, both
        // bound to the host activity.
        registerPhonePresenter = RegisterPhonePresenter_.getInstance_(getActivity());
        userInfoEntity = UserInfoEntity_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dispatches only after the parent has handled the new view, so the lookups see the
        // complete hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_next = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        verification_btn = ((TextView) hasViews.internalFindViewById(R.id.verification_btn));
        edt_phone = ((EditText) hasViews.internalFindViewById(R.id.edt_phone));
        edt_code = ((EditText) hasViews.internalFindViewById(R.id.edt_code));
        tv_01 = ((TextView) hasViews.internalFindViewById(R.id.tv_01));
        mibaoTv = ((TextView) hasViews.internalFindViewById(R.id.mibaoTv));
        // A widget missing from the layout stays null and simply gets no click handler instead of
        // failing.
        if (mibaoTv!= null) {
            mibaoTv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mibaoTv();
                }

            }
            );
        }
        if (verification_btn!= null) {
            verification_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    verification_btn();
                }

            }
            );
        }
        if (btn_next!= null) {
            btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_next();
                }

            }
            );
        }
        // Called last, once every widget and listener is in place, so afterViews can use any of
        // them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or missing key leaves type at its default of 0.
        if (args_ != null) {
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getInt(TYPE_ARG);
            }
        }
    }

    /**
     * Accumulates values in the inherited args bundle; for example builder().type(1).build()
     * yields a fragment whose type becomes 1 during onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<RegisterPhoneFragment_ .FragmentBuilder_, RegisterPhoneFragment>
    {


        @Override
        public RegisterPhoneFragment build() {
            RegisterPhoneFragment_ fragment_ = new RegisterPhoneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RegisterPhoneFragment_ .FragmentBuilder_ type(int type) {
            args.putInt(TYPE_ARG, type);
            return this;
        }

    }

}
