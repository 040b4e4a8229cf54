/*
 * Wires a basic-info activity subclass into the AndroidAnnotations runtime. It injects helper and
 * data beans, binds layout views to fields, attaches click handlers and moves two update calls
 * onto a background executor. Control runs onCreate, then init_ (bean injection and listener
 * registration), then super.onCreate, then setContentView. The setContentView override fires the
 * notifier and lands in onViewChanged, which binds the views and finally calls afterViews. The
 * view fields and beans are inherited from the parent class and are filled here before the
 * parent's afterViews uses them. The nested builder creates launch intents from either a Context
 * or a support Fragment.
 */
package com.renranor.starofseaapp.view.usercenter;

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
import com.renranor.starofseaapp.utils.DialogListHelper_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BasicInfoActivity_
    extends BasicInfoActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: onViewChanged is registered on it during init_, and every
     * setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener works on the static current notifier, so this instance's
        // notifier is installed first and the previous one is restored afterwards. Without the
        // swap, the registration in init_ would land on whichever notifier happened to be current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans are injected before super.onCreate so that the parent's onCreate already sees
        // them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored. The override below still notifies
        // onViewChangedNotifier_ directly, which triggers view binding and afterViews.
        setContentView(R.layout.activitty_basicinfo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, so a mismatched id fails with a
        // ClassCastException at the assignment in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each getInstance_ call receives this activity as its context.
        userInfoEntity = (UserInfoEntity_.getInstance_(this));
        dialogListHelper = (DialogListHelper_.getInstance_(this));
        dialogProgressHelper = (DialogProgressHelper_.getInstance_(this));
        serverDao = (ServerDao_.getInstance_(this));
    }

    /**
     * Every content-view change re-runs onViewChanged, so calling setContentView again rebinds all
     * fields, re-attaches the listeners and calls afterViews again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id absent from the current layout yields null. That field then stays null, and
        // the matching listener below is skipped by its null check.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        qqEmail_Tv = ((TextView) hasViews.internalFindViewById(R.id.qqEmail_Tv));
        phone_edt = ((TextView) hasViews.internalFindViewById(R.id.phone_edt));
        houseaddr_edt = ((TextView) hasViews.internalFindViewById(R.id.houseaddr_edt));
        cardno_edt = ((TextView) hasViews.internalFindViewById(R.id.cardno_edt));
        name_edt = ((TextView) hasViews.internalFindViewById(R.id.name_edt));
        house_tv = ((TextView) hasViews.internalFindViewById(R.id.house_tv));
        educate_tv = ((TextView) hasViews.internalFindViewById(R.id.educate_tv));
        marriage_tv = ((TextView) hasViews.internalFindViewById(R.id.marriage_tv));
        cardtype_tv = ((TextView) hasViews.internalFindViewById(R.id.cardtype_tv));
        birth_tv = ((TextView) hasViews.internalFindViewById(R.id.birth_tv));
        sex_tv = ((TextView) hasViews.internalFindViewById(R.id.sex_tv));
        headimg = ((ImageView) hasViews.internalFindViewById(R.id.headimg));
        // These two views are needed only for their click handlers, so they stay local instead of
        // being stored in fields.
        View view_qq_edt = hasViews.internalFindViewById(R.id.qq_edt);
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        if (name_edt!= null) {
            name_edt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BasicInfoActivity_.this.name_edt();
                }

            }
            );
        }
        if (sex_tv!= null) {
            sex_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BasicInfoActivity_.this.sex_tv();
                }

            }
            );
        }
        if (birth_tv!= null) {
            birth_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BasicInfoActivity_.this.birth_tv();
                }

            }
            );
        }
        if (marriage_tv!= null) {
            marriage_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BasicInfoActivity_.this.marriage_tv();
                }

            }
            );
        }
        if (educate_tv!= null) {
            educate_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BasicInfoActivity_.this.educate_tv();
                }

            }
            );
        }
        if (house_tv!= null) {
            house_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BasicInfoActivity_.this.house_tv();
                }

            }
            );
        }
        if (houseaddr_edt!= null) {
            houseaddr_edt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BasicInfoActivity_.this.houseaddr_edt();
                }

            }
            );
        }
        if (phone_edt!= null) {
            phone_edt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BasicInfoActivity_.this.phone_edt();
                }

            }
            );
        }
        if (view_qq_edt!= null) {
            view_qq_edt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BasicInfoActivity_.this.qq_edt();
                }

            }
            );
        }
        if (headimg!= null) {
            headimg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BasicInfoActivity_.this.headimg();
                }

            }
            );
        }
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BasicInfoActivity_.this.left_btn();
                }

            }
            );
        }
        // Runs last, after every field is bound and every listener is attached.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches by request code: 2 goes to onResult and 6709 goes to onCropResult. Any other
        // code gets only the parent's handling.
        switch (requestCode) {
            case 2 :
                {
                    onResult(resultCode, data);
                    break;
                }
            case 6709 :
                {
                    onCropResult(resultCode, data);
                    break;
                }
        }
    }

    @Override
    void UpdateUserinfo() {
        // Returns at once, and the parent implementation runs on the background executor with no
        // delay. Callers cannot assume the update has finished when this method returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UpdateUserinfo", 0L, "") {


            @Override
            public void execute() {
                try {
                    BasicInfoActivity_.super.UpdateUserinfo();
                } catch (Throwable e) {
                    // Any exception from the background run is handed to the default
                    // uncaught-exception handler instead of being swallowed on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void UpdatePicture(final String photobyte) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UpdatePicture", 0L, "") {


            @Override
            public void execute() {
                try {
                    BasicInfoActivity_.super.UpdatePicture(photobyte);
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

        /**
         * Set only by the Fragment constructor. When present, startForResult launches through the
         * fragment, so the result comes back to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BasicInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context for building the intent.
            super(fragment.getActivity(), BasicInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Fallback chain: an Activity context starts for result with any options set on
                // the builder (lastOptions). Any other Context uses plain startActivity, so
                // requestCode is dropped and no result is delivered.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Wraps the same context so callers can chain follow-up calls after the launch.
            return new PostActivityStarter(context);
        }

    }

}
