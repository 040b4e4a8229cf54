/*
 * Subclass of CreateGroupActivity that injects the beans and intent extras, binds views and click
 * handlers once the layout is set, and then calls afterViews. Activity results are routed to
 * onResult or onCropResult by request code. CreateGroup is moved onto BackgroundExecutor.
 * IntentBuilder_ builds the launch intent with the userIds and Type extras under the keys declared
 * here.
 */
package com.renranor.starofseaapp.view.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.soundcloud.android.crop.Crop;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateGroupActivity_
    extends CreateGroupActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Both keys must match the builder setters and injectExtras_, or the extras are silently
     * ignored.
     */
    public final static String USER_IDS_EXTRA = "userIds";
    public final static String TYPE_EXTRA = "Type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so init_ registers with it. The previous notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, so onViewChanged, and through it afterViews, runs only after the beans and
        // extras are in place.
        setContentView(R.layout.activity_creategroup);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Beans are assigned before extras are read, and both happen before super.onCreate.
        dialogprogress = DialogProgressHelper_.getInstance_(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so views are rebound whichever overload is used.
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

    public static CreateGroupActivity_.IntentBuilder_ intent(Context context) {
        return new CreateGroupActivity_.IntentBuilder_(context);
    }

    public static CreateGroupActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CreateGroupActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout yields null. Only the click listeners are guarded
        // against that, while afterViews uses title_tv directly.
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        headimg = ((ImageView) hasViews.internalFindViewById(R.id.headimg));
        edt_name = ((EditText) hasViews.internalFindViewById(R.id.edt_name));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View view_btn_submit = hasViews.internalFindViewById(R.id.btn_submit);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    left_btn();
                }
            });
        }
        if (headimg!= null) {
            headimg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    headimg();
                }
            });
        }
        if (view_btn_submit!= null) {
            view_btn_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_submit();
                }
            });
        }
        // Runs after every view field is assigned, which is what afterViews relies on.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, userIds stays null and Type keeps its default of 0.
        if (extras_!= null) {
            if (extras_.containsKey(USER_IDS_EXTRA)) {
                userIds = ((ArrayList<String> ) extras_.getStringArrayList(USER_IDS_EXTRA));
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                Type = extras_.getInt(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extras, so Type and userIds can change on an existing
        // instance.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes other than the picker and crop requests fall through with no action.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CreateGroupActivity.REQUEST_IMAGE:
                onResult(resultCode, data);
                break;
            case Crop.REQUEST_CROP:
                onCropResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    void CreateGroup(final String sign) {
        // The task id "CreateGroup" is the one onDestroy cancels. A delay of 0 runs it right away,
        // and the empty serial means no serial queue.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CreateGroup", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateGroupActivity_.super.CreateGroup(sign);
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught handler instead of being
                    // swallowed on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreateGroupActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateGroupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context; the fragment is kept so the result
            // returns to it.
            super(fragment.getActivity(), CreateGroupActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result first. A non-Activity context cannot receive one, so it
            // falls back to a plain start without a request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode,lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public CreateGroupActivity_.IntentBuilder_ userIds(ArrayList<String> userIds) {
            return super.extra(USER_IDS_EXTRA, userIds);
        }

        public CreateGroupActivity_.IntentBuilder_ Type(int Type) {
            return super.extra(TYPE_EXTRA, Type);
        }

    }

}
