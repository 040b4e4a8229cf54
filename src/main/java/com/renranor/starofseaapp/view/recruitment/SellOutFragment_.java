/*
 * Completes SellOutFragment: it reads the allmoney argument, fetches serverDao and userInfo,
 * inflates fragment_sellout, binds priceTv and the two click handlers once the view exists, and
 * runs getInfo in the background. During creation this fragment registers with its own view-change
 * notifier. onViewCreated fires that notifier, so onViewChanged binds the views and then calls
 * afterViews. FragmentBuilder_ stores allmoney in the arguments bundle that is read back during
 * onCreate.
 */
package com.renranor.starofseaapp.view.recruitment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.server.ServerDao_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SellOutFragment_
    extends SellOutFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument key shared by FragmentBuilder_.allmoney and injectFragmentArguments_.
     */
    public final static String ALLMONEY_ARG = "allmoney";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById returns null while it is null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes init_ register on it; the previous notifier
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A layout returned by the base onCreateView takes precedence; only a null result falls
        // back to inflating fragment_sellout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sellout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and priceTv lets the old view hierarchy be released while the fragment
        // instance lives on; a new view rebinds both.
        contentView_ = null;
        priceTv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Both helpers use the hosting activity as their context, which is available here because
        // init_ runs from onCreate.
        serverDao = ServerDao_.getInstance_(getActivity());
        userInfo = UserInfoEntity_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        priceTv = ((TextView) hasViews.internalFindViewById(R.id.priceTv));
        View view_noTv = hasViews.internalFindViewById(R.id.noTv);
        View view_yesTv = hasViews.internalFindViewById(R.id.yesTv);
        {
            if (view_noTv!= null) {
                view_noTv.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SellOutFragment_.this.noTv();
                    }

                });
            }
        }
        {
            if (view_yesTv!= null) {
                view_yesTv.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SellOutFragment_.this.yesTv();
                    }

                });
            }
        }
        // afterViews runs after binding, so priceTv is set by the time the price text is written.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments or without the key, allmoney keeps its prior value, which is null for
        // a fresh instance.
        if (args_!= null) {
            if (args_.containsKey(ALLMONEY_ARG)) {
                allmoney = args_.getString(ALLMONEY_ARG);
            }
        }
    }

    @Override
    void getInfo() {
        // The id "getInfo" matches the cancelAll in onDestroy. The base request runs off the main
        // thread, and any error goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getInfo", 0, "") {


            @Override
            public void execute() {
                try {
                    SellOutFragment_.super.getInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SellOutFragment>
    {


        @Override
        public SellOutFragment build() {
            SellOutFragment_ fragment_ = new SellOutFragment_();
            // The builder's args bundle becomes this fragment's arguments, which
            // injectFragmentArguments_ reads back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ allmoney(String allmoney) {
            args.putString(ALLMONEY_ARG, allmoney);
            return this;
        }

    }

}
