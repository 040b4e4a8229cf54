/*
 * Lets the user pick an address and returns it to the calling screen: Baidu location finds the
 * current city, city POI search lists places in the chosen city, and a tapped place is
 * reverse-geocoded into province, city and area. afterViews builds the city-picker list and starts
 * location; the first location fix runs a default search and enables keyword searches from the
 * text box. Work off the main thread (the province XML parse) and the location callback reach the
 * views through mHandler's numbered messages. The POI result fills the list, a list tap starts the
 * reverse geocode, and that result sets the activity result and finishes.
 */
package com.renranor.starofseaapp.view.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lc.sky.R;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.recycleradapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.mcxtzhang.indexlib.recycleradapter.OnItemClickListener;
import com.mcxtzhang.indexlib.recycleradapter.ViewHolder;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.renranor.starofseaapp.adapter.CityAdapter;
import com.renranor.starofseaapp.adapter.PoiResultListAdapter;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.bean.CityBean;
import com.renranor.starofseaapp.bean.CityHeaderBean;
import com.renranor.starofseaapp.bean.CityModel;
import com.renranor.starofseaapp.bean.DistrictModel;
import com.renranor.starofseaapp.bean.ProvinceModel;
import com.renranor.starofseaapp.decoration.DividerItemDecoration;
import com.renranor.starofseaapp.locationutils.LocationService;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.renranor.starofseaapp.utils.XmlParserHandler;
import com.zhl.library.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * AndroidAnnotations generates the concrete subclass of this abstract activity, which does the
 * view injection and runs the annotated methods.
 */
@EActivity
@OptionsMenu(R.menu.menu_search_address)
public abstract class SearchAddressActivity extends BaseActivity implements OnGetPoiSearchResultListener {
	@ViewById
	Toolbar toolbar;// 标题栏
	@ViewById
	ListView listview;//地址信息列表
	@ViewById
	EditText search_edt;//搜索地址关键字输入框
	@ViewById
	FrameLayout mainLayout;//主界面布局
	@ViewById
	FrameLayout cityLayout;//城市布局
	@ViewById
	TextView city_tv;//城市按钮
	@ViewById
	RecyclerView recycleView ;//城市列表
	@ViewById
	IndexBar indexBar;//索引条
	@ViewById
	TextView tvSideBarHint;
	private Context mContext;
	private LinearLayoutManager mManager;
	private CityAdapter mAdapter;
	/**
	 * Index source shared by the IndexBar and the suspension decoration: the located-city header
	 * bean first, then the sorted city beans appended by message 1003.
	 */
	private List<BaseIndexPinyinBean> mSourceDatas;
	private List<CityHeaderBean> mHeaderDatas;
	private List<CityBean> mBodyDatas;
	private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
	private SuspensionDecoration mDecoration;
	private PoiSearch mPoiSearch = null;
	/**
	 * locationPt is the last fix; selectlatLng is the tapped POI's position, which the
	 * reverse-geocode callback writes into the result.
	 */
	private LatLng locationPt = null, selectlatLng;
	private PoiResultListAdapter mPoiResultListAdapter;
	/**
	 * Page number for every city search; the shown code never changes it, so each search asks for
	 * the first page of 50.
	 */
	private int load_Index = 0;
	/**
	 * Stays false until the first usable location fix, so typing before then starts no search.
	 */
	private boolean isPrepared=false;
	/**
	 * city, area and province drive the searches and are overwritten with the parsed address
	 * before returning; the cur* values keep the located place so tapping the header can restore
	 * it.
	 */
	private String city, area, province, curCity, curArea, curProvince,selectaddress;
	GeoCoder mSearch = null;
	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views. Codes: 1001 shows the city in the title, 1002 puts the located city into the header,
	 * 1003 installs the parsed city list, 1004 shows the result list instead of the city picker.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Map<Integer,String> map = (Map<Integer, String>) msg.obj;
			switch (msg.what) {
				case 1001:
					city_tv.setText(city);
					break;
				case 1002:
					// The header list holds only the located-city bean, added in init, so index 0
					// is always that bean.
					CityHeaderBean cityHeaderBean = mHeaderDatas.get(0);
					cityHeaderBean.getCityList().clear();
					cityHeaderBean.getCityList().add(city);
					mHeaderAdapter.notifyItemChanged(0);
					break;
				case 1003:
					indexBar.getDataHelper().sortSourceDatas(mBodyDatas);
					mAdapter.setDatas(mBodyDatas);
					mHeaderAdapter.notifyDataSetChanged();
					// Appended after the header bean, so the header keeps position 0 in the index
					// source.
					mSourceDatas.addAll(mBodyDatas);
					indexBar.setmSourceDatas(mSourceDatas)
							.invalidate();
					mDecoration.setmDatas(mSourceDatas);
					break;
				case 1004:
					mainLayout.setVisibility(View.VISIBLE);
					cityLayout.setVisibility(View.GONE);
					break;
			}
		}
	};

	/**
	 * 所有省
	 */
	private List<ProvinceModel> provinceList = null;
	/**
	 * 定位结果监听
	 */
	private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// On a null, server-error or city-less result the service keeps running, so a later
			// callback can still deliver a position.
			if (location == null || location.getLocType() == BDLocation.TypeServerError
					|| location.getCity() == null) {
				return;
			}
			// Stopping after the first usable fix keeps later fixes from overwriting a city the
			// user has picked and from repeating the default search.
			locationService.stop();
			locationPt = new LatLng(location.getLatitude(), location.getLongitude());
			curProvince = location.getProvince();
			curCity = location.getCity();
			curArea = location.getDistrict();
			province=curProvince;
			city = curCity;
			area = curArea;
			// Keyword searches from the text box are allowed from here on, since city is now set.
			isPrepared=true;
			//拿到城市和区域，给标题栏赋名，搜索框提示
			mHandler.sendEmptyMessage(1001);
			mHandler.sendEmptyMessage(1002);
			//第一次默认搜索全城小区地址
			mPoiSearch.searchInCity(((new PoiCitySearchOption())
					.city(city)
					.keyword("小区")
					.pageNum(load_Index)
					.pageCapacity(50)));
		}
	};
	//核心辅助类
	private LocationService locationService;

	/**
	 * Runs after view injection. The progress view started here stays up until a POI result
	 * arrives.
	 */
	@AfterViews
	void afterViews() {
		inflater = getLayoutInflater();
		setProgrssLayout(mainLayout);

		isPrepared=false;
		if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
			AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		mPoiResultListAdapter=new PoiResultListAdapter(this, null, R.layout.item_search_map);
		listview.setAdapter(mPoiResultListAdapter);
		startProgress();
		mContext=this;
		init();
	}
	/**
	 * Builds the city picker (header, adapter, sticky titles, index bar), starts the background
	 * city load, then creates the geocoder and POI search before starting location, so both exist
	 * when the first fix arrives.
	 */
	private void init(){
		mManager = new LinearLayoutManager(this);
		recycleView .setLayoutManager(mManager);
		mSourceDatas = new ArrayList<>();


		//Header部分包含当前定位城市
		mHeaderDatas = new ArrayList<>();
		List<String> hotCities = new ArrayList<>();
		// Placeholder shown until message 1002 replaces it with the located city; the header click
		// checks for this exact text.
		hotCities.add("定位中");
		CityHeaderBean hotCityBean = new CityHeaderBean(hotCities, "定位城市", "↑");
		mHeaderDatas.add(hotCityBean);

		mSourceDatas.addAll(mHeaderDatas);

		mAdapter = new CityAdapter(this, R.layout
				.item_select_city, mBodyDatas);

		// Picking a city clears the area, returns to the result list and searches that city with
		// the typed text, or "小区" when the box is empty.
		mAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view, Object o, int position) {
				CityBean cityBean = mBodyDatas.get(position-1);
				city = cityBean.getCity();
				province=cityBean.getProvince();
				area="";
				mHandler.sendEmptyMessage(1001);
				mHandler.sendEmptyMessage(1004);
				String key=search_edt.getText().toString();
				startProgress();
				mPoiSearch.searchInCity(new PoiCitySearchOption()
						.city(city).keyword(Utility.isEmptyOrNull(key)?"小区":key)
						.pageNum(load_Index).pageCapacity(50));
			}

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
				return false;
			}
		});
		mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
			@Override
			protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
				switch (layoutId) {
					case R.layout.item_select_city:
						CityHeaderBean cityHeaderBean = (CityHeaderBean) o;
						if (cityHeaderBean.getCityList() != null && cityHeaderBean.getCityList().size() > 0) {
							holder.setText(R.id.tvCity, cityHeaderBean.getCityList().get(0));
						}
						holder.getConvertView().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// While the placeholder is still shown there is no city to search,
								// so only a toast appears.
								if ("定位中".equals(cityHeaderBean.getCityList().get(0))) {
									Utility.ToastShowShort("正在定位中...");
								} else {
									// Restores the located province and area along with the
									// header's city before searching.
									province=curProvince;
									area = curArea;
									city = cityHeaderBean.getCityList().get(0);
									mHandler.sendEmptyMessage(1001);
									mHandler.sendEmptyMessage(1004);
									String key = search_edt.getText().toString();
									startProgress();
									mPoiSearch.searchInCity(new PoiCitySearchOption()
											.city(city).keyword(Utility.isEmptyOrNull(key) ? "小区" : key)
											.pageNum(load_Index).pageCapacity(50));
								}
							}
						});
						break;
				}
			}
		};


		mHeaderAdapter.setHeaderView(0, R.layout.item_select_city, mHeaderDatas.get(0));

		recycleView .setAdapter(mHeaderAdapter);

		//如果add两个，那么按照先后顺序，依次渲染。
		mDecoration = new SuspensionDecoration(this, mSourceDatas)
				.setmTitleHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,35f,getResources().getDisplayMetrics()))
				.setColorTitleBg(0xffefefef)
				.setTitleFontSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16f,getResources().getDisplayMetrics())  )
				.setColorTitleFont(mContext.getResources().getColor(android.R.color.black))
				.setHeaderViewCount( mHeaderAdapter.getHeaderViewCount()-mHeaderDatas.size());
		recycleView .addItemDecoration(mDecoration);

		recycleView .addItemDecoration(new DividerItemDecoration(mContext, 1));

		tvSideBarHint = ((TextView) findViewById(R.id.tvSideBarHint));//HintTextView
		indexBar = ((IndexBar) findViewById(R.id.indexBar));//IndexBar
		indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
				.setNeedRealIndex(true)//设置需要真实的索引
				.setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
				.setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size());
		// Returns at once; the list is filled later through message 1003.
		initDatas();
		// 创建检索对象
		mSearch = GeoCoder.newInstance();
		// 设置查询结果监听者
		mSearch.setOnGetGeoCodeResultListener(new MyGetGeoCodeResultListener());
		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		// 设置查询结果监听者
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		//定位初始化，获取locationservice实例
		locationService = ((App) getApplication()).locationService;
		//注册监听
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService
				.getDefaultLocationClientOption());
		locationService.start();// 定位SDK //start之后会默认发起一次定位请求，开发者无须判断isstart并主动调用request

	}

	/**
	 * Runs on a background thread under the id that onDestroy cancels. Each city and each of its
	 * districts becomes a separate flat entry holding only a name, and the main thread sorts and
	 * shows them.
	 */
	@Background(id = "initDatas")
	void initDatas() {
		initProvinceDatas();
		mBodyDatas = new ArrayList<>();
		for (ProvinceModel province : provinceList) {
			List<CityModel> cityList = province.getCityList();
			for (CityModel cityModel : cityList) {
				CityBean cityBean = new CityBean();
				cityBean.setCity(cityModel.getName());
				mBodyDatas.add(cityBean);

				List<DistrictModel> districtList = cityModel.getDistrictList();
				for (DistrictModel districtModel : districtList) {
					CityBean cityBean2 = new CityBean();
					cityBean2.setCity(districtModel.getName());
					mBodyDatas.add(cityBean2);
				}
			}
		}
		mHandler.sendEmptyMessage(1003);
	}
	/**
	 * Parses the bundled province_data.xml with SAX into provinceList. Any failure is only
	 * printed, leaving provinceList as it was.
	 */
	protected void initProvinceDatas()
	{
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			provinceList = handler.getDataList();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Releases the POI search and detaches the location listener before the activity goes away,
	 * then cancels the city-loading task, allowing it to be interrupted.
	 */
	@Override
	protected void onDestroy() {
		mPoiSearch.destroy();
		locationService.unregisterListener(mListener);
		locationService.stop();
		super.onDestroy();
		BackgroundExecutor.cancelAll("initDatas", true);
	}
	/**
	 * Closes without setting a result.
	 */
	@OptionsItem(R.id.cancel_btn)
	void right_btn() {
		finish();
	}
	/**
	 * Switches between the result list and the city picker.
	 */
	@OptionsItem(R.id.city_layout)
	void city_layout(){
		if(cityLayout.getVisibility()==View.GONE){
			mainLayout.setVisibility(View.GONE);
			cityLayout.setVisibility(View.VISIBLE);
		}else {
			mainLayout.setVisibility(View.VISIBLE);
			cityLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Each text change searches the current city again, from the first page, with the raw text.
	 * Unlike the city-pick paths it does not fall back to "小区" when the box is empty.
	 */
	@TextChange
	void search_edt(CharSequence cs, int start,int before,int count){
		if(isPrepared) {
			mPoiSearch.searchInCity(((new PoiCitySearchOption())
					.city(city)
					.keyword(cs.toString())
					.pageNum(load_Index)
					.pageCapacity(50)));
			mHandler.sendEmptyMessage(1004);
		}
	}
	/**
	 * Stores the tapped place first because the reverse-geocode callback reads selectlatLng and
	 * selectaddress when it builds the result.
	 */
	@ItemClick
	void listview(PoiInfo mpoiInfo){
		selectlatLng=mpoiInfo.location;
		selectaddress=mpoiInfo.name;
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(selectlatLng));
	}
	/**
	 * 获取POI搜索结果，包括searchInCity，searchNearby，searchInBound返回的搜索结果
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// On no result, shows the empty state and clears the list only if it holds data, so a
		// stale list does not stay under the message.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			showEmpty("未找到结果");
			if (mPoiResultListAdapter.getmDatas() != null) {
				mPoiResultListAdapter.setmDatas(null);
				mPoiResultListAdapter.notifyDataSetChanged();
			}
			return;
		}
		// On success the progress view ends and the list shows every POI on the returned page.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			endProgress();
			mPoiResultListAdapter.setmDatas(result.getAllPoi());
			mPoiResultListAdapter.notifyDataSetChanged();
			return;
		}
		// Ambiguous-keyword results and any other error codes leave the list and the progress view
		// as they are.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			return;
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

	}

	/**
	 * Toasts the place's name and address, or a not-found message on any error.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(SearchAddressActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(SearchAddressActivity.this,
					result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Only reverse geocoding is used; forward geocode results are ignored.
	 */
	public class MyGetGeoCodeResultListener implements OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// A failed lookup returns without setting a result, so the screen stays open.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR
					|| result.getPoiList() == null) {
				return;
			}
			String s = result.getAddress();
			// 自治区地址没有“省”字，省份截到“自治区”为止
			int provinceEnd = s.indexOf("省") + 1;
			// Example "广西壮族自治区南宁市...": no 省, 自治区 at index 4 comes before 市, so provinceEnd becomes
			// 7 and province is "广西壮族自治区".
			if (provinceEnd == 0 && s.indexOf("自治区") >= 0 && s.indexOf("自治区") < s.indexOf("市")) {
				provinceEnd = s.indexOf("自治区") + 3;
			}
			//截取省份
			province = s.substring(0, provinceEnd);
			//截取城市
			city = s.substring(provinceEnd, s.indexOf("市") + 1);
			//截取区域
			if (s.indexOf("区", s.indexOf("市") + 1) >= 0) {
				area = s.substring(s.indexOf("市") + 1, s.indexOf("区", s.indexOf("市") + 1) + 1);
			} else {
				if (s.contains("县")) {
					// Without a 区 after the first 市, the area runs up to and including the first
					// 县.
					area = s.substring(s.indexOf("市") + 1, s.indexOf("县") + 1);
				} else {
					// Reached only when the address has no 区 after its first 市 and no 县. The text
					// after the first 市 plus a new 市 becomes the area; with nothing after that 市,
					// split drops the trailing empty part and pt[1] throws.
					String[] pt = s.split("市");
					area = pt[1] + "市";
				}
			}
			// Coordinates are sent as strings built by concatenation, along with the tapped
			// place's name and the parsed address parts.
			Intent intent = new Intent();
			intent.putExtra("Latitude",selectlatLng.latitude+"");
			intent.putExtra("Longitude",selectlatLng.longitude+"");
			intent.putExtra("address",selectaddress);
			intent.putExtra("province", province);
			intent.putExtra("city", city);
			intent.putExtra("area", area);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
