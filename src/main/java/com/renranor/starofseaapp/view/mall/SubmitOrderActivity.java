/*
 * Confirms a cart selection before payment: the goods list passed in the intent is shown and
 * priced on screen, the user's default delivery address is fetched in the background, and the
 * settle button sends the order. Both server requests report back through
 * serverDaoRequestListener, which routes each response to mHandler with its own code. The handler
 * then fills in the address or opens the payment screen with the new order number. Submitting
 * needs an address, so either the default fetch or the address picker must set addressBean first.
 */
package com.renranor.starofseaapp.view.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.SubmitOrderGoodsAdapter;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.AddressBean;
import com.renranor.starofseaapp.bean.ShopCartChildBean;
import com.renranor.starofseaapp.entities.UserInfoEntity;
import com.renranor.starofseaapp.server.IServerDaoRequestListener;
import com.renranor.starofseaapp.server.SCallBackUtil;
import com.renranor.starofseaapp.server.ServerDao;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.BigDecimalUtils;
import com.renranor.starofseaapp.utils.DataUtils;
import com.renranor.starofseaapp.utils.DialogProgressHelper;
import com.renranor.starofseaapp.view.address.AddressManageActivity_;
import com.zhl.library.util.Utility;
import com.zhl.library.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 确认订单、
 */
@EActivity(R.layout.activity_submitorder)
public class SubmitOrderActivity extends BaseActivity implements
		IServerDaoRequestListener {
	/**
	 * Filled from the "goodsList" intent extra; every price and the order request come from it, so
	 * it must be present before the views are set up.
	 */
	@Extra("goodsList")
	ArrayList<ShopCartChildBean> goodsList;
	@ViewById
	FrameLayout mainLayout;
	@ViewById
	LinearLayout deliveryCost_layout, packCost_layout;
	@ViewById
	TextView totalPrice_tv, total_tv, coupon_tv, deliveryMethod_tv,
			packMehtod_tv, goodsPrice_tv, address_tv, deliveryCost_tv,
			packCost_tv, privileges_tv,title_tv;
	@ViewById
	TextView settle_btn;
	@ViewById
	NoScrollListView goodsListiew;
	@ViewById
	View left_btn;
	@ViewById
	Toolbar toolbar;
	@Bean
	ServerDao mServerDao;
	@Bean
	DialogProgressHelper mDialogProgressHelper;
	@Bean
	BigDecimalUtils mBigDecimalUtils;
	@Bean
	UserInfoEntity userInfo;

	private SubmitOrderGoodsAdapter goodsAdapter;
	// 请求码
	private final int REQUESTCODE_ADDR = 1;
	private int limitcount = 0;
	private int deliveryMethod = 0; // 配送方式，默认0
	private int packMehtod = 0;
	private double deliveryCost; // 配送费用，默认0
	private double packCost;// 包装费用，默认0
	private double goodsPrice; // 商品总价
	private double totalPrice; // 总价
	private double m_y_money;
	/**
	 * Stays null until the default-address response or the address picker sets it; settle_btn
	 * refuses to submit while it is null.
	 */
	private AddressBean addressBean = null;

	/** 处理接口回调 */
	private Handler mHandler = new Handler() {
		// Created on the thread that creates the activity, so results from the background requests
		// can update views here. Cases 1 and 2 carry error text under "ERRORDESTRIPTION", and
		// codes 1003 and 1004 are the ones attached in serverDaoRequestListener.
		@SuppressWarnings({"rawtypes"})
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Map dataMap = (Map) msg.obj;
			switch (msg.what) {
			case 1: // 后台数据错误信息回调
				mDialogProgressHelper.cancelProgress();
				if (null != dataMap) {
					String errorCode = String.valueOf(dataMap
							.get("ERRORDESTRIPTION"));
					// The error text replaces the page content through showEmpty rather than a
					// toast, and the loading layout is not ended in this case.
					showEmpty(errorCode);
				}
				break;
			case 2:
				endProgress();
				mDialogProgressHelper.cancelProgress();
				if (dataMap != null) {
					String error = String.valueOf(dataMap.get("ERRORDESTRIPTION"));
					Utility.ToastShowShort(error);
				}
				break;

			case 1003://提交订单
				mDialogProgressHelper.cancelProgress();
				if (dataMap != null) {
                    String no = DataUtils.getInstance().Obj2String(
                            dataMap.get("m_orderno"));
					// The payment screen gets the total computed on this screen, not an amount
					// from the response. This screen then closes, so going back does not return to
					// an order already placed.
					MallPayActivity_.intent(SubmitOrderActivity.this)
                            .totalPrice(totalPrice).orderno(no).start();
					finish();
				}
				break;

			case 1004://获取默认地址信息
				mDialogProgressHelper.cancelProgress();
				endProgress();
				if (dataMap != null) {
					// Only the first entry is used; an empty or missing MYADDRESS list leaves the
					// address unset.
					List datalist = (List) dataMap.get("MYADDRESS");
					if (datalist == null || datalist.isEmpty()) {
						break;
					}
					Map listMap = (Map) datalist.get(0);
					if (addressBean == null) {
						addressBean = new AddressBean();
					}
					addressBean.name = DataUtils.getInstance().Obj2String(
							listMap.get("m_name"));
					addressBean.phone = DataUtils.getInstance().Obj2String(
							listMap.get("m_telphone"));
					addressBean.detial = DataUtils.getInstance().Obj2String(
							listMap.get("m_address"));
					addressBean.Latitude = DataUtils.getInstance().Obj2String(
							listMap.get("m_lat"));
					addressBean.Longitude = DataUtils.getInstance().Obj2String(
							listMap.get("m_lng"));
					addressBean.id = DataUtils.getInstance().Obj2String(
							listMap.get("m_id"));

                    // Stored addresses separate their parts with "::", which become spaces only
                    // for display; the bean keeps the raw text.
                    address_tv.setText(addressBean.detial.replace("::", " "));
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Order matters: the goods price is summed before initTotalPrice copies it. The loading shown
	 * by startProgress is ended by the handler's case 2 or 1004.
	 */
	@AfterViews
	void afterViews() {
		inflater = getLayoutInflater();
		setProgrssLayout(mainLayout);
		startProgress();
		//覆盖toolbar
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		title_tv.setText("确认订单");
		// 设备带导航栏时调整布局
		if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
			AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
		}

		// 设置商品数据
		goodsAdapter = new SubmitOrderGoodsAdapter(this, goodsList,
                R.layout.item_submiteorder_goods);
		goodsListiew.setAdapter(goodsAdapter);
		// 设置商品总价格
		setGoodsPrice();
		//获取默认收货地址
		OrderGetdefaultAddess();
		//设置总价
        initTotalPrice();
    }

	/**
	 * 设置商品总价格
	 */
	private void setGoodsPrice() {
		// Resetting first keeps a repeated call from adding onto an earlier sum.
		goodsPrice = 0;
		// Each line adds the price of its selected standard times its count; for example 12.5 × 2
		// + 3 × 1 = 28.0.
		for (int i = 0; i < goodsList.size(); i++) {
			// 每个商品的价格
			goodsPrice +=  goodsList.get(i).getGoodsitemEntity().getSelectStandard().getPrice() * goodsList.get(i).getGoodsNum();
		}
		goodsPrice_tv.setText("￥"
				+ mBigDecimalUtils.formatCommaAnd2Point(goodsPrice));
	}



	@SuppressLint("DefaultLocale")
	private void initTotalPrice() {

		// The total is just the goods sum and the delivery and packing fields are not added, so
		// both total labels show the same amount.
		totalPrice = goodsPrice;
		total_tv.setText("￥"
				+ mBigDecimalUtils.formatCommaAnd2Point(totalPrice));
		totalPrice_tv.setText("￥"
				+ mBigDecimalUtils.formatCommaAnd2Point(totalPrice));
	}

	/**
	 * 地址管理
	 */
	@Click(R.id.address_layout)
	void address_layout() {
		// The address screen is opened with Type(1), and its result comes back to onAddrResult
		// under the same request code.
		AddressManageActivity_.intent(this).Type(1).startForResult(REQUESTCODE_ADDR);
	}

    @OnActivityResult(REQUESTCODE_ADDR)
    void onAddrResult(int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; on cancel the current address stays. A picked address replaces
        // the whole bean, including any default already loaded.
        if (resultCode == -1) {
			addressBean = (AddressBean) data.getSerializableExtra("ADDRESS");
			address_tv.setText(addressBean.detial.replace("::", " "));
        }
    }

	@Click(R.id.left_btn)
	void left_btn() {
		finish();
	}

	@Click(R.id.settle_btn)
	void settle_btn() {
        // Blocks submission without an address, because submitOrder reads the address name, phone
        // and detail directly.
        if (addressBean == null) {
			Utility.ToastShowShort("请选择收货地址");
            return;
        }
		// The dialog stays up until the handler's 1003 case or an error case cancels it.
		mDialogProgressHelper.showProgress("订单提交中...");
		submitOrder();
	}

	/**
	 * 获取默认送货地址
	 */
	@Background
	void OrderGetdefaultAddess() {
		// Sent with the stored user id and session; the response is delivered to
		// serverDaoRequestListener under the method name "ORDERGETDEFAULTADDRESS".
		Map<String,Object> datamap = new HashMap<>();
		datamap.put("JUDGEMETHOD", "ORDERGETDEFAULTADDRESS");
		datamap.put("m_uid", userInfo.userid);
		datamap.put("m_session", userInfo.session);
		mServerDao.ServerRequestCallback(datamap, this);
	}

	/**
	 * 提交订单
	 */
	@Background
	void submitOrder() {
		//数据处理
			String[] goods = new String[goodsList.size()];
			String[] goos = new String[goodsList.size()];
			String[] nums = new String[goodsList.size()];
			String[] odnums = new String[goodsList.size()];
			// Builds four arrays in step with goodsList, so index i in each refers to the same
			// cart line: goods id, selected standard id, quantity as text, and cart id.
			for (int i = 0; i < goodsList.size(); i++){
				ShopCartChildBean childBean = goodsList.get(i);
				goods[i] = childBean.getGoodsitemEntity().getGoodsid();
				goos[i] = childBean.getGoodsitemEntity().getSelectStandard().getId();
				nums[i] = ""+ childBean.getGoodsNum();
				odnums[i] = childBean.getCartid();
			}
			Map maps = new HashMap<>();
			maps.put("JUDGEMETHOD", "ORDERSUBMIT");
			maps.put("m_uid", userInfo.userid);
			// The delivery address is sent as one string of name, phone and detail joined by
			// spaces.
			maps.put("m_psaddress", addressBean.name + " " + addressBean.phone + " " + addressBean.detial);
			//totalPrice 总价
			maps.put("m_shifu", mBigDecimalUtils.formatCommaAnd2Point(totalPrice));
			maps.put("m_goodsid", goods);
			maps.put("m_goodsguigeid", goos);
			maps.put("m_goodsnum", nums);
			maps.put("m_cardids", odnums);
			maps.put("m_usertel", userInfo.phone);
			mServerDao.ServerRequestCallback(maps, this);
	}

	@Override
	public void serverDaoRequestListener(Map<String, Object> mapsub,
			String methodName, int Type) {
		// The method name decides which code is attached to the response before SCallBackUtil
		// passes it on with mHandler: 1003 for submission, 1004 for the default address.
		if ("ORDERSUBMIT".equals(methodName)) {
			SCallBackUtil.getInstance().builder(mapsub, Type, mHandler, 2)
					.addArguments(1003).build(2);
        } else if ("ORDERGETDEFAULTADDRESS".equals(methodName)) {
			SCallBackUtil.getInstance().builder(mapsub, Type, mHandler, 2)
					.addArguments(1004).build(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		// These ids match the task ids the background wrappers use, so requests still queued or
		// running for this screen are cancelled when it is destroyed.
		BackgroundExecutor.cancelAll("submitOrder", true);
		BackgroundExecutor.cancelAll("OrderGetdefaultAddess", true);
	}
}
