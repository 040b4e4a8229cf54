/*
 * Extends ShareActivity to inject its collaborators, bind its views and move the QR request off
 * the main thread. onCreate installs its own view-change notifier and runs init_ before the base
 * onCreate, then sets the layout. Each setContentView overload fires the notifier, which calls
 * onViewChanged to look up views, attach click handlers and call afterViews. IntentBuilder_ starts
 * the screen from a context or a support fragment. The QRCode override runs the base request on a
 * BackgroundExecutor task whose id matches the one onDestroy cancels.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Context;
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareActivity_ extends ShareActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier is saved and restored after super.onCreate, so the
        // registration done in init_ lands on this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Although the static notifier is already restored, the overrides below notify through the
        // instance field, so views are bound and afterViews runs inside onCreate.
        setContentView(R.layout.activity_shareapp);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Serves onViewChanged's lookups through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The collaborators are set before super.onCreate, so they exist before any view binding
        // or request.
        serverDao = ServerDao_.getInstance_(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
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

    public static ShareActivity_.IntentBuilder_ intent(Context context) {
        return new ShareActivity_.IntentBuilder_(context);
    }

    public static ShareActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ShareActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is filled by id from the current layout; a view of another type under the
        // same id makes the cast throw.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        guangwangQrcodeImg = ((ImageView) hasViews.internalFindViewById(R.id.guangwangQrcodeImg));
        downloadQrcodeImg = ((ImageView) hasViews.internalFindViewById(R.id.downloadQrcodeImg));
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        rightimg = ((ImageView) hasViews.internalFindViewById(R.id.rightimg));
        rightimg_btn = ((View) hasViews.internalFindViewById(R.id.rightimg_btn));
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        // A handler is attached only when its view exists, so a layout without left_btn or
        // rightimg_btn leaves that action unbound.
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    left_btn();
                }
            });
        }
        if (rightimg_btn!= null) {
            rightimg_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rightimg_btn();
                }
            });
        }
        // Called last so that every field above is set before afterViews uses title_tv, the image
        // views and mainLayout.
        afterViews();
    }

    /**
     * Launches the activity from a context or a fragment, optionally for a result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShareActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when present, startForResult starts from the
         * fragment so the result goes back to it.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShareActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is taken from the fragment's activity when the builder is created.
            super(fragment.getActivity(), ShareActivity_.class);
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
                    // A context that is not an Activity cannot receive a result, so the intent is
                    // started without the request code.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    void QRCode(final String flag) {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("QRCode", 0L, "") {

                @Override
                public void execute() {
                    try {
                        ShareActivity_ .super.QRCode(flag);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

}
