/*
 * Subclass of WithdrawRecordActivity that supplies its beans, binds the withdraw-record list
 * screen and lets others start it. Before the parent onCreate, init_ registers this activity on
 * the screen's notifier and fills userInfoEntity, dialogProgressHelper and serverDao. Setting
 * activity_withdrawrecord afterwards fires onViewChanged, which looks up the toolbar, title, list
 * and container, hooks the back button and the list taps, and calls afterViews. CashMoneyQuery
 * runs on BackgroundExecutor, not on the calling thread, and IntentBuilder_ starts the screen from
 * a Context or a support Fragment.
 */
package com.renranor.starofseaapp.view.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.bean.TradingRecordBean;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawRecordActivity_
    extends WithdrawRecordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is current and is told of every new content view
     * by the setContentView overrides below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the registration in init_ attaches to it; the returned
        // notifier is put back once the parent onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so the parent's onCreate already sees the three beans.
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps later registrations elsewhere off this screen.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // afterViews starts the CASHMONEYQUERY request, so the beans are set before this.
        setContentView(R.layout.activity_withdrawrecord);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; an id absent from the layout yields null.
        return findViewById(id);
    }

    /**
     * Order matters: registration and bean lookup happen before the parent onCreate, never after
     * it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
    }

    /**
     * The parent installs the views first; the notification then reruns onViewChanged, so
     * replacing the content rebinds every field and calls afterViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Either factory returns a builder whose startForResult opens this screen; the Fragment form
     * delivers any result to that fragment.
     */
    public static WithdrawRecordActivity_.IntentBuilder_ intent(Context context) {
        return new WithdrawRecordActivity_.IntentBuilder_(context);
    }

    public static WithdrawRecordActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new WithdrawRecordActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Fields whose ids are missing from the layout stay null, and the listeners below are attached
     * only to views that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        listview = ((ListView) hasViews.internalFindViewById(R.id.listview));
        maincontain = ((LinearLayout) hasViews.internalFindViewById(R.id.maincontain));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WithdrawRecordActivity_.this.left_btn();
                }
            });
        }
        // A tap on a row hands that row's record to listview(TradingRecordBean).
        if (listview!= null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's item for the tapped row is cast to TradingRecordBean, so the
                    // list's adapter must return that type from getItem; tapping the third row
                    // passes getItem(2).
                    WithdrawRecordActivity_.this.listview(((TradingRecordBean) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Runs last, once every field and both listeners are in place.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WithdrawRecordActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WithdrawRecordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the Context; the fragment is kept so startForResult
            // can launch through it.
            super(fragment.getActivity(), WithdrawRecordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch sends the result to that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // An Activity context starts for a result with lastOptions; any other Context
                // starts plainly, dropping requestCode, so no result arrives.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    void CashMoneyQuery() {
        // The parent's CashMoneyQuery runs on an executor thread under the id "CashMoneyQuery",
        // with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CashMoneyQuery", 0L, "") {

            @Override
            public void execute() {
                try {
                    WithdrawRecordActivity_.super.CashMoneyQuery();
                } catch (Throwable e) {
                    // Any failure is handed to the default uncaught-exception handler instead of
                    // being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
