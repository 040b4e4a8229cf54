/*
 * Adds to RecruitmentActivity the wiring it relies on: shared helper objects, layout views bound
 * to fields, clicks routed to handler methods, three base methods moved onto a background
 * executor, activity results dispatched by request code, and showLocation gated behind a
 * permission dispatcher. During onCreate the helpers are fetched and this activity registers with
 * its own view-change notifier. The layout set right after super.onCreate fires that notifier,
 * which fills every view field, attaches the listeners and then calls afterViews. The static
 * intent methods return a builder that launches this screen from a Context or a support Fragment.
 */
package com.renranor.starofseaapp.view.recruitment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class RecruitmentActivity_
    extends RecruitmentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; notifying it after each setContentView makes
     * onViewChanged run on this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Re-entrancy guard for showLocation: it is true only while the dispatcher call is on the
     * stack, which lets a nested showLocation reach the base implementation.
     */
    private boolean permissionDispatcherCalled_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that the static registration inside init_ lands on this
        // instance's notifier. The previous notifier is restored after super.onCreate, so other
        // objects are left as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Helpers are injected before super.onCreate, so code in the base onCreate can already use
        // userInfoEntity, dialogProgressHelper and serverDao.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so every view field is still null while the
        // base onCreate runs; this call fires onViewChanged, which binds them.
        setContentView(R.layout.activity_recruitment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current content view, which is why onViewChanged
        // checks each view before wiring it.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each helper comes from its own getInstance_ factory, with this activity as the context.
        userInfoEntity = UserInfoEntity_.getInstance_(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
    }

    /**
     * All three overloads notify after the layout changes, so replacing the content view rebinds
     * every field, reattaches the listeners and runs afterViews again.
     */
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

    /**
     * Call start() or startForResult(code) on the returned builder to open this screen; with the
     * Fragment overload, results come back to that fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Binds views from the current content view; an id missing from the layout leaves its field
     * null and its listener unattached. Each click forwards to the base method of the same name.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        tv_shopaddr = ((TextView) hasViews.internalFindViewById(R.id.tv_shopaddr));
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        edt_tjphone = ((EditText) hasViews.internalFindViewById(R.id.edt_tjphone));
        edt_name = ((EditText) hasViews.internalFindViewById(R.id.edt_name));
        edt_idcard = ((EditText) hasViews.internalFindViewById(R.id.edt_idcard));
        edt_phone = ((EditText) hasViews.internalFindViewById(R.id.edt_phone));
        edt_shopintro = ((EditText) hasViews.internalFindViewById(R.id.edt_shopintro));
        edt_shopname = ((EditText) hasViews.internalFindViewById(R.id.edt_shopname));
        edt_shopdetailaddr = ((EditText) hasViews.internalFindViewById(R.id.edt_shopdetailaddr));
        idcard_zheng = ((ImageView) hasViews.internalFindViewById(R.id.idcard_zheng));
        idcard_fan = ((ImageView) hasViews.internalFindViewById(R.id.idcard_fan));
        sanzheng_img = ((ImageView) hasViews.internalFindViewById(R.id.sanzheng_img));
        sanzheng_img2 = ((ImageView) hasViews.internalFindViewById(R.id.sanzheng_img2));
        sanzheng_img3 = ((ImageView) hasViews.internalFindViewById(R.id.sanzheng_img3));
        sanzheng_together = ((ImageView) hasViews.internalFindViewById(R.id.sanzheng_together));
        company = ((CheckBox) hasViews.internalFindViewById(R.id.company));
        personal = ((CheckBox) hasViews.internalFindViewById(R.id.personal));
        other = ((CheckBox) hasViews.internalFindViewById(R.id.other));
        together = ((CheckBox) hasViews.internalFindViewById(R.id.together));
        nottegether = ((CheckBox) hasViews.internalFindViewById(R.id.nottegether));
        sanzheng_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.sanzheng_layout));
        agreement_tv = ((TextView) hasViews.internalFindViewById(R.id.agreement_tv));
        checkbox = ((CheckBox) hasViews.internalFindViewById(R.id.checkbox));
        card_img = ((ImageView) hasViews.internalFindViewById(R.id.card_img));
        right_tv = ((TextView) hasViews.internalFindViewById(R.id.right_tv));
        tv_shopType = ((TextView) hasViews.internalFindViewById(R.id.tv_shopType));
        right_btn = hasViews.internalFindViewById(R.id.right_btn);
        // These views are kept only as locals because they are needed just to attach click
        // handlers.
        View view_nottegether_layout = hasViews.internalFindViewById(R.id.nottegether_layout);
        View view_together_layout = hasViews.internalFindViewById(R.id.together_layout);
        View view_company_layout = hasViews.internalFindViewById(R.id.company_layout);
        View view_personal_layout = hasViews.internalFindViewById(R.id.personal_layout);
        View view_other_layout = hasViews.internalFindViewById(R.id.other_layout);
        View view_check_layout = hasViews.internalFindViewById(R.id.check_layout);
        View view_submit_btn = hasViews.internalFindViewById(R.id.submit_btn);
        {
            if (right_btn!= null) {
                right_btn.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.right_btn();
                    }

                });
            }
        }
        {
            if (view_nottegether_layout!= null) {
                view_nottegether_layout.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.nottegether_layout();
                    }

                });
            }
        }
        {
            if (view_together_layout!= null) {
                view_together_layout.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.together_layout();
                    }

                });
            }
        }
        {
            if (view_company_layout!= null) {
                view_company_layout.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.company_layout();
                    }

                });
            }
        }
        {
            if (view_personal_layout!= null) {
                view_personal_layout.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.personal_layout();
                    }

                });
            }
        }
        {
            if (view_other_layout!= null) {
                view_other_layout.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.other_layout();
                    }

                });
            }
        }
        {
            if (view_check_layout!= null) {
                view_check_layout.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.check_layout();
                    }

                });
            }
        }
        {
            if (idcard_zheng!= null) {
                idcard_zheng.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.idcard_zheng();
                    }

                });
            }
        }
        {
            if (idcard_fan!= null) {
                idcard_fan.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.idcard_fan();
                    }

                });
            }
        }
        {
            if (sanzheng_img!= null) {
                sanzheng_img.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.sanzheng_img();
                    }

                });
            }
        }
        {
            if (sanzheng_img2!= null) {
                sanzheng_img2.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.sanzheng_img2();
                    }

                });
            }
        }
        {
            if (sanzheng_img3!= null) {
                sanzheng_img3.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.sanzheng_img3();
                    }

                });
            }
        }
        {
            if (sanzheng_together!= null) {
                sanzheng_together.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.sanzheng_together();
                    }

                });
            }
        }
        {
            if (tv_shopType!= null) {
                tv_shopType.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.tv_shopType();
                    }

                });
            }
        }
        {
            if (tv_shopaddr!= null) {
                tv_shopaddr.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.tv_shopaddr();
                    }

                });
            }
        }
        {
            if (view_submit_btn!= null) {
                view_submit_btn.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.submit_btn();
                    }

                });
            }
        }
        {
            if (left_btn!= null) {
                left_btn.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RecruitmentActivity_.this.left_btn();
                    }

                });
            }
        }
        // Runs last, so it sees every field bound and every listener attached.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 goes to onResultAddress and 2 goes to onResult; any other code is handled
        // only by the base class.
        switch (requestCode) {
            case  1 :
                onResultAddress(resultCode, data);
                break;
            case  2 :
                onResult(resultCode, data);
                break;
        }
    }

    /**
     * Runs the base initProvinceDatas on a background thread under the task id "initProvinceDatas"
     * with no delay, so this call returns before the work is done. Any throwable is passed to the
     * default uncaught exception handler rather than being lost inside the executor.
     */
    @Override
    void initProvinceDatas() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("initProvinceDatas", 0, "") {


            @Override
            public void execute() {
                try {
                    RecruitmentActivity_.super.initProvinceDatas();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Same background hand-off as initProvinceDatas, under the task id "BusinessClassList".
     */
    @Override
    void BusinessClassList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("BusinessClassList", 0, "") {


            @Override
            public void execute() {
                try {
                    RecruitmentActivity_.super.BusinessClassList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Same background hand-off, under the task id "submit"; a caller on the main thread gets
     * control back before the submission has run.
     */
    @Override
    void submit() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("submit", 0, "") {


            @Override
            public void execute() {
                try {
                    RecruitmentActivity_.super.submit();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher may call showLocation again once permission is granted, so the flag is
        // cleared only after that call returns.
        RecruitmentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_ = false;
    }

    /**
     * Trace: the flag starts false, is set true, and the dispatcher is called. If the dispatcher
     * calls showLocation while the flag is still true, that nested call takes the else branch,
     * clears the flag and runs the base showLocation. Once the dispatcher returns, the flag is
     * cleared again.
     */
    @Override
    protected void showLocation() {
        // If permission is requested instead of granted, the flag is cleared once the dispatcher
        // returns, so a request that is never answered leaves no stale state.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            RecruitmentActivityPermissionsDispatcher.showLocationWithCheck(this);
            permissionDispatcherCalled_ = false;
        } else {
            permissionDispatcherCalled_ = false;
            super.showLocation();
        }
    }

    /**
     * Builds the launch Intent for this activity, either from a Context or from a support
     * Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecruitmentActivity_.class);
        }

        /**
         * The fragment's current activity serves as the context, so the fragment should be
         * attached when this builder is made; the fragment is kept so that it can receive the
         * result.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RecruitmentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three routes. With a fragment, the result goes to that fragment. With an
            // Activity context, the request code and any options set on the builder are used. With
            // any other context the screen starts plainly and requestCode is dropped, so no result
            // comes back.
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
