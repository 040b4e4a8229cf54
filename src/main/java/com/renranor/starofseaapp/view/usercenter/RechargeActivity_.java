/*
 * Wires the recharge screen to its layout, its collaborators and a background thread. onCreate
 * injects server access, the progress dialog and the user entity before the base class runs, then
 * sets the recharge layout. Every setContentView variant notifies listeners, so onViewChanged
 * binds the views, hooks four clicks and calls init. getSign is overridden to run the signing
 * request on BackgroundExecutor. IntentBuilder_ starts the screen from either a context or a
 * fragment.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeActivity_
    extends RechargeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the registration in init_ land on
        // onViewChangedNotifier_; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, but notifyViewChanged is called on this activity's
        // own notifier, so the listener registered in init_ still fires. As a result init runs
        // only once the views are bound.
        setContentView(R.layout.activity_recharge);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a missing id yields null, and a view of another type fails at the
        // caller's explicit cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injected before super.onCreate, so they already exist when init and the click handlers
        // use them.
        serverDao = ServerDao_.getInstance_(this);
        dialog = DialogProgressHelper_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,
        ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        headimg = ((ImageView) hasViews.internalFindViewById(R.id.headimg));
        money_edt = ((EditText) hasViews.internalFindViewById(R.id.money_edt));
        wechat_tv = ((TextView) hasViews.internalFindViewById(R.id.wechat_tv));
        alipay_tv = ((TextView) hasViews.internalFindViewById(R.id.alipay_tv));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View view_recharge_tv = hasViews.internalFindViewById(R.id.recharge_tv);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    left_btn();
                }
            });
        }
        // alipay_tv and wechat_tv are kept in fields and made clickable, while left_btn and
        // recharge_tv are looked up only to attach listeners.
        if (alipay_tv!= null) {
            alipay_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    alipay_tv();
                }
            });
        }
        if (wechat_tv!= null) {
            wechat_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    wechat_tv();
                }
            });
        }
        if (view_recharge_tv!= null) {
            view_recharge_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    recharge_tv();
                }
            });
        }
        // init runs last, so it sees a bound headimg and registers for events only after every
        // field is set.
        init();
    }

    @Override
    void getSign(final String orderInfo) {
        // Queued with the id "getSign" and no delay; onDestroy cancels pending work by that id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSign", 0L, "") {


            @Override
            public void execute() {
                try {
                    RechargeActivity_.super.getSign(orderInfo);
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught handler instead of being
                    // lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RechargeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context but keeps the fragment, so the result is
            // delivered to the fragment.
            super(fragment.getActivity(), RechargeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the fragment first, then an activity context with lastOptions, and otherwise
            // falls back to a plain startActivity in which requestCode is not used.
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

    }

}
