/*
 * Subclass that wires ManagerGroupMemberActivity up at runtime through AndroidAnnotations. Before
 * the parent's onCreate it registers itself for view-change notices, fills the userInfo and
 * mDialogProgressHelper beans, and reads the operationType and groupid extras. Setting the content
 * view then fires onViewChanged, which looks up the views, attaches the two button listeners and
 * only then calls afterViews. This ordering means extras and beans are in place before any screen
 * code runs. IntentBuilder_ lets callers start the screen with typed extras.
 */
package com.renranor.starofseaapp.view.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.sky.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ManagerGroupMemberActivity_ extends ManagerGroupMemberActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys; they equal the strings read in injectExtras_ and written by the builder.
     */
    public static final String GROUPID_EXTRA = "groupid";
    public static final String OPERATION_TYPE_EXTRA = "operationType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap scopes listener registrations made during init_ and the parent's
        // onCreate to this activity; the previous notifier is restored straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored but still reaches onViewChangedNotifier_, because
        // the overrides below notify it directly.
        setContentView(R.layout.activity_selectfriend);
    }

    @Override
    public <T_VIEW extends View> T_VIEW internalFindViewById(int id) {
        // Used by onViewChanged to resolve ids against this activity's content.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        mDialogProgressHelper = DialogProgressHelper_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies the listener, so replacing the content runs
        // onViewChanged, and with it afterViews, again.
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

    public static ManagerGroupMemberActivity_.IntentBuilder_ intent(Context context) {
        return new ManagerGroupMemberActivity_.IntentBuilder_(context);
    }

    public static ManagerGroupMemberActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ManagerGroupMemberActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null; only the two click bindings check
        // for that.
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        right_tv = ((TextView) hasViews.internalFindViewById(R.id.right_tv));
        right_btn = hasViews.internalFindViewById(R.id.right_btn);
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        recycleView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycleView));
        indexBar = ((IndexBar) hasViews.internalFindViewById(R.id.indexBar));
        tvSideBarHint = ((TextView) hasViews.internalFindViewById(R.id.tvSideBarHint));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        if (view_left_btn != null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ManagerGroupMemberActivity_.this.left_btn();
                }
            });
        }
        if (right_btn != null) {
            right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ManagerGroupMemberActivity_.this.right_btn();
                }
            });
        }
        // afterViews runs last, after every view field is set.
        afterViews();
    }

    private void injectExtras_() {
        // When an extra is absent the field keeps its declared value: operationType stays 0 and
        // groupid stays null.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("operationType")) {
                operationType = extras_.getInt("operationType");
            }
            if (extras_.containsKey("groupid")) {
                groupid = extras_.getString("groupid");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extras, but afterViews is not called again, so the displayed
        // list is not rebuilt.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ManagerGroupMemberActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ManagerGroupMemberActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), ManagerGroupMemberActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        /**
         * A fragment-based builder returns the result to the fragment. An Activity context uses
         * ActivityCompat with any stored options. Any other context starts the screen with no
         * result coming back.
         */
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

        public ManagerGroupMemberActivity_.IntentBuilder_ operationType(int operationType) {
            return super.extra("operationType", operationType);
        }

        public ManagerGroupMemberActivity_.IntentBuilder_ groupid(String groupid) {
            return super.extra("groupid", groupid);
        }
    }
}
