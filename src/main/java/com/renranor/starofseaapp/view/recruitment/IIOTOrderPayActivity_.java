/*
 * Finishes setting up the order-pay screen. It fills the injected helpers and the money extra
 * before the parent's onCreate runs. Once the layout is set, it binds the toolbar, image and
 * button views and sends clicks on the back button, the three payment rows and the submit button
 * to the parent's handlers, then calls afterViews. It passes request code 100 results to onResult
 * and moves getSign and getInfo off the main thread. The nested builder starts the screen and
 * carries the amount under the same key that injection reads.
 */
package com.renranor.starofseaapp.view.recruitment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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

public final class IIOTOrderPayActivity_
    extends IIOTOrderPayActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key read by injectExtras_ and written by IntentBuilder_.money; if the two differ, the amount
     * never arrives.
     */
    public final static String MONEY_EXTRA = "money";
    /**
     * Belongs to this instance; each setContentView override fires it, so onViewChanged runs again
     * whenever the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that the registerOnViewChangedListener call in
        // init_ attaches this listener to it; the previous notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Done before super.onCreate, so the server, user and progress helpers and the money extra
        // are already set for anything the parent's onCreate does.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds views and ends in afterViews, so no
        // view field is set before this line.
        setContentView(R.layout.activity_iiotorder_pay);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view of the wrong type fails with ClassCastException only where
        // the caller assigns it.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        rightimg_btn = hasViews.internalFindViewById(R.id.rightimg_btn);
        right_btn = hasViews.internalFindViewById(R.id.right_btn);
        right_tv = ((TextView) hasViews.internalFindViewById(R.id.right_tv));
        rightimg = ((ImageView) hasViews.internalFindViewById(R.id.rightimg));
        imageView1 = ((ImageView) hasViews.internalFindViewById(R.id.imageView1));
        imageView2 = ((ImageView) hasViews.internalFindViewById(R.id.imageView2));
        imageView3 = ((ImageView) hasViews.internalFindViewById(R.id.imageView3));
        submit_btn = ((Button) hasViews.internalFindViewById(R.id.submit_btn));
        // The three payment rows are held only as locals here, just long enough to attach click
        // listeners.
        View view = hasViews.internalFindViewById(R.id.hlw_layout);
        View view_ = hasViews.internalFindViewById(R.id.alipay_layout);
        View view__ = hasViews.internalFindViewById(R.id.wechat_layout);
        // Each listener is attached only when the layout has that id, so a missing view loses its
        // action instead of throwing.
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IIOTOrderPayActivity_.this.left_btn();
                }

            }
            );
        }
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IIOTOrderPayActivity_.this.hlw_layout();
                }

            }
            );
        }
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IIOTOrderPayActivity_.this.alipay_layout();
                }

            }
            );
        }
        if (view__!= null) {
            view__.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IIOTOrderPayActivity_.this.wechat_layout();
                }

            }
            );
        }
        if (submit_btn!= null) {
            submit_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IIOTOrderPayActivity_.this.submit_btn();
                }

            }
            );
        }
        // Called last, so the parent's setup runs with every found view and listener already in
        // place.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Without the key, money keeps its earlier value instead of being reset; a non-String
            // value under the key reads as null.
            if (extras_.containsKey(MONEY_EXTRA)) {
                money = extras_.getString(MONEY_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so an intent set after creation replaces the amount; an intent
        // without the key leaves the old one.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 100 is forwarded, and the parent's onResult gets just the result
            // code, never the returned data.
            case 100:
                onResult(resultCode);
                break;
        }
    }

    @Override
    void getSign(final String orderInfo) {
        // Runs the parent's getSign on a background thread as task getSign, with no delay and an
        // empty serial, so the caller returns before signing finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSign", 0, "") {


            @Override
            public void execute() {
                try {
                    IIOTOrderPayActivity_.super.getSign(orderInfo);
                } catch (Throwable e) {
                    // Any failure, checked or not, goes to the default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getInfo() {
        // Same background hand-off as getSign, under task id getInfo.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getInfo", 0, "") {


            @Override
            public void execute() {
                try {
                    IIOTOrderPayActivity_.super.getInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IIOTOrderPayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's getActivity() becomes the launch context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), IIOTOrderPayActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment's onActivityResult rather than the
            // host activity's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so the screen starts plainly
                    // and requestCode is dropped.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ money(String money) {
            return ((IntentBuilder_) super.extra("money", money));
        }

    }

}
