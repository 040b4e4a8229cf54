/*
 * Builds a five-tab order list screen: a row of clickable title labels sits above a ViewPager that
 * holds five AllOrderFragment pages, and a bar slides under the selected label. afterViews sizes
 * the bar, creates the labels, builds the fragments and gives them to the pager adapter, in that
 * order, since the first label highlight needs tvList and the adapter needs fragmentList. Any page
 * change, whether from a swipe, a label tap or setChangePager, reaches onPageSelected, which moves
 * the bar and recolors the labels so both follow the pager. The length of titleArray sets the
 * label count, weight sum and bar width, so it has to match the number of fragments.
 */
package com.renranor.starofseaapp.view.order;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.zhl.library.adapter.FragPagerAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragActivity extends BaseActivity {
    /**
     * Label i names page i, so this order must follow the order of fragmentList.
     */
    private String[] titleArray = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};
    FrameLayout mainLayout;
    Toolbar toolbar;
    ViewPager viewPager;
    TextView title_tv;
    LinearLayout layout_02;
    RelativeLayout iv_nav_indicator;

    /**
     * Text color of unselected labels; red is the color of the selected one.
     */
    int biaoti;
    int red;
    private int indicatorWidth;
    /**
     * X offset where the bar ended its last slide, used as the start of the next slide.
     */
    private int currentIndicatorLeft = 0;
    private ArrayList<TextView> tvList;

    /**
     * Page shown first without scrolling, and the label highlighted first.
     */
    int position;

    private AllOrderFragment allOrderFragment;
    private AllOrderFragment allOrderFragment1;
    private AllOrderFragment allOrderFragment2;
    private AllOrderFragment allOrderFragment3;
    private AllOrderFragment allOrderFragment4;

    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        title_tv.setText("我的订单");
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        init_nav_indicator();
        initTitle();
        initFragments();

        viewPager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit of 5 with five pages keeps every fragment alive, so switching tabs does not
        // rebuild pages.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                startAnim(i);
                changTextColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPager.setCurrentItem(position, false);
    }

    private void initFragments() {
        // Each page gets its own state string, "" for the first and "0" to "3" for the rest, and
        // index i pairs with titleArray[i].
        allOrderFragment = AllOrderFragment_.builder().state("").build();
        allOrderFragment1 = AllOrderFragment_.builder().state("0").build();
        allOrderFragment2 = AllOrderFragment_.builder().state("1").build();
        allOrderFragment3 = AllOrderFragment_.builder().state("2").build();
        allOrderFragment4 = AllOrderFragment_.builder().state("3").build();
        fragmentList = new ArrayList<>();
        fragmentList.add(allOrderFragment);
        fragmentList.add(allOrderFragment1);
        fragmentList.add(allOrderFragment2);
        fragmentList.add(allOrderFragment3);
        fragmentList.add(allOrderFragment4);
    }

    public void setChangePager(int pager) {
        viewPager.setCurrentItem(pager, true);
    }

    protected List<Fragment> fragmentList;

    private void initTitle() {
        tvList = new ArrayList<>();
        // A weight sum equal to the label count, with weight 1 on each label, gives every label an
        // equal share of the row.
        layout_02.setWeightSum(titleArray.length);
        for (int i = 0; i < titleArray.length; i++) {
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            tv.setLayoutParams(lp);
            tv.setText(titleArray[i]);
            tv.setTextColor(biaoti);
            // The index kept here is read back by MyClickListener to choose the page.
            tv.setTag(i);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            tv.setOnClickListener(new MyClickListener());
            tvList.add(tv);
            layout_02.addView(tv);
        }
        // Highlights the label of the starting page.
        changTextColor(position);
    }

    private void init_nav_indicator() {
        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is split evenly with integer division; for example, 1080 px / 5 = 216 px, and
        // 1082 px also gives 216 px.
        indicatorWidth = dm.widthPixels / titleArray.length;
        ViewGroup.LayoutParams lp = iv_nav_indicator.getLayoutParams();
        lp.width = indicatorWidth;
        iv_nav_indicator.setLayoutParams(lp);
    }

    private void changTextColor(int position) {
        for (int i = 0; i < tvList.size(); i++) {
            if(i == position){
                tvList.get(i).setTextColor(red);
            }else {
                tvList.get(i).setTextColor(biaoti);
            }
        }
    }

    private void startAnim(int position) {
        // Offsets are relative to the bar's layout position, which never changes, so absolute
        // values work; with 216 px tabs, going from tab 1 to tab 3 slides from 216 to 648.
        TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, position * indicatorWidth, 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        // Keeps the bar drawn at its end offset after the slide instead of snapping back to 0.
        animation.setFillAfter(true);
        iv_nav_indicator.startAnimation(animation);
        // Stored so the next slide starts where this one ends.
        currentIndicatorLeft = position * indicatorWidth;
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Smooth-scrolls to the tapped page; the indicator and colors then update through
            // onPageSelected.
            viewPager.setCurrentItem(((int)v.getTag()));
        }
    }

    @Click(R.id.left_btn)
    void left_btn() {
        finish();
    }


}
