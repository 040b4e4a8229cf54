/*
 * Subclass of IIOTActivity that injects its helpers, the "flag" extra and its views, wires its
 * click handlers, and runs ShopMoneyIsEnd on a background thread. onCreate injects beans and
 * extras, then setContentView notifies onViewChanged. onViewChanged looks up the toolbar and
 * button views, attaches listeners and finally calls afterViews, so afterViews sees every view
 * field already set. The nested IntentBuilder_ builds launch intents carrying the flag extra and
 * starts the screen from a Context or a support Fragment. Request code 101 results are forwarded
 * to onResult.
 */
package com.renranor.starofseaapp.view.recruitment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogHintHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IIOTActivity_ extends IIOTActivity
    implements HasViews, OnViewChangedListener
{

    public final static String FLAG_EXTRA = "flag";
    /**
     * Per-instance notifier; views found through it are delivered to onViewChanged once any
     * setContentView overload runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier before init_ makes the listener registration in
        // init_, and any bean created there, attach to this activity rather than to whatever
        // notifier was current. The previous one is restored after super.onCreate so other
        // contexts keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after init_, fires notifyViewChanged, so onViewChanged and
        // afterViews run with the helpers and flag already injected.
        setContentView(R.layout.activity_iiot);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Helpers are fetched through their getInstance_ factories, bound to this activity as
        // context.
        dialogHintHelper = DialogHintHelper_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        injectExtras_();
    }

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

    public static IIOTActivity_.IntentBuilder_ intent(Context context) {
        return new IIOTActivity_.IntentBuilder_(context);
    }

    public static IIOTActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new IIOTActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups yield null for ids missing from the layout; the listener blocks below skip null
        // views instead of failing.
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        rightimg_btn = hasViews.internalFindViewById(R.id.rightimg_btn);
        right_btn = hasViews.internalFindViewById(R.id.right_btn);
        right_tv = ((TextView) hasViews.internalFindViewById(R.id.right_tv));
        rightimg = ((ImageView) hasViews.internalFindViewById(R.id.rightimg));
        {
            View view = hasViews.internalFindViewById(R.id.right_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IIOTActivity_.this.right_btn();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rightimg_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IIOTActivity_.this.rightimg_btn();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.left_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IIOTActivity_.this.left_btn();
                    }

                }
                );
            }
        }
        // Called last so afterViews can rely on every view field and click listener being in
        // place.
        afterViews();
    }

    private void injectExtras_() {
        // flag changes only when the extras contain the key; with no extras or no key it keeps its
        // previous value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FLAG_EXTRA)) {
                flag = extras_.getString(FLAG_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replacement intent updates flag.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 101 is routed; other codes reach only the superclass handler.
            case 101:
                onResult(resultCode);
                break;
        }
    }

    @Override
    void ShopMoneyIsEnd() {
        // Runs the superclass body off the main thread; anything it throws goes to the default
        // uncaught-exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ShopMoneyIsEnd", 0L, "") {


            @Override
            public void execute() {
                try {
                    IIOTActivity_.super.ShopMoneyIsEnd();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IIOTActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, results return to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IIOTActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context for building the intent.
            super(fragment.getActivity(), IIOTActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: the fragment if one was given, else the context as an Activity with
            // any options, else a plain startActivity, where the request code has no effect and no
            // result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Puts the flag extra into the intent.
         * 
         * @param flag
         */
        public IIOTActivity_.IntentBuilder_ flag(String flag) {
            return super.extra(FLAG_EXTRA, flag);
        }

    }

}
