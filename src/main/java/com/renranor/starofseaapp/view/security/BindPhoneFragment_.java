/*
 * Adds view binding, helper lookup and background threading to BindPhoneFragment. onCreate
 * registers this instance as the view listener and fetches UserInfoEntity, ServerDao and
 * DialogProgressHelper for the host activity. onCreateView inflates fragment_bindphone unless the
 * parent returns a view. onViewCreated then fires onViewChanged, which binds the five views,
 * attaches click listeners and calls afterViews. SendYanCode and UpdateUserinfo are moved onto
 * BackgroundExecutor threads, and onDestroyView clears each view reference.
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
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindPhoneFragment_
    extends BindPhoneFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view; it is null before onCreateView and after onDestroyView, and internalFindViewById
     * returns null in both cases.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap scopes the listener registration in init_ to this fragment; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; the layout is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the container adds the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_bindphone, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references releases the destroyed views; the countdown callbacks check
        // verification_btn for null so they stop touching it.
        contentView_ = null;
        btn_next = null;
        verification_btn = null;
        edt_phone = null;
        edt_code = null;
        tv_01 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The helpers are looked up for the host activity; onCreate runs after the fragment is
        // attached, so getActivity is available here.
        userInfoEntity = UserInfoEntity_.getInstance_(getActivity());
        mServerDao = ServerDao_.getInstance_(getActivity());
        dialogProgressHelper = DialogProgressHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only once the view exists, since internalFindViewById reads
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and the checks below then skip its
        // listener.
        btn_next = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        verification_btn = ((TextView) hasViews.internalFindViewById(R.id.verification_btn));
        edt_phone = ((EditText) hasViews.internalFindViewById(R.id.edt_phone));
        edt_code = ((EditText) hasViews.internalFindViewById(R.id.edt_code));
        tv_01 = ((TextView) hasViews.internalFindViewById(R.id.tv_01));
        if (verification_btn != null) {
            verification_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindPhoneFragment_.this.verification_btn();
                }

            }
            );
        }
        if (btn_next!= null) {
            btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindPhoneFragment_.this.btn_next();
                }

            }
            );
        }
        // afterViews runs after every field and listener is set, because it uses tv_01.
        afterViews();
    }

    @Override
    void SendYanCode(final String phoneStr) {
        // The task id "SendYanCode" is the id that onDestroy cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SendYanCode", 0, "") {


            @Override
            public void execute() {
                try {
                    BindPhoneFragment_.super.SendYanCode(phoneStr);
                } catch (Throwable e) {
                    // Any failure is passed to the default uncaught-exception handler instead of
                    // being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void UpdateUserinfo(final String updateContent) {
        // Runs the parent's update request on a background thread under the id "UpdateUserinfo".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UpdateUserinfo", 0, "") {


            @Override
            public void execute() {
                try {
                    BindPhoneFragment_.super.UpdateUserinfo(updateContent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BindPhoneFragment_.FragmentBuilder_, BindPhoneFragment>
    {


        @Override
        public BindPhoneFragment build() {
            // Always builds this subclass, so the binding and helper lookup above take effect, and
            // it passes on any arguments set on the builder.
            BindPhoneFragment_ fragment_ = new BindPhoneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
