/*
 * Shows one merchant's page: a toolbar with the shop name, the shop logo and a sales summary, a
 * row of tab titles with a sliding indicator under them, and a ViewPager of fragments. afterViews
 * attaches the presenter and hands it the bean. The presenter then calls back, in this order,
 * set_nav_indicator, set_Title, and later initShopInfo and setViewPager once the server answers.
 * Selecting a page moves the indicator through startAnim, which shares currentIndicatorLeft and
 * indicatorWidth with set_nav_indicator. The presenter also recolors the titles on each page
 * change, and it is detached in onDestroy.
 */
package com.renranor.starofseaapp.view.merchant;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.zhl.library.adapter.FragPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MerchantActivity extends BaseActivity implements MerchantContract.View {

    /**
     * Read from the launching intent before afterViews runs, then handed to the presenter, which
     * overwrites its fields with the server's shop data.
     */
    ShopBean shopBean;

    Toolbar toolbar;

    CollapsingToolbarLayout ctb;

    TextView title_tv;

    RelativeLayout iv_nav_indicator;//标题下方导航跟随标志

    View nestedScrollView;

    LinearLayout layout_nav;//标题下方导航

    ViewPager viewPager;

    ImageView shopimg;

    TextView shopname_tv;

    TextView shopcontent_tv;

    MerchantPresenter merchantPresenter;

    /**
     * Holds the x offset where the last animation ended, so the next slide starts from the tab
     * that is currently shown.
     */
    private int currentIndicatorLeft = 0;// 标题栏指示器起始偏移位置
    /**
     * Also the width of one tab slot, so tab i begins at i * indicatorWidth.
     */
    private int indicatorWidth;// 标题栏指示器宽度

    /**
     * Runs once the views are bound. The presenter must be attached before initData, because
     * initData calls showProgress and the other view callbacks at once.
     */
    void afterViews(){
        inflater=getLayoutInflater();
        setProgrssLayout(nestedScrollView);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The layout adjustment for the on-screen navigation bar is applied only on devices that
        // have one.
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        merchantPresenter.attachView(this);
        merchantPresenter.initData(this,shopBean);
    }
    @Override
    public void initShopInfo(ShopBean shopBean) {
        title_tv.setText(shopBean.shopname);
        GlideUtils.with(this).loadIntoImage( shopBean.shopImg,shopimg);
        shopname_tv.setText(shopBean.shopname);
        shopcontent_tv.setText(getString(R.string.salesVolumeAndTotal,shopBean.salesVolume,shopBean.totalNum));
    }

    void left_btn(){
        finish();
    }

    /**
     * 导航栏动画展示
     */
    private void startAnim(int toPosition) {
        // The indicator slides horizontally from the last end point to the target slot. Example:
        // with a slot 540 px wide, moving from tab 0 to tab 1 animates from 0 to 540 over 100 ms.
        TranslateAnimation anim = new TranslateAnimation(currentIndicatorLeft,// 起始位置
                indicatorWidth * toPosition, // 结束位置
                0f, 0f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(100);
        // The animation does not move the view's layout position, so fill-after is what keeps the
        // indicator drawn under the chosen tab.
        anim.setFillAfter(true);
        iv_nav_indicator.startAnimation(anim);

        // Stored so the next animation starts where this one ends, not at 0.
        currentIndicatorLeft = indicatorWidth * toPosition;
    }

    @Override
    public void set_nav_indicator(int screenWth) {
        // Kept for startAnim. The value is pixels per tab, computed by the presenter as screen
        // width divided by the tab count.
        this.indicatorWidth=screenWth;
        ViewGroup.LayoutParams params = iv_nav_indicator.getLayoutParams();
        params.width = screenWth;
        iv_nav_indicator.setLayoutParams(params);
    }

    @Override
    public void set_Title(ArrayList<TextView> tvList) {
        // A weight sum equal to the count, together with weight 1 on each title, gives every title
        // an equal share of the row.
        layout_nav.setWeightSum(tvList.size());
        for (int i = 0; i < tvList.size(); i++) {
            // The presenter tags each title with its index, and the listener uses that tag as the
            // page number.
            tvList.get(i).setOnClickListener(new MyClickListener());
            layout_nav.addView(tvList.get(i));
        }
        // Highlights the first title right away, before the pager exists, because only a later
        // page selection recolors the titles.
        merchantPresenter.changTextColor(0);
    }

    /**
     * 标题点击监听
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is an Integer set by the presenter. Unboxing it fails if a title has no tag.
            viewPager.setCurrentItem((int) v.getTag());
        }
    }

    @Override
    public void setViewPager(List<Fragment> fragmentList) {
        viewPager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit of 5 is above the two pages in use, so both fragments stay alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
                // The indicator animation and the title highlight follow every page selection,
                // whether it came from a swipe or from a title tap.
                startAnim(arg0);
                merchantPresenter.changTextColor(arg0);
            }
        });
        // Opens on the goods page without scrolling.
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void toDetailActivity(ShopBean shopBean) {
        // Opens the shop detail screen with the bean as the presenter filled it.
        ShopInfoActivity_.intent(this).bean(shopBean).start();
    }

    void shop_layout(){
        // The presenter either opens the detail screen or shows a toast, depending on whether shop
        // info arrived.
        merchantPresenter.toshopClick();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching nulls the presenter's view, so late server messages are dropped, and it
        // cancels the pending background request.
        merchantPresenter.detachView();
    }
}
