/*
 * The home screen, built with AndroidAnnotations. It shows a banner, a paged grid of category
 * shortcuts, scrolling notices, five hot-goods images and a recommended-shop list. afterViews
 * sizes the views, creates the adapters and list that the presenter callbacks later fill, then
 * attaches the presenter and asks it to load data. The presenter answers through setBannerView,
 * initClassification, setRecommendShop, setNotices and setHotGoods. Click handlers route by string
 * type codes to other activities. The scan button opens a QR scanner, and its result comes back
 * through OnResult.
 */
package com.renranor.starofseaapp.view.mainfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.renranor.starofseaapp.application.App;
import com.lc.sky.R;
import com.renranor.mybanner.Banner;
import com.renranor.starofseaapp.adapter.MyBannerAdapter;
import com.renranor.starofseaapp.adapter.RecommenShopListAdapter;
import com.renranor.starofseaapp.base.BaseFragment;
import com.renranor.starofseaapp.bean.BannerBean;
import com.renranor.starofseaapp.bean.ClassificationBean;
import com.renranor.starofseaapp.bean.GoodsListBean;
import com.renranor.starofseaapp.bean.NoticeBean;
import com.renranor.starofseaapp.bean.ShopBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.utils.DialogHintHelper;
import com.renranor.starofseaapp.utils.GlideUtils;
import com.renranor.starofseaapp.utils.GridViewPagerUtils;
import com.renranor.starofseaapp.view.accounts.TransferAccountsActivity_;
import com.renranor.starofseaapp.view.contacts.FriendDetailActivity_;
import com.renranor.starofseaapp.view.extras.CheckCreditActivity_;
import com.renranor.starofseaapp.view.extras.HeadlineNewsActivity_;
import com.renranor.starofseaapp.view.extras.TopNewsDetialActivity_;
import com.renranor.starofseaapp.view.login.LoginActivity_;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

/**
 * 首页
 */
@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements HomeFContract.View,GridViewPagerUtils.IOnItemClick, Banner.OnBannerItemClickListener<BannerBean> {
	private static final int REQUEST_CODE_SCAN = 0x0000;
	@ViewById(R.id.scan)
	ImageView left_img;
	@ViewById(R.id.searchHintTv)
	TextView hint_tv;
	@ViewById(R.id.warn_img)
	ImageView rightimg;
	@ViewById(R.id.rightimg_btn)
	View rightimg_btn;
	@ViewById(R.id.output_viewpager)
	ViewPager serviceViewPager;
	@ViewById
	LinearLayout mDotsLayout;
	@ViewById
	Toolbar toolbar;
	@ViewById
	FrameLayout mainLayout;
	@ViewById(R.id.gonggao_parent)
	LinearLayout layout_notice;
	@ViewById(R.id.notice_items)
	ViewFlipper vf;
	@ViewById(R.id.hotgoods)
	LinearLayout hotgoodsLayout;
	@ViewById(R.id.listview)
	NoScrollListView listview;
	@ViewById(R.id.layout_banner)
	Banner layout_banner;

	@ViewById(R.id.gonggao_img)
	ImageView gonggaoImg;

	@ViewById
	ImageView hotgoods_02;
	@ViewById
	ImageView hotgoods_01;
	@ViewById
	ImageView hotgoods_03;
	@ViewById
	ImageView hotgoods_04;
	@ViewById
	ImageView hotgoods_05;
	private RecommenShopListAdapter recommenShopListAdapter;
	private MyBannerAdapter myBannerAdapter;
	private ArrayList<BannerBean> bannerList;

	UserInfoEntity userInfo;

	DialogHintHelper dialogHintHelper;

	DialogHintHelper dialogHintHelper2;

	GridViewPagerUtils gridViewPagerUtils;
	HomeFPresenter homeFPresenter;

	/**
	 * Order matters here. initBanner creates the list and adapter that setBannerView refills, and
	 * initRecommendShop creates the adapter that setRecommendShop updates. attachView runs before
	 * initData so the presenter has a view to call back into.
	 */
	@AfterViews
	void afterViews() {
		inflater = getActivity().getLayoutInflater();
		setProgrssLayout(mainLayout);
		setHasOptionsMenu(true);
		rightimg_btn.setVisibility(View.VISIBLE);
		left_img.setImageResource(R.mipmap.scan);
		rightimg.setImageResource(R.mipmap.news);
		hint_tv.setHint("搜索店铺、商品名称");
		GlideUtils.with(this).loadIntoImage(R.mipmap.jituangonggao,gonggaoImg);
		initBanner();
		initHotImage();
		initRecommendShop();
		isPrepared = true;
		homeFPresenter.attachView(this);
		homeFPresenter.initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 热门商品高度初始化
	 */
	private void initHotImage(){
		// Integer math truncates at each step. With a width of 1080 and 26dp equal to 78px, the
		// height is (1080-78)/2=501, then 501*24=12024, then 12024/17=707.
		int imageHeight = (App.width- DisplayUtil.dp2px(activity,26))/2 * 24/17;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,imageHeight);
		hotgoodsLayout.setLayoutParams(params);
	}

	/**
	 * Calls showCamera directly rather than going through
	 * HomeFragmentPermissionsDispatcher.showCameraWithCheck.
	 */
	@Click(R.id.left_btn)
	void left_btn() {
		showCamera();
	}

	/**
	 * Also called by HomeFragmentPermissionsDispatcher once the camera permission is granted.
	 */
	protected void showCamera() {
		CaptureActivity_.intent(this).startForResult(REQUEST_CODE_SCAN);
	}

	/**
	 * Called by the dispatcher when a rationale should be shown. Allow calls proceed, which asks
	 * for the permission again. Deny calls cancel, which does nothing.
	 */
	protected void showRationaleForCamera(final PermissionRequest request) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.permission_camera_rationale)
				.setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.proceed();
					}
				})
				.setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.cancel();
					}
				})
				.show();
	}

	/**
	 * Left empty, so after a permanent denial no feedback is shown.
	 */
	protected void showNeverAskForCamera() {
	}

	@Click(R.id.searchHintLayout)
	void search_btn() {
		SearchAcitivity_.intent(this).start();
	}

	@Click(R.id.more_hot_goods)
	void morehotgoods() {
		HotGoodsListActivity_.intent(this).start();
	}

	/**
	 * Expects a result of the form "code&&payload". Code "1" opens a contact and code "3" opens a
	 * transfer, each with the decrypted payload as the id. Other codes that split into two parts
	 * do nothing. When not logged in, only the login toast is shown.
	 */
	@OnActivityResult(REQUEST_CODE_SCAN)
	void OnResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if(App.isLogin){
				if (bundle != null) {
					String result = bundle.getString("result");
					if (!Utility.isEmptyOrNull(result)) {
						String[] contentStr = result.split("&&");
						// Any other part count, such as "a&&b&&c", which gives three parts, or
						// text with no "&&", is toasted back as raw text.
						if(contentStr!=null&&contentStr.length==2){
							if ("1".equals(contentStr[0])) {
								try {
									// Decryption failures are caught and shown as a
									// parse-error toast instead of opening the contact page.
									String contentid= AES.getInstance().decrypt(contentStr[1]);
									FriendDetailActivity_.intent(this).contactId(contentid).type(0).start();
								} catch (Exception e) {
									Utility.ToastShowShort("解析错误");
									e.printStackTrace();
								}

							}else if ("3".equals(contentStr[0])) {//跳转到转账页面
								try {
									String userid= AES.getInstance().decrypt(contentStr[1]);
									TransferAccountsActivity_.intent(this).userid(userid).start();
								} catch (Exception e) {
									Utility.ToastShowShort("解析错误");
									e.printStackTrace();
								}


							}
						}else{
							Utility.ToastShowShort(result);
						}

					}
				}
			}else{
				Utility.ToastShowShort("请登录！");
			}

		}
	}

	private void initRecommendShop() {
		// Starts with null data until setRecommendShop supplies the shops.
		recommenShopListAdapter = new RecommenShopListAdapter(getActivity(), null, R.layout.item_recommendshop);
		listview.setAdapter(recommenShopListAdapter);
	}

	private void initBanner() {
		// The banner keeps a 5:3 aspect ratio, so a width of 1080 gives a height of 648.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(App.width, (int) (App.width * 3.0 / 5.0));
		layout_banner.setLayoutParams(params);
		// This list instance is shared with MyBannerAdapter. setBannerView changes it in place
		// rather than replacing it.
		bannerList = new ArrayList<>();
		myBannerAdapter = new MyBannerAdapter(bannerList, getActivity());
		layout_banner.setBannerAdapter(myBannerAdapter);
		layout_banner.setOnBannerItemClickListener(this);
		layout_banner.setFocusable(true);
		layout_banner.setFocusableInTouchMode(true);
		layout_banner.requestFocus();
	}

	@Click(R.id.rightimg_btn)
	void rightimg_btn() {
		MessageListActivity_.intent(getActivity()).start();
	}

	/**
	 * Types "1" and "3" both go to skipTobrowser. Type "8" needs a login and then passes through
	 * isHaveCard. Any type not listed is ignored.
	 */
	@Override
	public void itemCLick(ClassificationBean obj) {
		//type	类别（1:直接转向URL,2:分类菜单，3:网页连接，4:招聘广场，5:评估征信，6:虚拟功能，7:新闻头条 8:工联会）
		if ("8".equals(obj.type)) {
			if (App.isLogin) {
				if(isHaveCard()){
					IIOTActivity_.intent(this).start();
				}
			} else {
				LoginActivity_.intent(this).start();
			}
		} else if ("4".equals(obj.type)) {
			RecruitmentActivity_.intent(this).start();
		} else if ("1".equals(obj.type)) {
			skipTobrowser(obj.title, obj.skipUrl);
		} else if ("3".equals(obj.type)){
			skipTobrowser(obj.title, obj.skipUrl);
		} else if ("5".equals(obj.type)) {
			CheckCreditActivity_.intent(this).start();
		} else if ("7".equals(obj.type)) {
			HeadlineNewsActivity_.intent(this).start();
		} else if ("6".equals(obj.type)) {
			Utility.ToastShowShort(getString(R.string.developing));
		} else if ("2".equals(obj.type)){
			MoreClassificationMenuActivity_.intent(this)
					.skipID(obj.id)
					.start();
		}
	}

	/**
	 * userInfo must be non-null here; it is dereferenced unconditionally. Only "Y"
	 * (case-insensitive) returns true. "O" shows the second dialog, and every other value
	 * shows the first dialog with a reason, so both of those paths return false.
	 */
	private boolean isHaveCard() {
		if ("Y".equalsIgnoreCase(userInfo.check)) {
			return true;
		} else if ("O".equalsIgnoreCase(userInfo.check)) {
			dialogHintHelper2.init(260,180)
					.setTitle("提示")
					.setContentMsg("您的卡片正在审核中...")
					.setOkBtnText_Color("好的",R.color.biaoti)
					.setCancelbtnVisiable(false);
			return false;
		} else {
			String msg = "";
			if ("NO".equalsIgnoreCase(userInfo.check)) {
				msg = getString(R.string.weishenqing);
			} else if ("W".equalsIgnoreCase(userInfo.check)) {
				msg = activity.getString(R.string.cardnopay);
			} else {
				// Puts userInfo.checkreson into the rejection message.
				msg = getString(R.string.weitongguoshenhe, userInfo.checkreson);
			}
			dialogHintHelper.showProgress(msg);
			dialogHintHelper.setmIDialogCallBack(new DialogHintHelper.IDialogCallBack() {
				@Override
				public void sure() {
					// userInfo.check is read again when the user taps. "W" opens fee payment with
					// the card price. Any other value except "O" opens the profile-completion
					// page.
					if ("W".equalsIgnoreCase(userInfo.check)) {//待交费审核
						CardFeePayActivity_.intent(activity)
								.operationType(0)
								.price(userInfo.cardprice).start();

					} else if (!"O".equalsIgnoreCase(userInfo.check)) {
						CompleteInformationActivity_.intent(activity).start();
					}
				}

				@Override
				public void cancel() {
				}
			});

			return false;
		}
	}

	/**
	 * A null or empty URL shows a toast. A URL that does not start with "http" is silently
	 * ignored. "https" links pass, because they also start with "http".
	 */
	private void skipTobrowser(String title, String skipurl) {
		if (Utility.isEmptyOrNull(skipurl)) {
			Utility.ToastShowShort(getString(R.string.developing));
		} else if (skipurl.startsWith("http")) {
			TopNewsDetialActivity_.intent(this).titleStr(title).url(skipurl).start();
		}
	}

	/**
	 * Banner types "0" through "3" each open a page, using jumpid or skipUrl. Any other type does
	 * nothing.
	 */
	@Override
	public void onItemClick(int position, BannerBean model) {
		//0:跳转到商品详情，1:转向URL链接,2:转向商家详情，3:公告详情
		if ("0".equals(model.type)) {
			GoodsDetialActivity_.intent(this).goodsid(model.jumpid).start();
		}else if ("1".equals(model.type)) {
			skipTobrowser("广告详情", model.skipUrl);
		}else if ("2".equals(model.type)) {
			// Only shopid is set on the new ShopBean passed to the merchant page.
			ShopBean shopBean = new ShopBean();
			shopBean.shopid = model.jumpid;
			MerchantActivity_
					.intent(this)
					.shopBean(shopBean)
					.start();
		}else if ("3".equals(model.type)) {
			NoticeDetialActivity_.intent(this).sid(model.jumpid).start();
		}
	}

	/**
	 * Captures one goods id per hot image. The click goes to the presenter rather than straight to
	 * an activity.
	 */
	private class MyOnClickListener implements View.OnClickListener{

		private String goodsid;

		public MyOnClickListener(String id){
			goodsid = id;
		}

		@Override
		public void onClick(View v) {
            homeFPresenter.hotGoodsClick(goodsid);
		}
	}

	@ItemClick(R.id.listview)
	void listview(ShopBean item) {
		MerchantActivity_.intent(this).shopBean(item).start();
	}

	@Override
	public void setBannerView(ArrayList<BannerBean> bannerList) {
		// Clearing and refilling the same list keeps the adapter's reference valid before the
		// banner is told to redraw.
		this.bannerList.clear();
		this.bannerList.addAll(bannerList);
		layout_banner.notifyDataHasChanged();
	}

	@Override
	public void initClassification(ArrayList<ClassificationBean> classificationList) {
		// Sets a grid of four columns by two rows for each page of the category pager.
		gridViewPagerUtils.setColumnsAndRows(4,2);
		gridViewPagerUtils.InitViewPager(classificationList,mDotsLayout,serviceViewPager,this);
	}

	@Override
	public void setRecommendShop(ArrayList<ShopBean> model) {
		recommenShopListAdapter.setmDatas(model);
		recommenShopListAdapter.notifyDataSetChanged();
	}

	@Override
	public void setNotices(final ArrayList<NoticeBean> model) {
		// A null or empty list hides the whole notice bar.
		if (model == null || model.size() == 0) {
			layout_notice.setVisibility(View.GONE);
		} else {
			layout_notice.setVisibility(View.VISIBLE);
			// Each call adds one flipper child per notice without removing the existing children.
			// Every title opens the general notice list, not the notice it names.
			for (int i = 0; i < model.size(); i++) {
				NoticeBean item = model.get(i);
				// Inflated with a null parent, so the layout parameters on the item's root view
				// are not applied.
				View convertView = inflater.inflate(R.layout.item_home_notice, null);
				TextView item_notice_title = (TextView) convertView.findViewById(R.id.item_notice_title);
				item_notice_title.setText(item.title);
				item_notice_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NoticeListActivity_.intent(HomeFragment.this).start();
					}
				});
				vf.addView(convertView);
			}

		}
	}

    @Override
    public void toGoodsDetailPager(String goodsId) {
        GoodsDetialActivity_.intent(this).goodsid(goodsId).start();
    }

	@Override
	public void setHotGoods(ArrayList<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> hotGoodsList) {
		// Needs at least five items. Fewer items hide the whole section, and items after the fifth
		// are ignored. The null check covers a call that arrives when the view is not bound.
		if(hotgoodsLayout==null||hotGoodsList.size()<5) {
			if (hotgoodsLayout != null)
				hotgoodsLayout.setVisibility(View.GONE);
		}
		else {
			hotgoodsLayout.setVisibility(View.VISIBLE);
			GlideUtils.with(this).loadIntoImage(hotGoodsList.get(0).getGoodsImgUrl(),hotgoods_01);
			GlideUtils.with(this).loadIntoImage(hotGoodsList.get(1).getGoodsImgUrl(),hotgoods_02);
			GlideUtils.with(this).loadIntoImage(hotGoodsList.get(2).getGoodsImgUrl(),hotgoods_03);
			GlideUtils.with(this).loadIntoImage(hotGoodsList.get(3).getGoodsImgUrl(),hotgoods_04);
			GlideUtils.with(this).loadIntoImage(hotGoodsList.get(4).getGoodsImgUrl(),hotgoods_05);

			hotgoods_01.setOnClickListener(new MyOnClickListener(hotGoodsList.get(0).getGoodsid()));
			hotgoods_02.setOnClickListener(new MyOnClickListener(hotGoodsList.get(1).getGoodsid()));
			hotgoods_03.setOnClickListener(new MyOnClickListener(hotGoodsList.get(2).getGoodsid()));
			hotgoods_04.setOnClickListener(new MyOnClickListener(hotGoodsList.get(3).getGoodsid()));
			hotgoods_05.setOnClickListener(new MyOnClickListener(hotGoodsList.get(4).getGoodsid()));
		}
	}

	/**
	 * Releases the view that was attached in afterViews.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		homeFPresenter.detachView();

	}
}
