/*
 * Subclasses the fragment to wire it into the Android lifecycle. onCreate injects the fragment
 * arguments and the shared helper objects. onViewCreated binds every view field and click listener
 * through onViewChanged and then calls afterViews. The two request methods are overridden so the
 * parent's version runs as a BackgroundExecutor task whose id matches the cancelAll calls in the
 * parent's onDestroy. FragmentBuilder_ packs checkflag and money into the arguments Bundle, which
 * injectFragmentArguments_ reads back into the fields.
 */
package com.renranor.starofseaapp.view.recruitment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;
import com.zhl.library.widget.NoScrollGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplyForIIOTFragment_ extends ApplyForIIOTFragment implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public static final String CHECKFLAG_ARG = "checkflag";
    public static final String MONEY_ARG = "money";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ runs so the listener registration
        // there lands on it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after onDestroyView, so callers must handle
        // missing views.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the form layout when the parent creates no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_applyforiiot, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view so the fragment holds no views after they are
        // destroyed; onViewChanged binds them again on the next view creation.
        contentView_ = null;
        idcardTv = null;
        nameEdt = null;
        phoneEdt = null;
        addressEdt = null;
        banknameEdt = null;
        bankcardEdt = null;
        check_layout = null;
        pullToRefreshScrollView = null;
        checkbox4 = null;
        agreement_tv = null;
        noScrollgridview = null;
    }

    /**
     * Argument fields are filled before the parent's onCreate runs; the three helpers are obtained
     * from the host activity.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        serverDao = ServerDao_.getInstance_(getActivity());
        userInfo = UserInfoEntity_.getInstance_(getActivity());
        dialogProgressHelper = DialogProgressHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs only here, once the root view exists, because internalFindViewById searches
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        idcardTv = ((TextView) hasViews.internalFindViewById(R.id.idcardTv));
        nameEdt = ((EditText) hasViews.internalFindViewById(R.id.nameEdt));
        phoneEdt = ((EditText) hasViews.internalFindViewById(R.id.phoneEdt));
        addressEdt = ((EditText) hasViews.internalFindViewById(R.id.addressEdt));
        banknameEdt = ((EditText) hasViews.internalFindViewById(R.id.banknameEdt));
        bankcardEdt = ((EditText) hasViews.internalFindViewById(R.id.bankcardEdt));
        check_layout = hasViews.internalFindViewById(R.id.check_layout);
        pullToRefreshScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.pullToRefreshScrollView));
        checkbox4 = ((CheckBox) hasViews.internalFindViewById(R.id.checkbox4));
        agreement_tv = ((TextView) hasViews.internalFindViewById(R.id.agreement_tv));
        noScrollgridview = ((NoScrollGridView) hasViews.internalFindViewById(R.id.noScrollgridview));
        // The submit button is looked up only to attach its listener; no field keeps it.
        View view = hasViews.internalFindViewById(R.id.submit_btn);
        if (check_layout != null) {
            check_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ApplyForIIOTFragment_.this.check_layout();
                }
            });
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ApplyForIIOTFragment_.this.submit_btn();
                }
            });
        }
        // Called last, after every view field and click listener is set, since afterViews uses
        // those views.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // Without arguments, or without a key, the matching field stays null; a null checkflag
        // does not block price selection.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(CHECKFLAG_ARG)) {
                checkflag = args_.getString(CHECKFLAG_ARG);
            }
            if (args_.containsKey(MONEY_ARG)) {
                money = args_.getString(MONEY_ARG);
            }
        }
    }

    public static ApplyForIIOTFragment_.FragmentBuilder_ builder() {
        return new ApplyForIIOTFragment_.FragmentBuilder_();
    }

    @Override
    void znwl_openshopmoney() {
        // Runs the parent's request on the executor under the id that onDestroy cancels, and
        // forwards any thrown error to the thread's default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("znwl_openshopmoney", 0, "") {
            public void execute() {
                try {
                    ApplyForIIOTFragment_.super.znwl_openshopmoney();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void znwl_openshopSubmit(final String name, final String phone, final String cardno, final String address, final String money, final String bankname, final String bankno) {
        // Parameters are final so the task can capture them for the parent call on the worker
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("znwl_openshopSubmit", 0, "") {
            public void execute() {
                try {
                    ApplyForIIOTFragment_.super.znwl_openshopSubmit(name, phone, cardno, address, money, bankname, bankno);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ApplyForIIOTFragment_.FragmentBuilder_, ApplyForIIOTFragment> {
        @Override
        public ApplyForIIOTFragment build() {
            // Each build creates a new fragment carrying the collected arguments, which are read
            // back in onCreate.
            ApplyForIIOTFragment_ fragment_ = new ApplyForIIOTFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ApplyForIIOTFragment_.FragmentBuilder_ checkflag(String checkflag) {
            args.putString(CHECKFLAG_ARG, checkflag);
            return this;
        }

        public ApplyForIIOTFragment_.FragmentBuilder_ money(String money) {
            args.putString(MONEY_ARG, money);
            return this;
        }
    }
}
