/*
 * Wires SFZSMRZActivity to its layout and to threads through the AndroidAnnotations runtime.
 * onCreate injects the helper singletons and intent extras, and setContentView then notifies
 * onViewChanged, which looks up every view, attaches the two click handlers and finally calls
 * afterViews. securedRequest and UsingToolsPay are overridden to run on BackgroundExecutor, and
 * doSomethingWithResponse and Code210 to run on the UI thread, so the blocking HTTP call stays off
 * the main thread while view updates stay on it. IntentBuilder_ gives callers typed setters for
 * the price and sid extras that injectExtras_ reads back.
 */
package com.renranor.starofseaapp.view.extras;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SFZSMRZActivity_
    extends SFZSMRZActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during init_ so that setContentView can tell this activity its
     * views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static final String PRICE_EXTRA = "price";
    public static final String SID_EXTRA = "sid";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this activity's own while init_ and the base onCreate
        // run, so registerOnViewChangedListener lands here; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so price, sid and the helpers are set before
        // afterViews or any click handler reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged and hence onViewChanged, so the view
        // fields are bound only from this call on.
        setContentView(R.layout.activity_sfzsmrz);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each helper comes from its getInstance_ factory with this activity as the context.
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        mServerDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so the views are rebound however the layout is
        // set.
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
     * Typical start: intent(context).price("1.5").sid(sid).startForResult(1), since request code 1
     * is the one onActivityResult forwards to onResult.
     */
    public static SFZSMRZActivity_ .IntentBuilder_ intent(Context context) {
        return new SFZSMRZActivity_ .IntentBuilder_(context);
    }

    public static SFZSMRZActivity_ .IntentBuilder_ intent(Fragment fragmentSupport) {
        return new SFZSMRZActivity_ .IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null.
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        emptyTv = ((TextView) hasViews.internalFindViewById(R.id.emptyTv));
        result_layout = hasViews.internalFindViewById(R.id.result_layout);
        realnameTv = ((TextView) hasViews.internalFindViewById(R.id.realnameTv));
        idcardTv = ((TextView) hasViews.internalFindViewById(R.id.idcardTv));
        sexTv = ((TextView) hasViews.internalFindViewById(R.id.sexTv));
        birthTv = ((TextView) hasViews.internalFindViewById(R.id.birthTv));
        addressTv = ((TextView) hasViews.internalFindViewById(R.id.addressTv));
        verifystatusTv = ((TextView) hasViews.internalFindViewById(R.id.verifystatusTv));
        verifymsgTv = ((TextView) hasViews.internalFindViewById(R.id.verifymsgTv));
        name_edt = ((EditText) hasViews.internalFindViewById(R.id.name_edt));
        cardno_edt = ((EditText) hasViews.internalFindViewById(R.id.cardno_edt));
        price_tv = ((TextView) hasViews.internalFindViewById(R.id.price_tv));
        View view_search_btn = hasViews.internalFindViewById(R.id.search_btn);
        // Click handlers are attached only to views that were found.
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SFZSMRZActivity_.this.left_btn();
                }

            }
            );
        }
        if (view_search_btn!= null) {
            view_search_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SFZSMRZActivity_.this.search_btn();
                }

            }
            );
        }
        // afterViews comes last because it writes to title_tv, left_btn and price_tv, which are
        // assigned just above.
        afterViews();
    }

    private void injectExtras_() {
        // Each extra is copied only when its key is present, so a missing price or sid leaves that
        // field unchanged, null on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PRICE_EXTRA)) {
                price = extras_.getString(PRICE_EXTRA);
            }
            if (extras_.containsKey(SID_EXTRA)) {
                sid = extras_.getString(SID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras here lets a new intent replace price and sid on the running screen.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 reaches onResult; every other code is ignored.
        switch (requestCode) {
            case 1:
                onResult(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void doSomethingWithResponse(final String idcard, final String realname, final String address, final String sex, final String birth, final String verifystus, final String verifymsg) {
        // Posted to the main thread with no delay, because securedRequest calls this from a
        // background task and views may only be changed on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SFZSMRZActivity_ .super.doSomethingWithResponse(idcard, realname, address, sex, birth, verifystus, verifymsg);
            }
        }
        , 0);
    }

    @Override
    public void Code210(final String result) {
        // The same UI-thread hop for the error display, which is also reached from the background
        // request.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SFZSMRZActivity_ .super.Code210(result);
            }
        }
        , 0);
    }

    @Override
    public void securedRequest() {
        // The HTTP query runs on BackgroundExecutor with no delay, and any Throwable is handed to
        // the current thread's default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    SFZSMRZActivity_ .super.securedRequest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void UsingToolsPay() {
        // The payment request also runs in the background; its reply returns through
        // serverDaoRequestListener and mHandler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UsingToolsPay", 0L, "") {


            public void execute() {
                try {
                    SFZSMRZActivity_ .super.UsingToolsPay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SFZSMRZActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, startForResult starts from that
         * fragment so the result goes to it.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SFZSMRZActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SFZSMRZActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

        public SFZSMRZActivity_ .IntentBuilder_ price(String price) {
            // Stores price under the same key that injectExtras_ reads back; sid below works the
            // same way.
            return super.extra(PRICE_EXTRA, price);
        }

        public SFZSMRZActivity_ .IntentBuilder_ sid(String sid) {
            return super.extra(SID_EXTRA, sid);
        }

    }

}
