/*
 * Adds view binding and bean injection on top of LoginActivity. onCreate injects the presenter and
 * progress helper through init_, runs the base onCreate, then sets the login layout. That fires
 * onViewChanged, which binds the title, toolbar and the phone and password fields, wires six
 * buttons to their handler methods and finally calls afterViews. Results for request code 1000 go
 * to onResult; IntentBuilder_ opens the screen from a context or a support fragment.
 */
package com.renranor.starofseaapp.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap scopes init_'s listener registration to this activity and is undone
        // right after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means onViewChanged, and so afterViews, runs with the presenter
        // already injected.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The return type is inferred from the caller's assignment, so each field below gets its
        // view without a cast here.
        return findViewById(id);
    }

    /**
     * The presenter and the progress helper are in place before the layout is set, because
     * afterViews attaches this screen to the presenter at once.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loginPresenter = LoginPresenter_.getInstance_(this);
        dialogProgressHelper = DialogProgressHelper_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies the listener, so replacing the layout later rebinds the fields
        // and calls afterViews again.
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

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id; any id absent from the layout leaves null, which the click
        // wiring below skips.
        title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        left_btn = hasViews.internalFindViewById(R.id.left_btn);
        edt_phone = ((EditText) hasViews.internalFindViewById(R.id.edt_phone));
        edt_pwd = ((EditText) hasViews.internalFindViewById(R.id.edt_pwd));
        // The five buttons not kept as fields are found only to attach their listeners.
        View view_forget_btn = hasViews.internalFindViewById(R.id.forget_btn);
        View view_regist_btn = hasViews.internalFindViewById(R.id.regist_btn);
        View view_btn_login = hasViews.internalFindViewById(R.id.btn_login);
        View view_qq_login = hasViews.internalFindViewById(R.id.qq_login);
        View view_wechat_login = hasViews.internalFindViewById(R.id.wechat_login);
        if (left_btn!= null) {
            left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.left_btn();
                }
            });
        }
        if (view_forget_btn!= null) {
            view_forget_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.forget_btn();
                }
            });
        }
        if (view_regist_btn!= null) {
            view_regist_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.regist_btn();
                }
            });
        }
        if (view_btn_login!= null) {
            view_btn_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.btn_login();
                }
            });
        }
        if (view_qq_login!= null) {
            view_qq_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.qq_login();
                }
            });
        }
        if (view_wechat_login!= null) {
            view_wechat_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.wechat_login();
                }
            });
        }
        // afterViews runs only once every field above has been assigned.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is REQUESTCODE_BIND, the code the bind screen is started with; the register screen's
        // 100 has no handler.
        switch (requestCode) {
            case 1000:
                LoginActivity_.this.onResult(resultCode);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the intent's context; the fragment is kept so
            // startForResult can route the result back to it.
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context through ActivityCompat with the stored
            // options; any other context falls back to startActivity and the request code is lost.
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
