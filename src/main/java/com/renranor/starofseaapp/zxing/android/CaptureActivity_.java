/*
 * Carries out CaptureActivity's annotations at run time. onCreate registers this activity for
 * view-change notices and injects the progress helper, and setContentView then triggers
 * onViewChanged. onViewChanged binds the view fields, attaches the click listeners and calls
 * afterViews. onActivityResult forwards request 1 to onImageResult. decodeImage and onImageDecoded
 * are overridden so that the parent's bodies run on a background thread and on the main thread.
 * IntentBuilder_ starts this class from a Context or a Fragment.
 */
package com.renranor.starofseaapp.zxing.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;
import com.renranor.starofseaapp.utils.DialogProgressHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptureActivity_
    extends CaptureActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in while init_ and super.onCreate run, so
        // registrations go to it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content view is set last; its notification runs onViewChanged and therefore
        // afterViews at the end of onCreate.
        setContentView(R.layout.activity_capture);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier's listeners look up views on this activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant binds the views again and re-runs afterViews, which resets
        // the result to cancelled.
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

    public static CaptureActivity_.IntentBuilder_ intent(Context context) {
        return new CaptureActivity_.IntentBuilder_(context);
    }

    public static CaptureActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CaptureActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout come back null; the click wiring below skips any that are
        // null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        code_edt = ((EditText) hasViews.internalFindViewById(R.id.code_edt));
        View view_confirm_btn = hasViews.internalFindViewById(R.id.confirm_btn);
        View view_album_btn = hasViews.internalFindViewById(R.id.album_btn);
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CaptureActivity_.this.left_btn();
                }
            });
        }
        if (view_confirm_btn!= null) {
            view_confirm_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CaptureActivity_.this.confirm_btn();
                }
            });
        }
        if (view_album_btn!= null) {
            view_album_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CaptureActivity_.this.album_btn();
                }
            });
        }
        // Runs only after the fields and listeners are in place.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1 is CaptureActivity.REQUEST_IMAGE; other codes pass through after the super call.
            case 1:
                CaptureActivity_.this.onImageResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CaptureActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CaptureActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so
            // startForResult delivers the result to the fragment.
            super(fragment.getActivity(), CaptureActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // A context that is not an Activity cannot receive a result, so it falls back to
                // startActivity and the request code is dropped.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    void onImageDecoded(final String text) {
        // decodeImage calls this from a background thread, so the super body is posted to the main
        // thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CaptureActivity_.super.onImageDecoded(text);
            }
        }
        , 0L);
    }

    @Override
    void decodeImage(final Uri uri) {
        // The task runs under id "decodeImage", which is the id onDestroy cancels, with no delay
        // and an empty serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("decodeImage", 0L, "") {

            @Override
            public void execute() {
                try {
                    CaptureActivity_.super.decodeImage(uri);
                } catch (Throwable e) {
                    // A throwable that escapes is passed to the process's default uncaught handler
                    // instead of being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
