/*
 * Adds view binding, the back-button listener and a launch builder to the QR code screen. onCreate
 * temporarily installs this instance's OnViewChangedNotifier, lets init_ register itself and fetch
 * userInfoEntity, runs super.onCreate, restores the previous notifier and then sets the layout.
 * Setting the layout through any setContentView overload notifies onViewChanged. That method binds
 * the toolbar, title, both QR images and the main layout, wires the back button to left_btn and
 * calls afterViews, where the QR codes are built.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Context;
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyQRCodeActivity_
    extends MyQRCodeActivity
    implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // userInfoEntity is obtained before super.onCreate, so init() can read userid when
        // afterViews runs later.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. This call triggers onViewChanged and
        // so the whole QR build.
        setContentView(R.layout.activity_myqrcode);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userInfoEntity = UserInfoEntity_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Setting the content again with any overload repeats the binding and rebuilds both QR
        // codes through afterViews.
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

    public static MyQRCodeActivity_.IntentBuilder_ intent(Context context) {
        return new MyQRCodeActivity_.IntentBuilder_(context);
    }

    public static MyQRCodeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MyQRCodeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        // qr_img and qr_img2 need to exist in the layout, because afterViews sets layout params on
        // both without null checks.
        qr_img = hasViews.internalFindViewById(R.id.qr_img);
        qr_img2 = hasViews.internalFindViewById(R.id.qr_img2);
        mainLayout = hasViews.internalFindViewById(R.id.mainLayout);
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        // The back button is optional; if the layout has no left_btn, no listener is attached.
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyQRCodeActivity_.this.left_btn();
                }
            });
        }

        afterViews();
    }


    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyQRCodeActivity_.class);
        }

        /**
         * The fragment's activity is used as the context, so the fragment needs to be attached at
         * this point.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyQRCodeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result when one was given. An Activity context starts
            // through ActivityCompat with the builder's options. Any other Context starts the
            // screen without a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if ((context instanceof Activity)) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }

}
