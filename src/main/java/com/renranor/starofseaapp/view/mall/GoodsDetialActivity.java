/*
 * Shows one product's detail page as the view side of a presenter contract. afterViews prepares
 * the toolbar, a square banner and an empty comment list, then attaches the presenter and asks it
 * to load the product for goodsid. The presenter calls back into the setters to fill in the tab
 * strip, banner images, price and title, shop card, detail images and comments. An indicator
 * slides under the chosen tab while MyClickListener switches between the detail images in
 * layout_03 and the comment list. The presenter is detached in onDestroy.
 */
package com.renranor.starofseaapp.view.mall;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.mybanner.Banner;
import com.renranor.starofseaapp.adapter.GoodsCommentAdapter;
import com.renranor.starofseaapp.adapter.MyBannerAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.BannerBean;
import com.renranor.starofseaapp.bean.GoodsCommentBean;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.GoodsStandardBean;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.BigDecimalUtils;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.view.merchant.MerchantActivity_;
import com.zhl.library.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetialActivity extends BaseActivity implements GoodsDetialContract.View, com.renranor.mybanner.Banner.OnBannerItemClickListener<BannerBean> {
    GoodsDetialPresenter goodsDetialPresenter;
    String goodsid;
    Toolbar toolbar;
    TextView title_tv;
    View right_btn;
    View left_btn;
    TextView right_tv;
    FrameLayout mainLayout;
    Banner layout_banner;

    TextView item_price;
    TextView item_sales_volume;
    TextView item_title;
    TextView shopname_tv;
    TextView shopcontent_tv;
    ImageView shopimg;
    View shop_layout;
    TextView item_zytype;
    RelativeLayout iv_nav_indicator;
    LinearLayout layout_nav;
    NoScrollListView listview;
    TextView empty_tv;
    LinearLayout layout_03;
    BigDecimalUtils bigDecimalUtils;

    /**
     * The view fields, goodsDetialPresenter and goodsid must be assigned before this runs, since
     * all are used without null checks.
     */
    void afterViews() {
        inflater = getLayoutInflater();
        setProgrssLayout(mainLayout);
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Both action bar defaults are turned off, so title_tv carries the heading instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title_tv.setText("商品详情");
        initBanner();

        // The adapter starts with no data; setGoodsComments supplies it later.
        mAdapter = new GoodsCommentAdapter(this,null,R.layout.item_goodscomment);
        listview.setAdapter(mAdapter);
        // The view is attached before initData, so callbacks the presenter makes while loading
        // have a view to reach.
        goodsDetialPresenter.attachView(this);
        goodsDetialPresenter.initData(this, goodsid, mainLayout);
    }

    private MyBannerAdapter myBannerAdapter;
    private ArrayList<BannerBean> bannerList;
    private GoodsCommentAdapter mAdapter;
    private void initBanner() {
        // Height equals width (width times 5.0 over 5.0), so the banner is square. With App.width
        // at 1080 it is 1080 by 1080.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(App.width, (int) (App.width * 5.0 / 5.0));
        layout_banner.setLayoutParams(linearParams);

        bannerList = new ArrayList<>();
        // The adapter holds bannerList itself, and setBannerView refills that list in place.
        // Assigning a new list to the field would leave the adapter on the old one.
        myBannerAdapter = new MyBannerAdapter(bannerList, this);
        layout_banner.setBannerAdapter(myBannerAdapter);
        layout_banner.setOnBannerItemClickListener(this);
        layout_banner.setFocusable(true);
        layout_banner.setFocusableInTouchMode(true);
        layout_banner.requestFocus();

    }

    /**
     * Banner taps have no effect.
     */
    @Override
    public void onItemClick(int position, BannerBean item) {

    }

    void left_btn() {
        finish();
    }

    private int indicatorWidth;

    @Override
    public void set_nav_indicator(int indicatorWidth) {
        // Stored for startAnim, which moves the indicator one indicatorWidth per tab index.
        this.indicatorWidth = indicatorWidth;
        ViewGroup.LayoutParams params = iv_nav_indicator.getLayoutParams();
        params.width = indicatorWidth;
        iv_nav_indicator.setLayoutParams(params);
    }

    @Override
    public void set_Title(ArrayList<TextView> tvList) {
        // The weight sum equals the tab count, so tabs each weighted 1 share the row equally. Each
        // TextView must carry its Integer index as a tag, because MyClickListener casts it. Adding
        // a view that already has a parent throws IllegalStateException, so the same tabs cannot
        // be passed in twice.
        layout_nav.setWeightSum(tvList.size());
        for (int i = 0; i < tvList.size(); i++) {
            tvList.get(i).setOnClickListener(new MyClickListener());
            layout_nav.addView(tvList.get(i));
        }
        // Highlights tab 0 to match currentIndicatorLeft, which starts at 0.
        goodsDetialPresenter.changTextColor(0);
    }

    @Override
    public void setBannerView(ArrayList<BannerBean> bannerList) {
        // A null or empty list hides the banner and leaves the earlier items in the adapter.
        if (bannerList != null && bannerList.size() > 0) {
            this.bannerList.clear();
            this.bannerList.addAll(bannerList);
            layout_banner.notifyDataHasChanged();
            layout_banner.setVisibility(View.VISIBLE);
        } else {
            layout_banner.setVisibility(View.GONE);
        }
    }
    @Override
    public void setGoodsComments(ArrayList<GoodsCommentBean> commentList) {
        // Replaces the comment data. The comment tab in MyClickListener reads mAdapter.getCount to
        // choose between the list and the empty message.
        mAdapter.setmDatas(commentList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setDetialImage(View convetview) {
        // Appends, so each call adds another view after the ones already there.
        layout_03.addView(convetview);
    }

    private GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsBean;

    @Override
    public void setGoodsStandard(List<GoodsStandardBean> standards) {
    }

    @Override
    public void setTheTextView(GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity) {
        // The price is prefixed with the full-width yen sign, so a price of 99 shows as ￥99.
        item_price.setText("￥" + goodsitemEntity.getPrice());
        item_sales_volume.setText("销量：" + goodsitemEntity.getSalesNum());
        item_title.setText(goodsitemEntity.getName());
    }

    @Override
    public void toShopPager(ShopBean shopBean) {
        MerchantActivity_.intent(this).shopBean(shopBean).start();
    }

    @Override
    public void setShopInfo(ShopBean shopBean) {
        shop_layout.setVisibility(View.VISIBLE);
        GlideUtils.with(this).loadIntoImage(shopBean.shopImg, shopimg);
        shopname_tv.setText(shopBean.shopname);
        shopcontent_tv.setText(getString(R.string.salesVolumeAndTotal,shopBean.salesVolume, shopBean.totalNum));
        // "1".equals tolerates null, so a null or any other zytype hides the badge.
        if ("1".equals(shopBean.zytype)) {
            item_zytype.setVisibility(View.VISIBLE);
        } else {
            item_zytype.setVisibility(View.GONE);
        }
    }

    void shop_layout() {
        // The presenter decides what a shop tap does. toShopPager is the callback that opens the
        // merchant page with a ShopBean.
        goodsDetialPresenter.shopClick();
    }

    private int currentIndicatorLeft = 0;

    private void startAnim(int mIndex) {
        // The animation starts where the last one ended. With indicatorWidth 200, moving from tab
        // 0 to tab 1 translates 0 to 200, and moving back translates 200 to 0.
        TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, indicatorWidth * mIndex, 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        // fillAfter keeps the indicator at the end offset, since a TranslateAnimation does not
        // move the view's layout position.
        animation.setFillAfter(true);
        iv_nav_indicator.startAnimation(animation);
        // Recorded so the next tap animates from here.
        currentIndicatorLeft = indicatorWidth * mIndex;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after teardown drops the presenter's hold on this activity.
        goodsDetialPresenter.detachView();
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startAnim((Integer) v.getTag());
            goodsDetialPresenter.changTextColor((Integer) v.getTag());
            // Tags other than 0 and 1 only move the indicator and recolor the tabs.
            switch ((Integer) v.getTag()) {
                case 0:// 图文详情
                    layout_03.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    empty_tv.setVisibility(View.GONE);
                    break;
                case 1:// 商品评价
                    layout_03.setVisibility(View.GONE);
                    // With no comments, the list's visibility is left untouched and the empty
                    // message is shown instead.
                    if (mAdapter.getCount()>0) {
                        listview.setVisibility(View.VISIBLE);
                    } else {
                        empty_tv.setText("暂无商品评价信息！");
                        empty_tv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
