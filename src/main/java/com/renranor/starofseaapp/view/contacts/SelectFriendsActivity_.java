/*
 * Subclass that does the setup SelectFriendsActivity relies on. Before the parent's onCreate it
 * injects userInfo, the progress helper and the operationType extra. Setting the layout then fires
 * onViewChanged, which binds the view fields, attaches the button listeners and finally calls
 * afterViews. It also maps result code 100 to onResult and provides IntentBuilder_ for starting
 * this screen with an operationType.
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

public final class SelectFriendsActivity_
    extends SelectFriendsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key; IntentBuilder_.operationType writes the same literal.
     */
    public final static String OPERATION_TYPE_EXTRA = "operationType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed for the duration of init_, so the listener
        // registered there attaches to it. It is restored after super.onCreate so later screens
        // don't pick it up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the injection above, so afterViews, reached through notifyViewChanged,
        // already sees operationType and userInfo.
        setContentView(R.layout.activity_selectfriend);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's expected type decides what T is.
        return ((T) findViewById(id));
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
        // Every setContentView overload notifies, so the view fields are rebound whenever the
        // content is replaced.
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

    public static SelectFriendsActivity_ .IntentBuilder_ intent(Context context) {
        return new SelectFriendsActivity_ .IntentBuilder_(context);
    }

    public static SelectFriendsActivity_ .IntentBuilder_ intent(Fragment fragmentSupport) {
        return new SelectFriendsActivity_ .IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; the left and right buttons get listeners only when
        // present.
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        right_tv = ((TextView) hasViews.internalFindViewById(R.id.right_tv));
        right_btn = hasViews.internalFindViewById(R.id.right_btn);
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        recycleView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycleView));
        indexBar = ((IndexBar) hasViews.internalFindViewById(R.id.indexBar));
        tvSideBarHint = ((TextView) hasViews.internalFindViewById(R.id.tvSideBarHint));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SelectFriendsActivity_.this.left_btn();
                }

            }
            );
        }
        if (right_btn!= null) {
            right_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SelectFriendsActivity_.this.right_btn();
                }

            }
            );
        }
        // Runs last so afterViews finds every field bound.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no key, operationType keeps its default 0, the start-chat mode.
        if (extras_!= null) {
            if (extras_.containsKey(OPERATION_TYPE_EXTRA)) {
                operationType = extras_.getInt(OPERATION_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps operationType in step with a newly set intent; afterViews is not re-run, so the
        // labels stay as they were.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both group-creation paths of the parent start with code 100; other codes are
            // ignored.
            case  100 :
                onResult(resultCode);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectFriendsActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectFriendsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), SelectFriendsActivity_.class);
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

        public SelectFriendsActivity_ .IntentBuilder_ operationType(int operationType) {
            // Returns the builder so calls can be chained.
            return super.extra("operationType", operationType);
        }

    }

}
