/*
 * Adds view binding, click wiring, result routing and a launch builder to the profile screen.
 * onCreate swaps in this instance's OnViewChangedNotifier, registers itself and creates the
 * presenter in init_, calls super.onCreate, restores the previous notifier and then sets the
 * layout. Setting the layout notifies onViewChanged, which looks up the views by id, attaches
 * click listeners that call the parent's handler methods, and finally calls afterViews.
 * onActivityResult sends picker and crop results to the parent's onResult and onCropResult.
 * IntentBuilder_ starts the screen from either a Context or a support Fragment.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lc.sky.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPersonalInformationActivity_
    extends MyPersonalInformationActivity
    implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and super.onCreate, so the registration made
        // in init_ lands in this instance's notifier. The earlier notifier is put back right
        // after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the presenter field is set before the base class's
        // onCreate and well before afterViews uses it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. This call triggers onViewChanged and thus afterViews, so the
        // presenter already exists by then.
        setContentView(R.layout.activity_mypersonalinformation);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myPersonalInfomationPresenter = MyPersonalInfomationPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after the content is set. Calling any of them
        // again re-binds the views and listeners and runs afterViews a second time, which attaches
        // the presenter and loads data again.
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

    /**
     * Entry point for launching this screen from a Context, for example
     * MyPersonalInformationActivity_.intent(context).start().
     */
    public static MyPersonalInformationActivity_.IntentBuilder_ intent(Context context) {
        return new MyPersonalInformationActivity_.IntentBuilder_(context);
    }

    public static MyPersonalInformationActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MyPersonalInformationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled by id from the current content; an id missing from the layout leaves
        // its field null.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title_tv = hasViews.internalFindViewById(R.id.title_tv);
        nickname_tv = hasViews.internalFindViewById(R.id.nickname_tv);
        mainLayout = hasViews.internalFindViewById(R.id.mainLayout);
        headimg = hasViews.internalFindViewById(R.id.headimg);
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View view_myqrcode_layout = hasViews.internalFindViewById(R.id.myqrcode_layout);
        View view_nickname_layout = hasViews.internalFindViewById(R.id.nickname_layout);
        View view_headimg_layout = hasViews.internalFindViewById(R.id.headimg_layout);
        View view_basicInfo_layout = hasViews.internalFindViewById(R.id.basicInfo_layout);
        View view_professionInfo_layout = hasViews.internalFindViewById(R.id.professionInfo_layout);
        View view_myCard_layout = hasViews.internalFindViewById(R.id.myCard_layout);
        View view_address_layout = hasViews.internalFindViewById(R.id.address_layout);
        View view_exit_btn = hasViews.internalFindViewById(R.id.exit_btn);
        // Each listener is attached only when its view exists, so a layout without that id simply
        // has no handler for that action.
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPersonalInformationActivity_.this.left_btn();
                }
            });
        }

        if (view_myqrcode_layout!= null) {
            view_myqrcode_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPersonalInformationActivity_.this.myqrcode_layout();
                }
            });
        }

        if (view_nickname_layout!= null) {
            view_nickname_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPersonalInformationActivity_.this.nickname_layout();
                }
            });
        }

        if (view_headimg_layout!= null) {
            view_headimg_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPersonalInformationActivity_.this.headimg_layout();
                }
            });
        }

        if (view_basicInfo_layout!= null) {
            view_basicInfo_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPersonalInformationActivity_.this.basicInfo_layout();
                }
            });
        }

        if (view_professionInfo_layout!= null) {
            view_professionInfo_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPersonalInformationActivity_.this.professionInfo_layout();
                }
            });
        }

        if (view_myCard_layout!= null) {
            view_myCard_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPersonalInformationActivity_.this.myCard_layout();
                }
            });
        }

        if (view_address_layout!= null) {
            view_address_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPersonalInformationActivity_.this.address_layout();
                }
            });
        }

        if (view_exit_btn!= null) {
            view_exit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPersonalInformationActivity_.this.exit_btn();
                }
            });
        }

        // afterViews runs only after all fields and listeners are set, because it writes to
        // title_tv and starts the presenter's data load.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then the request code is routed; codes other than 2 and 6709 get no
        // further handling here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 2 is the request code that pickImage passes to the image selector.
            case 2:
                onResult(resultCode, data);
                break;
            // Results under 6709 are handled as crop results and passed to the presenter via
            // onCropResult.
            case 6709:
                onCropResult(resultCode, data);
                break;
        }
    }


    /**
     * Builds the launch intent. Holding the fragment lets startForResult deliver the result to
     * that fragment instead of its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyPersonalInformationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment needs to be attached
            // when the builder is created.
            super(fragment.getActivity(), MyPersonalInformationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch takes priority. An Activity context starts for a result with any
            // options set on the builder. Any other Context can only start the screen plainly, so
            // requestCode is dropped there.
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
