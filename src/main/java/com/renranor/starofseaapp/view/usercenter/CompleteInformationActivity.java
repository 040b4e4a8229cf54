/*
 * Hosts a multi-page card application form in a ViewPager, with a row of clickable titles above it
 * and an indicator bar that stretches to mark the current page. CompleteInfomationPresenter drives
 * the setup: after the views are bound, afterViews attaches this activity to the presenter and
 * asks it to initialise. The presenter then talks back through the contract methods to size the
 * indicator, add the titles, install the fragments and move between pages. The activity keeps its
 * own page counter, curPosition, for the back button and the presenter's navigation calls, and
 * holds the shared UserBean that the pages read and replace.
 */
package com.renranor.starofseaapp.view.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.UserBean;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.zhl.library.adapter.FragPagerAdapter;
import com.zhl.library.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class CompleteInformationActivity extends BaseActivity implements CompleteInfomationContract.View {

    Toolbar toolbar;
    TextView title_tv;
    View left_btn;
    RelativeLayout iv_nav_indicator;
    LinearLayout layout_nav;

    CustomViewPager viewPager;

    private UserBean userBean;
    /**
     * Width in pixels of one indicator step, supplied by the presenter; startAnim multiplies it by
     * the page index.
     */
    private int indicatorWidth;
    private int currentIndicatorLeft = 0;
    private int prePosition = 0;
    /**
     * Page index used for back and forward navigation; it changes only in toPrePager, toNextPager,
     * setCurrentPager and the back key, not in onPageSelected.
     */
    private int curPosition;

    CompleteInfomationPresenter completeInfomationPresenter;

    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false); // show or hide the default home button
            getSupportActionBar().setDisplayShowTitleEnabled(false); // disable the default title element here (for centered title)
        }

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            View rootView = findViewById(android.R.id.content);
            AndroidWorkaround.assistActivity(rootView);
        }

        // Starts with an empty bean so getUserBean returns an object before the presenter supplies
        // one through setDefault.
        userBean = new UserBean();
        title_tv.setText("卡片申请");

        // The view must be attached before initData so the presenter has a target for the setup
        // calls it makes back into this activity.
        completeInfomationPresenter.attachView(this);
        completeInfomationPresenter.initData(this);
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    void left_btn(){
        toPrePager();
    }

    /**
     * Stretches the indicator horizontally from its left edge, so a scale of n covers n steps:
     * moving from page 0 to page 2 scales x from 1 to 3, and with a width of 120 the bar grows
     * from 120 to 360 pixels wide.
     */
    private void startAnim(int index) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(prePosition + 1, index + 1, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setInterpolator(new LinearInterpolator());// 不停顿
        scaleAnimation.setDuration(100);// 动画的执行时间
        // Without fill-after the view would snap back to scale 1 when the 100 ms animation ends.
        scaleAnimation.setFillAfter(true);// true:图片停在动画结束位置
        iv_nav_indicator.startAnimation(scaleAnimation);
        currentIndicatorLeft = indicatorWidth * index;
        // The next animation starts from this page's scale, so the bar grows or shrinks smoothly
        // from where it stopped.
        prePosition = index;
    }

    @Override
    public void toPrePager() {
        // On the first page there is nowhere to go back to, so the activity closes; otherwise the
        // pager moves back one page without animation.
        if (curPosition>0) {
            curPosition--;
            viewPager.setCurrentItem(curPosition,false);
        }else{
            finish();
        }
    }

    @Override
    public void setDefault(UserBean user) {
        setUserBean(user);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same rule as toPrePager: step back a page, or close the activity when already on page 0.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(curPosition>0) {
                curPosition--;
                viewPager.setCurrentItem(curPosition, false);
            }else{
                finish();
            }
        }
        return false;
    }

    @Override
    public void set_nav_indicator(int _indicatorWidth) {
        indicatorWidth = _indicatorWidth;
        // 设置导航条宽度
        ViewGroup.LayoutParams params = iv_nav_indicator.getLayoutParams();
        params.width = indicatorWidth;
        iv_nav_indicator.setLayoutParams(params);
    }

    @Override
    public void set_Title(ArrayList<TextView> titles) {
        // A weight sum equal to the title count, for example 4 for four titles, lets each title
        // take an equal share when it has weight 1.
        layout_nav.setWeightSum(titles.size());
        // 设置标题监听
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).setOnClickListener(new MyClickListener());
            layout_nav.addView(titles.get(i));
        }
        // Asks the presenter to update the title colours for page 0, which matches the pager's
        // default page.
        completeInfomationPresenter.changTextColor(0);
    }

    @Override
    public void setViewPager(List<Fragment> fragments) {
        viewPager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), fragments));
        // Keeps up to five pages on each side of the current one alive, so form fields on nearby
        // pages are not destroyed while the user moves between them.
        viewPager.setOffscreenPageLimit(5);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each selection, whether from a swipe or from setCurrentItem, moves the indicator
                // and updates the title colours together.
                startAnim(i);
                completeInfomationPresenter.changTextColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // 设置viewpager默认选中项
        viewPager.setCurrentItem(0,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after destruction stops the presenter from calling back into a finished
        // activity.
        completeInfomationPresenter.detachView();
    }

    @Override
    public void toNextPager() {
        // Advances the counter before using it, so from page 1 the pager moves to page 2.
        viewPager.setCurrentItem(++curPosition,false);
    }

    @Override
    public void setCurrentPager(int i) {
        // Skips the pager call when the requested page is already the recorded one.
        if (curPosition != i) {
            curPosition = i;
            viewPager.setCurrentItem(i, false);
        }
    }

    private class MyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

        }
    }

    // 设置图片
    void onCropResult(int resultCode, Intent data) {
        // Only a successful crop passes its result data to the presenter; a cancelled or failed
        // crop is ignored.
        if (resultCode == Activity.RESULT_OK) {
            completeInfomationPresenter.setCardPic(resultCode, data);
        }
    }

}
