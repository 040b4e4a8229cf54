/*
 * Wires the profession fragment to its layout and collaborators. onCreate installs its own
 * notifier around init_, so the listener, presenter and user entity are set up before the base
 * class runs. onCreateView keeps the base class view or inflates the profession layout.
 * onViewCreated then notifies, which looks up the two edit fields, hooks the next button and calls
 * afterViews. onDestroyView drops the view references so nothing touches a destroyed view.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfessionInfoFragment_
    extends ProfessionInfoFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so the registration in init_
        // lands on this fragment's notifier and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView or after onDestroyView, so the lookups in onViewChanged
        // return null at those times.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container, because the fragment manager adds the
            // returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_profession_info, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.company_edt = null;
        this.job_edt = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        professionInfoPresenter = ProfessionInfoPresenter_.getInstance_(getActivity());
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
        company_edt = ((EditText) hasViews.internalFindViewById(R.id.company_edt));
        job_edt = ((EditText) hasViews.internalFindViewById(R.id.job_edt));
        View view_btn_next = hasViews.internalFindViewById(R.id.btn_next);
        // If the layout has no btn_next the click hook is skipped, but afterViews still runs.
        if (view_btn_next!= null) {
            view_btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btn_next();
                }
            });
        }
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProfessionInfoFragment>
    {


        @Override
        public ProfessionInfoFragment build() {
            // Builds this subclass rather than the base fragment, so the lifecycle wiring above is
            // in effect; the arguments collected by the builder become the fragment arguments.
            ProfessionInfoFragment_ fragment_ = new ProfessionInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
