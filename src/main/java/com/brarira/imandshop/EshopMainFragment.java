/*
 * Builds the shop home screen and sends the user on to other screens from it. onActivityCreated
 * wires the views and gets the helper singletons, then attaches the fragment to HomeFPresenter and
 * asks it to load data. The presenter calls back through the HomeFContract.View methods to fill
 * the banner, the category grid pager, the notices, the hot goods and the recommended shops.
 * Clicks on those items, on the banner and on the header buttons open other activities. Results
 * from a scan started with REQUEST_CODE_SCAN come back through onActivityResult, where the decoded
 * text is split and may be decrypted before a contact or transfer screen opens.
 */
package com.brarira.imandshop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.example.qrcode.ScannerActivity;
import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.lc.sky.bean.event.MessageEventHongdian;
import com.lc.sky.ui.base.EasyFragment;
import com.renranor.mybanner.Banner;
import com.renranor.starofseaapp.adapter.MyBannerAdapter;
import com.renranor.starofseaapp.adapter.RecommenShopListAdapter;
import com.renranor.starofseaapp.bean.BannerBean;
import com.renranor.starofseaapp.bean.ClassificationBean;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.NoticeBean;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.entities.UserInfoEntity_;
import com.renranor.starofseaapp.utils.DialogHintHelper;
import com.renranor.starofseaapp.utils.DialogHintHelper_;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.utils.GridViewPagerUtils;
import com.renranor.starofseaapp.utils.GridViewPagerUtils_;
import com.renranor.starofseaapp.utils.StatusBarUtil;
import com.renranor.starofseaapp.view.accounts.TransferAccountsActivity_;
import com.renranor.starofseaapp.view.contacts.FriendDetailActivity_;
import com.renranor.starofseaapp.view.extras.CheckCreditActivity_;
import com.renranor.starofseaapp.view.extras.HeadlineNewsActivity_;
import com.renranor.starofseaapp.view.extras.TopNewsDetialActivity_;
import com.renranor.starofseaapp.view.login.LoginActivity_;
import com.renranor.starofseaapp.view.mainfragment.HomeFContract;
import com.renranor.starofseaapp.view.mainfragment.HomeFPresenter;
import com.renranor.starofseaapp.view.mainfragment.HomeFPresenter_;
import com.renranor.starofseaapp.view.mall.GoodsDetialActivity_;
import com.renranor.starofseaapp.view.mall.HotGoodsListActivity_;
import com.renranor.starofseaapp.view.mall.MoreClassificationMenuActivity_;
import com.renranor.starofseaapp.view.mall.SearchAcitivity_;
import com.renranor.starofseaapp.view.merchant.MerchantActivity_;
import com.renranor.starofseaapp.view.notice.MessageListActivity_;
import com.renranor.starofseaapp.view.notice.NoticeDetialActivity_;
import com.renranor.starofseaapp.view.notice.NoticeListActivity_;
import com.renranor.starofseaapp.view.recruitment.IIOTActivity_;
import com.renranor.starofseaapp.view.recruitment.RecruitmentActivity_;
import com.renranor.starofseaapp.view.usercenter.CardFeePayActivity_;
import com.renranor.starofseaapp.view.usercenter.CompleteInformationActivity_;
import com.renranor.starofseaapp.zxing.android.CaptureActivity_;
import com.zhl.library.util.AES;
import com.zhl.library.util.DisplayUtil;
import com.zhl.library.util.Utility;
import com.zhl.library.widget.NoScrollListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

/**
 * Serves as the presenter's view, as the grid pager's item-click target and as the banner's click
 * listener, so all three route back into this one object.
 */
public class EshopMainFragment extends EasyFragment implements HomeFContract.View,GridViewPagerUtils.IOnItemClick, Banner.OnBannerItemClickListener<BannerBean>{

    /**
     * Request code that showCamera passes to the capture activity and that onActivityResult checks
     * before handing the result to OnResult.
     */
    private static final int REQUEST_CODE_SCAN = 0;

    FrameLayout mainLayout;

    /**
     * Set to true only at the end of afterViews, once every view and adapter exists.
     */
    protected boolean isPrepared;
    /**
     * Taken from the host activity in onActivityCreated; setNotices uses it to inflate each notice
     * row.
     */
    protected LayoutInflater inflater;

    ViewPager serviceViewPager;//首页功能菜单Viewpager
    LinearLayout mDotsLayout;//首页功能菜单圆点指示器
    NoScrollListView listview;//推荐商家

    ViewFlipper vf;//公告ViewFlipper

    LinearLayout layout_notice,hotgoodsLayout;//公告层
    ImageView gonggaoImg;
    ImageView hotgoods_01;
    ImageView hotgoods_02;
    ImageView hotgoods_03;
    ImageView hotgoods_04;
    ImageView hotgoods_05;

    GridViewPagerUtils gridViewPagerUtils;
    HomeFPresenter homeFPresenter;
    UserInfoEntity userInfo;
    /**
     * The second helper is set up only for a card that is under review; the first shows the dialog
     * for every other card state that is not approved.
     */
    DialogHintHelper dialogHintHelper,dialogHintHelper2;

    /**
     * The banner adapter holds this same list, so setBannerView changes its contents in place and
     * never replaces the object.
     */
    private ArrayList<BannerBean> bannerList;
    Banner layout_banner;

    private MyBannerAdapter myBannerAdapter;
    private RecommenShopListAdapter recommenShopListAdapter;


    ImageView left_img;


    ImageView rightimg;

    View rightimg_btn;

    TextView hint_tv;




    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_home;
    }




    @Override
    protected void onActivityCreated(Bundle savedInstanceState,boolean createView) {


        // Paired with the unregister call in onDestroy, so events only reach the fragment between
        // these two points.
        EventBus.getDefault().register(this);

        inflater=getActivity().getLayoutInflater();


        android.util.Log.e("teststeperror","1111111111");

        // Must run before initViews: afterViews calls homeFPresenter.attachView, and that field is
        // only set inside initActionBar.
        initActionBar();  //初始化ActionBar
        initViews(); //UI基本配置管理
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view so the presenter does not call back into a destroyed fragment.
        homeFPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    private void initActionBar() {

        // Asks for dark status-bar icons, so they stay visible on the white colour set on the next
        // line.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtil.setColor(getActivity(), R.color.white);
        // Fetches the grid pager, presenter, user info and dialog helpers from their getInstance_
        // factories, all built from the host activity.
        gridViewPagerUtils = GridViewPagerUtils_.getInstance_(getActivity());
        homeFPresenter = HomeFPresenter_.getInstance_(getActivity());
        userInfo = UserInfoEntity_.getInstance_(getActivity());
        dialogHintHelper = DialogHintHelper_.getInstance_(getActivity());
        dialogHintHelper2 = DialogHintHelper_.getInstance_(getActivity());
        android.util.Log.e("teststeperror","1111111112");

    }


    public void initViews() {

        mainLayout = (FrameLayout)findViewById(R.id.mainLayout);

        serviceViewPager = (ViewPager) findViewById(R.id.serviceViewPager);
        mDotsLayout = (LinearLayout) findViewById(R.id.mDotsLayout);

        left_img = (ImageView) findViewById(R.id.left_img);
        rightimg = (ImageView) findViewById(R.id.rightimg);
        rightimg_btn = findViewById(R.id.rightimg_btn);

        hint_tv = (TextView) findViewById(R.id.hint_tv);

        layout_banner = (Banner) findViewById(R.id.layout_banner);
        listview = (NoScrollListView) findViewById(R.id.listview);

        vf = (ViewFlipper) findViewById(R.id.vf);
        layout_notice = (LinearLayout) findViewById(R.id.layout_notice);

        hotgoodsLayout = (LinearLayout) findViewById(R.id.hotgoodsLayout);

        gonggaoImg = (ImageView) findViewById(R.id.gonggaoImg);
        hotgoods_01 = (ImageView) findViewById(R.id.hotgoods_01);
        hotgoods_02 = (ImageView) findViewById(R.id.hotgoods_02);
        hotgoods_03 = (ImageView) findViewById(R.id.hotgoods_03);
        hotgoods_04 = (ImageView) findViewById(R.id.hotgoods_04);
        hotgoods_05 = (ImageView) findViewById(R.id.hotgoods_05);

        View left_btn = findViewById(R.id.left_btn);

        View search_btn = findViewById(R.id.search_btn);

        View morehotgoods = findViewById(R.id.morehotgoods);

        android.util.Log.e("teststeperror","1111111113");

        // The header buttons may be absent from the layout, so each listener is attached only when
        // its view is found.
        if(left_btn!=null){
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    left_btn();
                }
            });
        }
        if(search_btn!=null){
            search_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search_btn();
                    }
            });
        }
        if(morehotgoods!=null){
            morehotgoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morehotgoods();
                }
            });
        }

        if(rightimg_btn!=null){
            rightimg_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightimg_btn();
                }
            });
        }

        if(listview!=null){
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Gets the ShopBean from the list adapter at the tapped position and opens
                    // that merchant.
                    listview((ShopBean) parent.getAdapter().getItem(position));
                }
            });
        }

        // Runs last, so afterViews finds every field above already set.
        afterViews();
    }



    /**
     * Explains why the camera is needed; Allow lets the pending request go on and ask for the
     * permission, while Deny drops it.
     */
    protected void showRationaleForCamera(final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.permission_camera_rationale)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.cancel();
                    }
                })
                .show();
    }

    /**商城*/

    //搜索框
    void search_btn(){
        SearchAcitivity_.intent(this).start();
    }

    //更多热卖商品
    void morehotgoods(){
        HotGoodsListActivity_.intent(this).start();
    }
    //消息框
    void rightimg_btn(){
        MessageListActivity_.intent(getActivity()).start();
    }


    /**
     * Opens the merchant screen and passes it the whole ShopBean taken from the tapped list row.
     */
    void listview(ShopBean shopBean){
        MerchantActivity_.intent(this).shopBean(shopBean).start();
    }



    void afterViews() {

        setHasOptionsMenu(true);
        // Shows the message button and sets the header icons and the search hint.
        rightimg_btn.setVisibility(View.VISIBLE);
        left_img.setImageResource(R.mipmap.scan_black);
        rightimg.setImageResource(R.mipmap.news_black);
        hint_tv.setHint("搜索店铺、商品名称");

        android.util.Log.e("teststeperror","1111111114");


        /**初始化*/

        GlideUtils.with(this).loadIntoImage(R.mipmap.jituangonggao,gonggaoImg);

        // The banner, hot-goods and shop-list setup must come before the presenter starts, because
        // its callbacks use the list and adapters made here.
        initBanner(); //Banner

        android.util.Log.e("teststeperror","1111111115");

        initHotImage(); //热门商品

        android.util.Log.e("teststeperror","1111111116");

        initRecommendShop(); //推荐商家

        android.util.Log.e("teststeperror","1111111117");

        isPrepared = true;

        // Attaches the view first, so that data loaded by initData has a view to be delivered to.
        homeFPresenter.attachView(this);
        homeFPresenter.initData();

        android.util.Log.e("teststeperror","1111111118");

    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        // Banner fills the screen width at a 5:3 ratio; for example, a width of 1080 gives a
        // height of 1080 * 3 / 5 = 648.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(App.width, (int) (App.width * 3.0 / 5.0));
        layout_banner.setLayoutParams(linearLayoutParams);
        bannerList = new ArrayList<>();
        myBannerAdapter = new MyBannerAdapter(bannerList, getActivity());
        layout_banner.setBannerAdapter(myBannerAdapter);
        layout_banner.setOnBannerItemClickListener(this);
        layout_banner.setFocusable(true);
        layout_banner.setFocusableInTouchMode(true);
        layout_banner.requestFocus();
    }

    /**
     * 初始化热门商品
     */
    private void initHotImage() {
        // Integer math: half of the width less 26dp, scaled by 24/17. Example: width 1080 with
        // dp2px giving 78 yields (1002 / 2) * 24 / 17 = 501 * 24 / 17 = 707.
        int temp_height = (App.width - DisplayUtil.dp2px(getActivity(),26)) / 2 * 24 / 17;
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,temp_height);
        hotgoodsLayout.setLayoutParams(linearLayoutParams);
    }

    /**
     * 初始化推荐店铺
     */
    private void initRecommendShop() {
        // Starts with no data; setRecommendShop fills it in later through setmDatas.
        recommenShopListAdapter = new RecommenShopListAdapter(getActivity(),null,R.layout.item_recommendshop);
        listview.setAdapter(recommenShopListAdapter);
    }


    @Override
    public void setBannerView(ArrayList<BannerBean> list) {
        // Swaps the contents of the list the adapter shares, then tells the banner to redraw.
        bannerList.clear();
        bannerList.addAll(list);
        layout_banner.notifyDataHasChanged();
    }

    @Override
    public void initClassification(ArrayList<ClassificationBean> classificationBeanList) {
        // Lays out 4 columns by 2 rows, so each page of the pager holds up to 8 category items.
        gridViewPagerUtils.setColumnsAndRows(4,2);
        gridViewPagerUtils.InitViewPager(classificationBeanList, mDotsLayout, serviceViewPager, this);
    }

    @Override
    public void setRecommendShop(ArrayList<ShopBean> list) {
        // Replaces the adapter data and refreshes the list.
        recommenShopListAdapter.setmDatas(list);
        recommenShopListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNotices(final ArrayList<NoticeBean> noticeBeanList) {
        // A null or empty list hides the notice bar; otherwise one row is appended to the flipper
        // for each notice.
        if(noticeBeanList==null|| noticeBeanList.size()==0){
            layout_notice.setVisibility(View.GONE);
        }else{
            layout_notice.setVisibility(View.VISIBLE);
            for (int i = 0; i < noticeBeanList.size(); i++) {
                NoticeBean noticeBean = noticeBeanList.get(i);
                // Inflated with no parent; the row is attached only when vf.addView runs.
                View v = inflater.inflate(R.layout.item_home_notice, null);
                TextView tv = (TextView) v.findViewById(R.id.item_notice_title);
                tv.setText(noticeBean.title);
                // Every title opens the general notice list, whichever notice was tapped.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NoticeListActivity_.intent(EshopMainFragment.this).start();
                    }
                });
                vf.addView(v);
            }
        }
    }

    @Override
    public void toGoodsDetailPager(String goodsid) {
        GoodsDetialActivity_.intent(this).goodsid(goodsid).start();
    }


    @Override
    public void setHotGoods(ArrayList<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> hotList) {

        // The layout has exactly five slots, so fewer than five items hides the section; items
        // past the fifth are ignored.
        if(hotgoodsLayout==null||hotList.size()<5){ //总共五个位置
            hotgoodsLayout.setVisibility(View.GONE);
        }else{
            hotgoodsLayout.setVisibility(View.VISIBLE);
            GlideUtils.with(this).loadIntoImage(hotList.get(0).getGoodsImgUrl(),hotgoods_01);
            GlideUtils.with(this).loadIntoImage(hotList.get(1).getGoodsImgUrl(),hotgoods_02);
            GlideUtils.with(this).loadIntoImage(hotList.get(2).getGoodsImgUrl(),hotgoods_03);
            GlideUtils.with(this).loadIntoImage(hotList.get(3).getGoodsImgUrl(),hotgoods_04);
            GlideUtils.with(this).loadIntoImage(hotList.get(4).getGoodsImgUrl(),hotgoods_05);
            // Each listener keeps its own goods id, so a tap reports the right item to the
            // presenter.
            hotgoods_01.setOnClickListener(new MyOnClickListener(hotList.get(0).getGoodsid()));
            hotgoods_02.setOnClickListener(new MyOnClickListener(hotList.get(1).getGoodsid()));
            hotgoods_03.setOnClickListener(new MyOnClickListener(hotList.get(2).getGoodsid()));
            hotgoods_04.setOnClickListener(new MyOnClickListener(hotList.get(3).getGoodsid()));
            hotgoods_05.setOnClickListener(new MyOnClickListener(hotList.get(4).getGoodsid()));
        }

    }

    /**
     * Captures one goods id when created and hands it to homeFPresenter.hotGoodsClick on each tap.
     */
    private  class MyOnClickListener implements View.OnClickListener{

        private String goodsid;

        public MyOnClickListener(String goodsid){
            this.goodsid = goodsid;
        }

        @Override
        public void onClick(View v) {
            homeFPresenter.hotGoodsClick(goodsid);
        }
    }

    @Override
    public void itemCLick(ClassificationBean bean) {
        // Chooses the screen by the string type; equals is called on the literal, so a null type
        // just matches nothing. A type not listed here does nothing.
        if ("8".equals(bean.type)){
            // A logged-in user reaches the target screen only when isHaveCard returns true; anyone
            // not logged in goes to login first.
            if (App.isLogin){
                if (isHaveCard()){
                    IIOTActivity_.intent(this).start();
                }
            }else {
                LoginActivity_.intent(this).start();
            }
        }else if ("4".equals(bean.type)){//招聘
            RecruitmentActivity_.intent(this).start();
        }else if ("1".equals(bean.type)){
            // Types "1" and "3" both open skipUrl in the in-app web screen through skipTobrowser.
            skipTobrowser(bean.title, bean.skipUrl);
        }else if ("3".equals(bean.type)){
            skipTobrowser(bean.title, bean.skipUrl);
        }else if ("5".equals(bean.type)){
            CheckCreditActivity_.intent(this).start();
        }else if ("7".equals(bean.type)){
            HeadlineNewsActivity_.intent(this).start();
        }else if ("6".equals(bean.type)){ //敬请期待
            Toast.makeText(getActivity(),R.string.developing,Toast.LENGTH_SHORT).show();
        }else if ("2".equals(bean.type)){
            // Opens the full category menu at this category's id.
            MoreClassificationMenuActivity_.intent(this).skipID(bean.id).start();
        }
    }


    /**
     * Returns true only when check is "Y", ignoring case. Every other state returns false and sets
     * up a hint dialog, so the caller never has to show one.
     */
    private boolean isHaveCard() {
        if ("Y".equalsIgnoreCase(userInfo.check))  return true;
        String msg;

        if ("O".equalsIgnoreCase(userInfo.check)){
            msg = "您的卡片正在审核中...";
            // init opens dialogHintHelper2 and the chained setters fill it in.
            dialogHintHelper2.init(260, 180).setTitle("提示").setContentMsg(msg).setOkBtnText_Color("好的", R.color.biaoti).setCancelbtnVisiable(false);
            // Returns at once, so the "under review" dialog gets no confirm callback.
            return false;
        }else if ("NO".equalsIgnoreCase(userInfo.check)){
            msg = getString(R.string.weishenqing);
        }else if ("W".equalsIgnoreCase(userInfo.check)){
            msg = getActivity().getString(R.string.cardnopay);
        }else {
            msg = getString(R.string.weitongguoshenhe,userInfo.checkreson);
        }
        // The other refusal states share this dialog and differ only in the message shown.
        dialogHintHelper.showProgress(msg);
        dialogHintHelper.setmIDialogCallBack(new DialogHintHelper.IDialogCallBack() {
            @Override
            public void sure() {
                    // check is read when the button is tapped, not when the dialog was built; "W"
                    // goes to card-fee payment at cardprice, and any other state except "O" goes
                    // to complete the profile.
                    if ("W".equalsIgnoreCase(userInfo.check)){
                        CardFeePayActivity_.intent(EshopMainFragment.this).operationType(0).price(userInfo.cardprice).start();
                    }else if (!"O".equalsIgnoreCase(userInfo.check)){
                        CompleteInformationActivity_.intent(EshopMainFragment.this).start();
                    }
                }


            @Override
            public void cancel() {

            }
        });
        return false;
    }

    /**
     * Empty or null url shows the in-development toast; a url starting with "http" (https
     * included) opens the web screen; any other url does nothing.
     */
    private void skipTobrowser(String title,String url){
        if (Utility.isEmptyOrNull(url)){
            Toast.makeText(getActivity(),R.string.developing,Toast.LENGTH_SHORT).show();
            return;
        }
        if (url.startsWith("http")){
            TopNewsDetialActivity_.intent(this).titleStr(title).url(url).start();
        }
    }




    /**广告栏点击事件*/

    @Override
    public void onItemClick(int position, BannerBean bannerBean) {
        // "0" opens goods detail and "3" opens notice detail, both with jumpid; "1" opens skipUrl
        // in the browser screen with a fixed title.
        if ("0".equals(bannerBean.type)){  //商品详情
            GoodsDetialActivity_.intent(this).goodsid(bannerBean.jumpid).start();

        }else if ("1".equals(bannerBean.type)){
            skipTobrowser("广告详情",bannerBean.skipUrl);
        }else if ("2".equals(bannerBean.type)){  //商家详情
            // Builds a ShopBean that carries only shopid, the one field set here for the merchant
            // screen.
            ShopBean shopBean = new ShopBean();
            shopBean.shopid = bannerBean.jumpid;
            MerchantActivity_.intent(this).shopBean(shopBean).start();
        }else if ("3".equals(bannerBean.type)){  //公告
            NoticeDetialActivity_.intent(this).sid(bannerBean.jumpid).start();
        }
    }

    @Override
    public void showDialogProgress(String msg) {

    }

    @Override
    public void hideDialogProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void close() {
        getActivity().finish();
    }


    @Override
    public void showErrorMessage(String content) {

    }






    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only results for REQUEST_CODE_SCAN go on to OnResult; all other request codes are left
        // to the superclass.
        if(requestCode == REQUEST_CODE_SCAN){
            OnResult(resultCode,data);
        }
    }
    @Override
    public void refreshMethod() {

    }

    /**
     * Acts only on RESULT_OK with a logged-in user; a user who is not logged in gets a login
     * toast. The "result" extra must have two parts split by "&&".
     */
    void OnResult(int resultCode,Intent data){
        if(resultCode == Activity.RESULT_OK) {
            Bundle bundle=data.getExtras();
            if (App.isLogin){
                if (null != bundle) {
                    String result = bundle.getString("result");
                    if (!Utility.isEmptyOrNull(result)) {
                        // For example, "3&&xyz" splits into ["3", "xyz"]. The first part picks the
                        // action and the second is the encrypted user id.
                        String[] results =  result.split("&&");
                        // Text without exactly two parts is shown as a raw toast. A two-part
                        // result whose prefix is neither "1" nor "3" does nothing.
                        if (results==null||results.length!=2){
                            Toast.makeText(getActivity(),result,Toast.LENGTH_SHORT).show();
                        }else {
                            if ("1".equals(results[0])) {
                                try {
                                    String userid = results[1];
                                    // Prefix "1": decrypts the id and opens that contact's detail.
                                    // A failure during decryption shows a parse-error toast.
                                    userid = AES.getInstance().decrypt(userid);
                                    FriendDetailActivity_.intent(this).contactId(userid).type(0).start();
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(),"解析错误",Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            } else if ("3".equals(results[0])){
                                //跳转到转账界面
                                String userId = results[1];
                                // Prefix "3": decrypts the id and opens the transfer screen for
                                // that user.
                                userId = AES.getInstance().decrypt(userId);

                                TransferAccountsActivity_.intent(this).userid(userId).start();
                            }

                        }
                    }
                }
            }else{
                Toast.makeText(getActivity(),"请登录",Toast.LENGTH_SHORT).show();
            }



        }
    }

    void  left_btn(){
        // The scan button starts ScannerActivity through the static helper below.
        requestQrCodeScan(getActivity());
    }

    protected void showNeverAskForCamera() {
    }

    protected void showCamera() {
        // Starts the capture activity with REQUEST_CODE_SCAN, so its result is routed to OnResult.
        CaptureActivity_.intent(this).startForResult(REQUEST_CODE_SCAN);
    }

    /**
     * 跳转到扫一扫界面
     *
     * @param ctx
     */
    public static void requestQrCodeScan(Activity ctx) {
        // Static, so it can run from any activity: a 250dp square scan frame placed 100dp from the
        // top, with scanning from a picture enabled.
        Intent intent = new Intent(ctx, ScannerActivity.class);
        intent.putExtra("scan_frame_width", DisplayUtil.dip2px(ctx, 250));
        intent.putExtra("scan_frame_height", DisplayUtil.dip2px(ctx, 250));
        intent.putExtra("scan_frame_top_padding", DisplayUtil.dip2px(ctx, 100));
        intent.putExtra("is_enable_scan_from_pic", true);
        // The result goes to ctx's onActivityResult with request code 888.
        ctx.startActivityForResult(intent,888);
    }


    /**
     * Called on the main thread for each MessageEventHongdian posted while the fragment is
     * registered; the body does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventHongdian message){
    }


}
