/*
 * Subclass used at run time for MemberManagerActivity: it creates the presenter and user-info
 * beans, finds the annotated views by id, wires the click handlers, routes activity results and
 * provides an intent builder. Control runs from onCreate through init_ and super.onCreate to
 * setContentView, whose override fires the view-changed notifier. That calls onViewChanged, which
 * binds the fields and ends with afterViews. So the beans exist before the base onCreate runs, and
 * afterViews sees bound views.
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
import com.zhl.library.widget.NoScrollListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberManagerActivity_
    extends MemberManagerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this instance's one so that the registration in init_
        // lands here; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here is what triggers onViewChanged and thus afterViews, at the end
        // of onCreate.
        setContentView(R.layout.activity_membermanager);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each activity gets its own presenter, since getInstance_ constructs a new one per call.
        memberManagerPresenter = MemberManagerPresenter_.getInstance_(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies the listeners, so setting a layout again re-binds
        // the views and runs afterViews again.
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

    public static MemberManagerActivity_.IntentBuilder_ intent(Context context) {
        return new MemberManagerActivity_.IntentBuilder_(context);
    }

    public static MemberManagerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MemberManagerActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout come back null; the null checks below then skip attaching
        // their click listeners.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        balance_tv = hasViews.internalFindViewById(R.id.balance_tv);
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        rightimg_btn = hasViews.internalFindViewById(R.id.rightimg_btn);
        rightimg = hasViews.internalFindViewById(R.id.rightimg);
        mainLayout = hasViews.internalFindViewById(R.id.mainLayout);
        listview = hasViews.internalFindViewById(R.id.listview);
        tv_title = hasViews.internalFindViewById(R.id.tv_title);
        cardNameTv = hasViews.internalFindViewById(R.id.cardNameTv);
        // The withdraw and recharge buttons are needed only for their clicks, so they are held in
        // locals rather than fields.
        View view_withdraw_btn = hasViews.internalFindViewById(R.id.withdraw_btn);
        View view_recharge_btn = hasViews.internalFindViewById(R.id.recharge_btn);
        if (rightimg_btn!= null) {
            rightimg_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberManagerActivity_.this.rightimg_btn();
                }
            });
        }
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberManagerActivity_.this.left_btn();
                }
            });
        }
        if (view_withdraw_btn!= null) {
            view_withdraw_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberManagerActivity_.this.withdraw_btn();
                }
            });
        }
        if (view_recharge_btn!= null) {
            view_recharge_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberManagerActivity_.this.recharge_btn();
                }
            });
        }
        // Runs last, after every field is bound and listener attached, since afterViews writes
        // into these views.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 calls onResult and then onResult2; other codes are ignored once the
        // base class has seen them.
        switch (requestCode) {
            case  100 :
                this.onResult(resultCode);
                this.onResult2(resultCode);
                break;
            default:
                break;
        }
    }

    public  static class IntentBuilder_
        extends ActivityIntentBuilder<MemberManagerActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MemberManagerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context for the intent; the fragment is kept so
            // a result goes back to it.
            super(fragment.getActivity(), MemberManagerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment the result returns to that fragment; with an Activity context it
            // returns to the activity, together with any options set on the builder; any other
            // context cannot receive a result, so the screen is simply started.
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
