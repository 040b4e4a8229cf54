/*
 * Builds a two-tab chat screen and hands its setup to a presenter. After the views are bound,
 * afterViews sets up the toolbar and attaches the presenter. It then calls initData, which calls
 * back into set_nav_indicator, set_Title and setViewPager in that order. Afterwards, swiping a
 * page slides the indicator and recolours the titles, and tapping a title switches the page. The
 * presenter keeps a reference to this view from attachView until onDestroy detaches it.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.view.contacts.ContactsSearchfriendActivity_;
import com.renranor.starofseaapp.view.contacts.SelectFriendsActivity_;
import com.zhl.library.adapter.FragPagerAdapter;
import com.zhl.library.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends BaseFragment implements ConversationContract.View {

    ImageView rightimg;
    ImageView rightimg2;
    Toolbar toolbar;
    View rightimg_btn;
    View rightimg_btn2;
    TextView title_tv;
    View left_btn;
    RelativeLayout iv_nav_indicator;
    LinearLayout layout_nav;
    ViewPager viewPager;

    ConversationPresenter conversationPresenter;
    /**
     * Left offset in pixels where the last indicator animation ended, so the next slide starts
     * from there.
     */
    private int currentIndicatorLeft = 0;
    private int indicatorWidth;

    /**
     * Runs only after the view fields have been looked up, because every line here dereferences
     * them.
     */
    void afterViews() {
        setHasOptionsMenu(true);
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        rightimg_btn.setVisibility(View.VISIBLE);
        rightimg_btn2.setVisibility(View.VISIBLE);
        left_btn.setVisibility(View.GONE);
        rightimg.setImageResource(R.mipmap.search2);
        rightimg2.setImageResource(R.mipmap.more3);
        title_tv.setText("聊天");
        // Attaching must come before initData, because each step of initData calls back through
        // the presenter's view reference, which is null until then.
        conversationPresenter.attachView(this);
        conversationPresenter.initData(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        conversationPresenter.detachView();
    }

    void rightimg_btn() {
        ContactsSearchfriendActivity_.intent(getActivity()).start();
    }

    void rightimg_btn2() {

    }




    void add_btn() {
        // Only a logged-in user can open the friend picker; otherwise a short toast is shown
        // instead.
        if (App.isLogin){
            SelectFriendsActivity_.intent(this).start();
        }else {
            Utility.ToastShowShort("请登录");
        }
    }

    /**
     * Slides the indicator from its previous offset to index times the tab width. For example,
     * with a 540 px width, moving from page 0 to page 1 animates 0 to 540. setFillAfter keeps it
     * drawn at the end point, since the layout position itself never changes.
     */
    private void startAnim(int index) {
        TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, index * indicatorWidth, 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100L);
        animation.setFillAfter(true);
        iv_nav_indicator.startAnimation(animation);
        currentIndicatorLeft = index * indicatorWidth;
    }

    @Override
    public void set_nav_indicator(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        ViewGroup.LayoutParams params = iv_nav_indicator.getLayoutParams();
        params.width = indicatorWidth;
        iv_nav_indicator.setLayoutParams(params);
    }

    @Override
    public void set_Title(ArrayList<TextView> Tvlist) {
        // A weight sum equal to the title count, with each title weighted 1, gives every tab an
        // equal share of the row.
        layout_nav.setWeightSum(Tvlist.size());
        for (int i = 0; i < Tvlist.size(); i++) {
            Tvlist.get(i).setOnClickListener(new MyClickListener());
            layout_nav.addView(Tvlist.get(i));
        }
        // Highlights the first title to match the page that setViewPager later selects.
        conversationPresenter.changTextColor(0);
    }

    @Override
    public void setViewPager(List<Fragment> fragmentList) {
        viewPager.setAdapter(new FragPagerAdapter(getChildFragmentManager(), fragmentList));
        // With only the two pages the presenter supplies, a limit of 5 keeps every page alive.
        viewPager.setOffscreenPageLimit(5);//ViewPager的缓存为5帧
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and title taps both end here, so the indicator and colours stay in step
                // with the pager.
                startAnim(position);
                conversationPresenter.changTextColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0, false);
    }


    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag is the Integer index the presenter set on each title; a view without an
            // Integer tag would throw here.
            int index = (int) view.getTag();
            viewPager.setCurrentItem(index);
        }
    }

}
