/*
 * Extends the fragment with view binding and lifecycle wiring through AndroidAnnotations'
 * OnViewChangedNotifier. onCreate runs init_, which registers this instance as a listener and
 * fetches the presenter and user-info singletons. onCreateView supplies the layout, and
 * onViewCreated makes the notifier call onViewChanged. onViewChanged looks up every view, attaches
 * click handlers, and then calls afterViews. onDestroyView drops the view references,
 * onActivityResult routes the image-selector result, and the builder creates instances with
 * arguments.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.sky.R;
import com.renranor.starofseaapp.entities.UserInfoEntity_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BasicinfoFragment_
    extends BasicinfoFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Per-instance notifier, so listeners registered in init_ belong to this fragment only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this notifier in while init_ runs, so registerOnViewChangedListener targets it,
        // then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The view is null before onCreateView and after onDestroyView, so lookups then return
        // null and the null checks below skip binding.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority. Otherwise the layout is inflated with
        // attachToRoot false, because the fragment's container adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_basic_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references stops the fragment from holding a destroyed view hierarchy until
        // it is created again.
        contentView_ = null;
        sex_tv = null;
        birth_tv = null;
        cardtype_tv = null;
        marriage_tv = null;
        educate_tv = null;
        house_tv = null;
        phone_edt = null;
        name_edt = null;
        cardno_edt = null;
        houseaddr_edt = null;
        qq_edt = null;
        headimg = null;
        mainLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both objects are per-activity instances from getInstance_, fetched before super.onCreate
        // runs.
        basicInfoPresenter = BasicInfoPresenter_.getInstance_(getActivity());
        userInfo = UserInfoEntity_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sex_tv = ((TextView) hasViews.internalFindViewById(R.id.sex_tv));
        birth_tv = ((TextView) hasViews.internalFindViewById(R.id.birth_tv));
        cardtype_tv = ((TextView) hasViews.internalFindViewById(R.id.cardtype_tv));
        marriage_tv = ((TextView) hasViews.internalFindViewById(R.id.marriage_tv));
        educate_tv = ((TextView) hasViews.internalFindViewById(R.id.educate_tv));
        house_tv = ((TextView) hasViews.internalFindViewById(R.id.house_tv));
        // Cast to TextView to match the field's declared type, although the id name suggests an
        // edit field.
        phone_edt = ((TextView) hasViews.internalFindViewById(R.id.phone_edt));
        name_edt = ((EditText) hasViews.internalFindViewById(R.id.name_edt));
        cardno_edt = ((EditText) hasViews.internalFindViewById(R.id.cardno_edt));
        houseaddr_edt = ((EditText) hasViews.internalFindViewById(R.id.houseaddr_edt));
        qq_edt = ((EditText) hasViews.internalFindViewById(R.id.qq_edt));
        headimg = ((ImageView) hasViews.internalFindViewById(R.id.headimg));
        mainLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.mainLayout));
        {
            // Any id missing from the layout yields null, and its listener is skipped.
            View view = hasViews.internalFindViewById(R.id.btn_next);
            View view1 = hasViews.internalFindViewById(R.id.sex_layout);
            View view2 = hasViews.internalFindViewById(R.id.cardtype_layout);
            View view3 = hasViews.internalFindViewById(R.id.marriage_layout);
            View view4 = hasViews.internalFindViewById(R.id.edu_layout);
            View view5 = hasViews.internalFindViewById(R.id.house_layout);
            View view6 = hasViews.internalFindViewById(R.id.birth_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BasicinfoFragment_.this.btn_next();
                    }

                });
            }
            // Tapping the picture starts the pick-and-crop flow.
            if (headimg!= null) {
                headimg.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BasicinfoFragment_.this.headimg();
                    }

                });
            }
            if (view1 != null) {
                view1.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BasicinfoFragment_.this.sex_layout();
                    }

                });
            }
            if (view2 != null) {
                view2.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BasicinfoFragment_.this.cardtype_layout();
                    }

                });
            }
            if (view3 != null) {
                view3.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BasicinfoFragment_.this.marriage_layout();
                    }

                });
            }
            if (view4 != null) {
                view4.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BasicinfoFragment_.this.edu_layout();
                    }

                });
            }
            if (view5 != null) {
                view5.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BasicinfoFragment_.this.house_layout();
                    }

                });
            }
            if (view6 != null) {
                view6.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BasicinfoFragment_.this.birth_layout();
                    }

                });
            }
        }
        // Runs last, so afterViews and the presenter's first callbacks see every view already
        // bound.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 2 is the request code passed to selector.start. Other codes, including 101 from the
            // permission request, are ignored here.
            case  2 :
                onResult(resultCode, data);
                break;
            default:
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BasicinfoFragment_.FragmentBuilder_, BasicinfoFragment>
    {


        @Override
        public BasicinfoFragment build() {
            BasicinfoFragment_ fragment_ = new BasicinfoFragment_();
            // Passes the arguments collected by FragmentBuilder to the new instance before it is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
