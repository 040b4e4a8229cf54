/*
 * Fills in FriendDetailActivity's fields and views before its logic runs. In onCreate it gets the
 * helper singletons and reads the contactId, nickname and type extras before the superclass
 * onCreate. The setContentView call then triggers onViewChanged, which looks up the views,
 * attaches click handlers and finally calls init(). The deletefriend, addfriend and GetFriendsInfo
 * overrides run the superclass bodies on a background thread. IntentBuilder_ builds the launching
 * Intent with the same extra keys the activity reads, and starts it from a Context or a support
 * Fragment.
 */
package com.renranor.starofseaapp.view.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendDetailActivity_
    extends FriendDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by IntentBuilder_ when writing extras and by injectExtras_ when
     * reading them, so changing one key changes both sides together.
     */
    public final static String CONTACT_ID_EXTRA = "contactId";
    public final static String NICKNAME_EXTRA = "nickname";
    public final static String TYPE_EXTRA = "type";
    /**
     * Each activity has its own notifier. The listener registered in init_ lands here, and every
     * setContentView call notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that registerOnViewChangedListener in init_
        // attaches this activity to this instance's notifier. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This runs before super.onCreate so that the helpers and extras are already set if the
        // superclass onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so the view fields and init() are only set after
        // this line, not during super.onCreate.
        setContentView(R.layout.activity_friend_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // onViewChanged uses this lookup. It yields null when the id is not in the current layout,
        // which is why the listener code checks each view for null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDialogHintHelper = DialogHintHelper_.getInstance_(this);
        dialog = DialogProgressHelper_.getInstance_(this);
        serverDao = ServerDao_.getInstance_(this);
        userInfo = UserInfoEntity_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView variants notify, so setting the content again rebinds the
        // views, reattaches the listeners and calls init() again.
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

    public static FriendDetailActivity_.IntentBuilder_ intent(Context context) {
        return new FriendDetailActivity_.IntentBuilder_(context);
    }

    public static FriendDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new FriendDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        headimg = ((ImageView) hasViews.internalFindViewById(R.id.headimg));
        name_tv = ((TextView) hasViews.internalFindViewById(R.id.name_tv));
        phonenub = ((TextView) hasViews.internalFindViewById(R.id.phonenub));
        add_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.add_layout));
        add_tv = ((TextView) hasViews.internalFindViewById(R.id.add_tv));
        delete_tv = ((TextView) hasViews.internalFindViewById(R.id.delete_tv));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mainLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.mainLayout));
        // These four views are needed only to attach listeners, so they are kept as locals. Any of
        // them may be null if the layout lacks the id.
        View _id_accept_tv = hasViews.internalFindViewById(R.id.accept_tv);
        View _id_reject_tv = hasViews.internalFindViewById(R.id.reject_tv);
        View _id_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View _id_call_layout = hasViews.internalFindViewById(R.id.call_layout);
        if (_id_accept_tv!= null) {
            _id_accept_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    accept_tv();
                }

            }
            );
        }
        if (_id_reject_tv!= null) {
            _id_reject_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    reject_tv();
                }

            }
            );
        }
        if (_id_left_btn!= null) {
            _id_left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    left_btn();
                }

            }
            );
        }
        if (_id_call_layout!= null) {
            _id_call_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    call_layout();
                }

            }
            );
        }
        if (delete_tv!= null) {
            delete_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    delete_tv();
                }

            }
            );
        }
        if (add_tv!= null) {
            add_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    add_tv();
                }

            }
            );
        }
        // This call comes last so that init() sees every view field and listener already in place.
        init();
    }

    private void injectExtras_() {
        // A key missing from the bundle leaves its field at its previous value. A null bundle
        // leaves all three fields untouched.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CONTACT_ID_EXTRA)) {
                contactId = extras_.getString(CONTACT_ID_EXTRA);
            }
            if (extras_.containsKey(NICKNAME_EXTRA)) {
                nickname = extras_.getString(NICKNAME_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                // Bundle.getInt returns 0 if the value stored under this key is not an int.
                type = extras_.getInt(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The extras are read again so that the three fields follow any intent later passed to
        // setIntent.
        injectExtras_();
    }

    @Override
    void deletefriend() {
        // The method returns at once, and the superclass body runs on a BackgroundExecutor worker
        // with no delay. Any view updates inside it therefore run off the main thread unless it
        // posts them back.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("deletefriend", 0L, "") {


            @Override
            public void execute() {
                try {
                    FriendDetailActivity_.super.deletefriend();
                } catch (Throwable throwable) {
                    // A failure is passed to the default uncaught-exception handler instead of
                    // being lost silently on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    void addfriend() {
        // The superclass addfriend runs on a worker thread in the same way as deletefriend, with
        // the same error forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addfriend", 0L, "") {


            @Override
            public void execute() {
                try {
                    FriendDetailActivity_.super.addfriend();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    void GetFriendsInfo() {
        // The superclass GetFriendsInfo runs on a worker thread, so any result it loads reaches
        // the views only through whatever that body does to return to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("GetFriendsInfo", 0L, "") {


            @Override
            public void execute() {
                try {
                    FriendDetailActivity_.super.GetFriendsInfo();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FriendDetailActivity_.IntentBuilder_>
    {

        /**
         * Only the Fragment constructor sets this field. When it is non-null, startForResult
         * launches through the fragment so that the result comes back to it.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FriendDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder's Context is the fragment's host activity, taken at the moment of
            // construction.
            super(fragment.getActivity(), FriendDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_
                    .startActivityForResult(intent, requestCode);
            } else {
                // Without a fragment, an Activity context gets a launch that returns a result and
                // uses lastOptions. Any other Context gets a plain startActivity, so requestCode
                // is ignored and no result comes back.
                if (context instanceof Activity) {
                    ActivityCompat
                        .startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the constant that injectExtras_ reads and returns the
         * builder for chaining, for example
         * intent(ctx).contactId(id).type(1).startForResult(code).
         */
        public FriendDetailActivity_.IntentBuilder_ contactId(String contactId) {
            return super.extra(CONTACT_ID_EXTRA, contactId);
        }

        public FriendDetailActivity_.IntentBuilder_ nickname(String nickname) {
            return super.extra(NICKNAME_EXTRA, nickname);
        }

        public FriendDetailActivity_.IntentBuilder_ type(int type) {
            return super.extra(TYPE_EXTRA, type);
        }

    }

}
