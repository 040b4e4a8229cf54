/*
 * Extends HomeFragment to find its views, supply its helper objects and pass clicks, activity
 * results and permission callbacks on to the parent's methods. onCreate makes this fragment's
 * notifier current while init_ registers the listener and fetches the helpers, then restores the
 * previous notifier. onCreateView keeps the root view, inflating fragment_home when the parent
 * gives none, and onViewCreated fires the notifier so onViewChanged fills every view field,
 * attaches listeners and ends with afterViews. onDestroyView clears those fields, so no views are
 * held between a destroyed view and a new one. Camera access goes through a flag-guarded second
 * call to showCamera.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;
import com.renranor.mybanner.Banner;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.utils.DialogHintHelper_;
import com.renranor.starofseaapp.utils.GridViewPagerUtils_;
import com.zhl.library.widget.NoScrollListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById searches only inside it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration inside init_
        // lands on this fragment's own notifier; restoring the previous one afterwards leaves
        // other notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null rather than throwing when there is no view yet or it was destroyed, so
        // lookups in onViewChanged give null fields and the null checks there skip listener setup.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view; only a null result causes fragment_home to be
        // inflated, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's onDestroyView runs first, while the view fields are still set, and only
        // then are they cleared.
        super.onDestroyView();
        contentView_ = null;
        mainLayout = null;
        serviceViewPager = null;
        mDotsLayout = null;
        left_img = null;
        rightimg = null;
        toolbar = null;
        rightimg_btn = null;
        hint_tv = null;
        layout_banner = null;
        listview = null;
        vf = null;
        layout_notice = null;
        hotgoodsLayout = null;
        gonggaoImg = null;
        hotgoods_01 = null;
        hotgoods_02 = null;
        hotgoods_03 = null;
        hotgoods_04 = null;
        hotgoods_05 = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while this fragment's notifier is current, which is why init_ sits between the
        // two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        gridViewPagerUtils = GridViewPagerUtils_.getInstance_(getActivity());
        homeFPresenter = HomeFPresenter_.getInstance_(getActivity());
        userInfo = UserInfoEntity_.getInstance_(getActivity());
        // Both dialog helper fields are obtained with the same getInstance_ call on the activity.
        dialogHintHelper = DialogHintHelper_.getInstance_(getActivity());
        dialogHintHelper2 = DialogHintHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and triggers onViewChanged with this fragment as
        // the HasViews, so the lookups search contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The builder creates a HomeFragment_ with its arguments set, so the wiring above applies to
     * fragments made through it.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup goes through internalFindViewById, so an id missing from the layout leaves
        // its field null; a cast fails only if the view found has another type.
        mainLayout = hasViews.internalFindViewById(R.id.mainLayout);
        serviceViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.serviceViewPager));
        mDotsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.mDotsLayout));
        left_img = ((ImageView) hasViews.internalFindViewById(R.id.left_img));
        rightimg = ((ImageView) hasViews.internalFindViewById(R.id.rightimg));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        rightimg_btn = hasViews.internalFindViewById(R.id.rightimg_btn);
        hint_tv = ((TextView) hasViews.internalFindViewById(R.id.hint_tv));
        layout_banner = ((Banner) hasViews.internalFindViewById(R.id.layout_banner));
        listview = ((NoScrollListView) hasViews.internalFindViewById(R.id.listview));
        vf = ((ViewFlipper) hasViews.internalFindViewById(R.id.vf));
        layout_notice = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_notice));
        hotgoodsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.hotgoodsLayout));
        gonggaoImg = ((ImageView) hasViews.internalFindViewById(R.id.gonggaoImg));
        hotgoods_01 = ((ImageView) hasViews.internalFindViewById(R.id.hotgoods_01));
        hotgoods_02 = ((ImageView) hasViews.internalFindViewById(R.id.hotgoods_02));
        hotgoods_03 = ((ImageView) hasViews.internalFindViewById(R.id.hotgoods_03));
        hotgoods_04 = ((ImageView) hasViews.internalFindViewById(R.id.hotgoods_04));
        hotgoods_05 = ((ImageView) hasViews.internalFindViewById(R.id.hotgoods_05));
        // These three views are kept only as locals, since they are needed just to attach click
        // handlers.
        View view_left_btn = hasViews.internalFindViewById(R.id.left_btn);
        View view_search_btn = hasViews.internalFindViewById(R.id.search_btn);
        View view_morehotgoods = hasViews.internalFindViewById(R.id.morehotgoods);
        if (view_left_btn!= null) {
            view_left_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    left_btn();
                }

            }
            );
        }
        if (view_search_btn!= null) {
            view_search_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    search_btn();
                }

            }
            );
        }
        if (view_morehotgoods!= null) {
            view_morehotgoods.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    morehotgoods();
                }

            }
            );
        }
        if (rightimg_btn!= null) {
            rightimg_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rightimg_btn();
                }

            }
            );
        }
        if (listview!= null) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row's adapter item is cast to ShopBean, so the list's adapter
                    // must hold ShopBean items or the click throws ClassCastException.
                    listview(((ShopBean) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Called last, after every field is assigned and every listener attached, so afterViews
        // can use all of them.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the parent handles the result, only request code 0 is passed to OnResult; other
        // codes are ignored here.
        switch (requestCode) {
            case  0 :
                OnResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // Cleared after dispatching, so the next showCamera call goes through the permission check
        // again.
        permissionDispatcherCalled_ = false;
    }

    /**
     * True only while a permission-checked showCamera call is in progress; it tells showCamera
     * whether to check or to run the camera code.
     */
    private boolean permissionDispatcherCalled_;

    /**
     * The first call goes through the permission check; the dispatcher then calls showCamera again
     * with the flag set, which runs the real camera code and clears the flag. If permission is
     * requested instead, the flag is cleared once the dispatcher returns.
     */
    @Override
    protected void showCamera() {
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            HomeFragmentPermissionsDispatcher.showCameraWithCheck(this);
            permissionDispatcherCalled_ = false;
        } else {
            permissionDispatcherCalled_ = false;
            super.showCamera();
        }
    }

    /**
     * build returns a HomeFragment_, typed as HomeFragment, with the builder's args bundle set as
     * its arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
