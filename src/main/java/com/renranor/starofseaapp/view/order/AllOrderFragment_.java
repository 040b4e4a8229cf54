/*
 * Subclass of AllOrderFragment that wires its helpers, its "state" argument, its views and list
 * clicks, and moves four of the parent's operations onto a background executor. During onCreate it
 * installs its own notifier, injects the argument and three singleton helpers, and then restores
 * the previous notifier. Once the view exists, onViewCreated triggers onViewChanged, which looks
 * up the FrameLayout and ListView, attaches the item click handler and then calls afterViews.
 * onDestroyView clears the view references, so later lookups return null. FragmentBuilder_ creates
 * instances with the state stored in their arguments.
 */
package com.renranor.starofseaapp.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.GoodsOrderBean;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class AllOrderFragment_
    extends AllOrderFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key that injectFragmentArguments_ reads; the builder's state() writes the same literal, so
     * the two must stay equal.
     */
    public final static String STATE_ARG = "state";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap happens before init_ so that registerOnViewChangedListener there attaches this
        // fragment to onViewChangedNotifier_; restoring afterwards keeps the replaced notifier for
        // its previous owner.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup yields null
        // and onViewChanged leaves the view fields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
        final ViewGroup container, final Bundle savedInstanceState) {
        // The parent's view wins; fragment_list_d_10 is inflated only when the parent returns
        // null, and it is not attached to the container, because the fragment manager does that.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_d_10, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after super so the parent's teardown can still use them.
        super.onDestroyView();
        contentView_ = null;
        mainLayout = null;
        listview = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // init_ runs before super.onCreate, so these helpers are already set when the parent's
        // onCreate executes.
        mServerDao = ServerDao_.getInstance_(getActivity());
        mDialogProgressHelper = DialogProgressHelper_.getInstance_(getActivity());
        userInfo = UserInfoEntity_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for this fragment now that contentView_ is set, so
        // internalFindViewById can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AllOrderFragment_.FragmentBuilder_ builder() {
        return new AllOrderFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Order matters: both fields are bound and the listener is attached before afterViews, so
        // afterViews sees bound views.
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        listview = ((ListView) hasViews.internalFindViewById(R.id.listview));
        if (listview!= null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter item is cast to GoodsOrderBean, so the list's adapter must hold
                    // only those or a click throws ClassCastException.
                    AllOrderFragment_.this.listview(((GoodsOrderBean) parent.getAdapter().getItem(position)));
                }

            });
        }
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // The field is overwritten only when the key is present; without it, state keeps
            // whatever value it already had.
            if (args.containsKey(STATE_ARG)) {
                state = args.getString(STATE_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 300 goes to onPayResult and 400 to onEvaluationResult, each receiving only
        // resultCode; other codes get just the parent's handling, and data is ignored here.
        switch (requestCode) {
            case  300:
                onPayResult(resultCode);
                break;
            case  400:
                onEvaluationResult(resultCode);
                break;
        }
    }

    @Override
    void backMoney(final GoodsOrderBean goodsOrderBean) {
        // Runs the parent's backMoney on a background thread with no delay and an empty serial, so
        // it may run alongside the other tasks; anything it does to views must be posted back to
        // the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("AFTERMONEYCANCEL", 0L, "") {


            public void execute() {
                try {
                    com.renranor.starofseaapp.view.order.AllOrderFragment_.super.backMoney(goodsOrderBean);
                } catch (Throwable e) {
                    // Exceptions are passed to the default uncaught handler instead of being lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void confirm(final GoodsOrderBean goodsOrderBean) {
        // Same background pattern for the parent's confirm, under its own task id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("AFTERMONEYCONFIRM", 0L, "") {


            public void execute() {
                try {
                    com.renranor.starofseaapp.view.order.AllOrderFragment_.super.confirm(goodsOrderBean);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void cancel(final GoodsOrderBean goodsOrderBean, final String sign) {
        // Same background pattern for the parent's cancel; sign is passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BEFORMONEYCANCEL", 0L, "") {


            public void execute() {
                try {
                    com.renranor.starofseaapp.view.order.AllOrderFragment_.super.cancel(goodsOrderBean, sign);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void OrderListByState() {
        // Reloads the list through the parent's OrderListByState off the main thread, under its
        // own task id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ORDERLISTBYSTATE", 0L, "") {


            public void execute() {
                try {
                    AllOrderFragment_.super.OrderListByState();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AllOrderFragment >
    {


        @Override
        public AllOrderFragment build() {
            // The accumulated args bundle is attached before the fragment is returned, so
            // injectFragmentArguments_ finds it in onCreate.
            AllOrderFragment_ fragment_ = new AllOrderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AllOrderFragment_.FragmentBuilder_ state(String state) {
            // Uses the same "state" key as STATE_ARG; a null state still creates the key, and
            // injection then sets the field to null.
            args.putString("state", state);
            return this;
        }

    }

}
