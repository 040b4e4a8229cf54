/*
 * Builds the discussion info screen. init_ fills in the server access, the user info and the hint
 * and progress dialog helpers, and reads the mTargetId extra. Setting the layout then binds the
 * header image, the name and count texts, the delete button and the grid, wires their taps and
 * runs afterViews. Results from started screens are routed by request code to onResult, onResult2
 * or onCropResult. Each of the five overridden server calls runs the parent's version on a
 * BackgroundExecutor task. IntentBuilder_ sets mTargetId when opening the screen.
 */
package com.renranor.starofseaapp.view.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogHintHelper_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;
import com.soundcloud.android.crop.Crop;
import com.zhl.library.widget.NoScrollGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

public final class DiscussionInfoActivity_
    extends DiscussionInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key written by IntentBuilder_.mTargetId and read by injectExtras_, so the two must match.
     */
    public final static String M_TARGET_ID_EXTRA = "mTargetId";
    /**
     * Fired by each setContentView override so that onViewChanged runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made current before init_ so the registration lands on it, and restored after the
        // parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so the parent's onCreate runs with every view field still null.
        setContentView(R.layout.activity_discussion_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before the parent's onCreate, so the four helpers and mTargetId are ready when that
     * code runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverDao = ServerDao_.getInstance_(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
        dialogHintHelper = DialogHintHelper_.getInstance_(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each overload notifies only after the views exist. A second call would rebind every field
     * and run afterViews again.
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

    public static DiscussionInfoActivity_.IntentBuilder_ intent(Context context) {
        return new DiscussionInfoActivity_.IntentBuilder_(context);
    }

    public static DiscussionInfoActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new DiscussionInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts throw ClassCastException if an id names a view of a different type in the
        // layout.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        groupheadImg = ((ImageView) hasViews.internalFindViewById(R.id.groupheadImg));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        numTv = ((TextView) hasViews.internalFindViewById(R.id.numTv));
        groupNameTv = ((TextView) hasViews.internalFindViewById(R.id.groupNameTv));
        delete_btn = ((Button) hasViews.internalFindViewById(R.id.delete_btn));
        mainLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.mainLayout));
        noScrollgridview = ((NoScrollGridView) hasViews.internalFindViewById(R.id.noScrollgridview));
        // left_btn and name_layout are needed only for their clicks, so they stay local.
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View view_name_layout = hasViews.internalFindViewById(R.id.name_layout);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DiscussionInfoActivity_.this.left_btn();
                }
            });
        }
        // Each listener is set only when its view was found; a view that is missing simply gets no
        // handler.
        if (delete_btn!= null) {
            delete_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DiscussionInfoActivity_.this.delete_btn();
                }
            });
        }
        if (groupheadImg!= null) {
            groupheadImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DiscussionInfoActivity_.this.groupheadImg();
                }
            });
        }
        if (view_name_layout!= null) {
            view_name_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DiscussionInfoActivity_.this.name_layout();
                }
            });
        }
        if (noScrollgridview!= null) {
            noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid passes only the tapped position, not the item, so any lookup of the
                    // item is left to noScrollgridview.
                    DiscussionInfoActivity_.this.noScrollgridview(position);
                }
            });
        }
        afterViews();
    }

    private void injectExtras_() {
        // With no extras, or with no mTargetId key, mTargetId keeps the value it already had and
        // is not set to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_TARGET_ID_EXTRA)) {
                mTargetId = extras_.getString(M_TARGET_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent updates mTargetId, but onViewChanged and afterViews are not rerun here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Case labels must be distinct compile-time constants, so REQUEST_IMAGE and
        // Crop.REQUEST_CROP can equal neither 1001 nor each other. Any other code gets only the
        // parent's handling.
        switch (requestCode) {
            case 1001:
                DiscussionInfoActivity_.this.onResult(resultCode, data);
                break;
            case DiscussionInfoActivity.REQUEST_IMAGE:
                DiscussionInfoActivity_.this.onResult2(resultCode, data);
                break;
            case Crop.REQUEST_CROP:
                DiscussionInfoActivity_.this.onCropResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    void DeleteGroup() {
        // As with the other four calls, the parent's work runs on an executor thread with no
        // delay. Any Throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DiscussionInfoActivity_.super.DeleteGroup();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void GetGroupMember() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GetGroupMember", 0L, "") {

            @Override
            public void execute() {
                try {
                    DiscussionInfoActivity_.super.GetGroupMember();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The same list object reaches the parent's method later, on another thread, after this call
     * has returned.
     */
    @Override
    void JoinGroupMany(final ArrayList<String> idlists) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("JoinGroupMany", 0L, "") {

            @Override
            public void execute() {
                try {
                    DiscussionInfoActivity_.super.JoinGroupMany(idlists);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same hand-off as JoinGroupMany: the list reaches the parent's method on an executor thread.
     */
    @Override
    void DeleteGroupMember(final ArrayList<String> idlists) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("DeleteGroupMember", 0L, "") {

            @Override
            public void execute() {
                try {
                    DiscussionInfoActivity_.super.DeleteGroupMember(idlists);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void UpdateGroup(final String updateFlag, final String Content) {
        // Both strings are final and passed unchanged to the parent's UpdateGroup on an executor
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("UpdateGroup", 0L, "") {

            @Override
            public void execute() {
                try {
                    DiscussionInfoActivity_.super.UpdateGroup(updateFlag, Content);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DiscussionInfoActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when built through the Fragment constructor; it decides which branch of
         * startForResult runs.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DiscussionInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its activity supplies the context.
            super(fragment.getActivity(), DiscussionInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start returns the result to the fragment, and an Activity context uses
            // ActivityCompat with lastOptions. Any other context starts the screen with no result.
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
         * Stores the value under M_TARGET_ID_EXTRA and returns the builder, so calls can be
         * chained before start.
         */
        public DiscussionInfoActivity_.IntentBuilder_ mTargetId(String mTargetId) {
            return super.extra(M_TARGET_ID_EXTRA, mTargetId);
        }

    }

}
