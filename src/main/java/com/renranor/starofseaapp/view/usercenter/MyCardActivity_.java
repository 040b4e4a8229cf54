/*
 * Concrete subclass that does the wiring for MyCardActivity and is the class that actually gets
 * started. onCreate registers this instance for view-change callbacks and injects userInfoEntity
 * and serverDao, then sets the layout. Every setContentView overload fires onViewChanged, which
 * looks up each view field, attaches the two click handlers and finally calls afterViews. myCard
 * is overridden to run the base request on BackgroundExecutor. IntentBuilder_ starts the screen
 * from a Context or a support Fragment, with or without a request code.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCardActivity_ extends MyCardActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_ and notifies them after each setContentView
     * call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration inside init_ lands on it. The
        // previous notifier is restored right after super.onCreate, so later registrations
        // elsewhere are not attached to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields are already set while the base class
        // is creating the activity.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView below, which triggers onViewChanged and with
        // it afterViews.
        setContentView(R.layout.activity_mycard);
    }

    /**
     * The cast is unchecked, so a view of the wrong type surfaces as a ClassCastException at the
     * assignment in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
    }

    /**
     * All three overloads notify after inflating, so the fields get bound whichever form of
     * setContentView is used.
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

    public static MyCardActivity_ .IntentBuilder_ intent(Context context) {
        return new MyCardActivity_ .IntentBuilder_(context);
    }

    public static MyCardActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new MyCardActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; only the two click targets are null-checked before
        // use.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
        bankcardno_edt = ((TextView) hasViews.internalFindViewById(R.id.bankcardno_edt));
        bank_edt = ((TextView) hasViews.internalFindViewById(R.id.bank_edt));
        name_tv = ((TextView) hasViews.internalFindViewById(R.id.name_tv));
        card_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.card_layout));
        headimg = ((ImageView) hasViews.internalFindViewById(R.id.headimg));
        imgCardType = ((ImageView) hasViews.internalFindViewById(R.id.imgCardType));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        right_btn = hasViews.internalFindViewById(R.id.right_btn);
        right_tv = ((TextView) hasViews.internalFindViewById(R.id.right_tv));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        if (right_btn!= null) {
            right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyCardActivity_.this.right_btn();
                }
            });
        }
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyCardActivity_.this.left_btn();
                }
            });
        }
        // Must stay after all lookups, because afterViews reads title_tv, right_tv, scrollView and
        // card_layout.
        afterViews();
    }

    /**
     * Runs the base request off the UI thread under the id "myCard" with no delay; onDestroy
     * cancels by that same id.
     */
    @Override
    void myCard() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("myCard", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyCardActivity_.super.myCard();
                } catch (Throwable e) {
                    // Errors are passed to the thread's default uncaught exception handler rather
                    // than staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Fluent starter for this activity; the fragment, when given, is kept so a started-for-result
     * call is delivered back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyCardActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Context for building the intent.
            super(fragment.getActivity(), MyCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

    }

}
