/*
 * Lets the user pick an address on a map and returns it to the caller as an activity result. Once
 * the views are bound, the map, a geocoder, a nearby POI search and the app-wide location service
 * are set up. Each location fix or finished map drag updates the shared point and the
 * province/city/area fields, then starts a 5 km nearby search whose results fill the list. Tapping
 * a row puts that POI's coordinates and name, plus the last region fields, into the result Intent.
 * The search button instead forwards whatever the search screen returns.
 */
package com.renranor.starofseaapp.view.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.lc.sky.R;
import com.renranor.starofseaapp.adapter.PoiResultListAdapter;
import com.renranor.starofseaapp.application.App;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.locationutils.LocationService;
import com.renranor.starofseaapp.utils.AndroidWorkaround;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

public abstract class SearchMapActivity extends BaseActivity implements OnGetPoiSearchResultListener {
    @ViewById
    Toolbar toolbar;
    @ViewById
    View left_btn;
    @ViewById
    TextView title_tv;
    @ViewById
    ImageView rightimg;
    @ViewById
    View rightimg_btn;
    @ViewById
    MapView mMapView;
    @ViewById
    ListView listview;
    private PoiSearch mPoiSearch = null;
    private BaiduMap mBaiduMap = null;
    GeoCoder mSearch = null;
    /**
     * Centre used for nearby searches: set from a location fix or from the map centre when a drag
     * finishes, and read again when a reverse-geocode result comes back.
     */
    private LatLng locationPt = null;
    @ViewById
    TextView map_bubbleText;
    @ViewById
    ImageView location_btn;
    @ViewById
    ImageView point_image;
    private PoiResultListAdapter mPoiResultListAdapter;
    private final int REQUESTCODE_SEARCH = 100;
    /**
     * Region parts written by the latest location fix or reverse-geocode result and copied into
     * the result Intent when a row is tapped; they stay null until one of those arrives.
     */
    private String province, city, area;
    private LocationService locationService;
    BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;


    /**
     * Runs once the injected views exist. The adapter starts with no data, so the list stays empty
     * until the first POI result, and init() then starts location, which drives the first search.
     */
    @AfterViews
    void afterViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("选取地址");
        left_btn.setVisibility(View.VISIBLE);
        rightimg_btn.setVisibility(View.VISIBLE);
        rightimg.setImageResource(R.mipmap.search2);
        mPoiResultListAdapter = new PoiResultListAdapter(this, null, R.layout.item_search_map);
        listview.setAdapter(mPoiResultListAdapter);

        init();
    }

    @Click
    void left_btn() {
        finish();
    }

    @Click
    void rightimg_btn() {
        SearchAddressActivity_.intent(this).startForResult(REQUESTCODE_SEARCH);
    }

    @Click
    void location_btn() {
        // The listener stops the service after its first usable fix, so restarting it here yields
        // one more fix that re-centres the map and reruns the nearby search.
        locationService.start();
    }


    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or a server-error type is ignored, and the service keeps running until a
            // usable fix arrives.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                locationService.stop();
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(0)
                        // 此处设置开发人员获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                locationPt = new LatLng(location.getLatitude(), location.getLongitude());
                //获取城市
                province = location.getProvince();
                city = location.getCity();
                area = location.getDistrict();
                // Searches within 5000 m of the fix for up to 50 results on page 0, nearest first;
                // the answer arrives in onGetPoiResult.
                mPoiSearch.searchNearby(new PoiNearbySearchOption()
                        .location(locationPt)
                        .pageCapacity(50).pageNum(0).radius(5000)
                        .sortType(PoiSortType.distance_from_near_to_far).keyword("建筑"));
                if (null != mBaiduMap) {
                    mBaiduMap.setMyLocationData(locData);
                    // Zoom level 18 centres the map closely on the fix, animated rather than
                    // jumped.
                    MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLngZoom(locationPt, 18.0f);
                    mBaiduMap.animateMapStatus(u2);
                }
            }

        }
    };

    @OnActivityResult(REQUESTCODE_SEARCH)
    void onResult(int resultCode, final Intent datas) {
        if (resultCode == Activity.RESULT_OK) {
            // The search screen's result Intent is passed through unchanged, so its extras reach
            // this screen's caller as they are; a cancelled search leaves this screen open.
            setResult(Activity.RESULT_OK, datas);
            finish();
        }
    }

    @ItemClick
    void listview(final PoiInfo mpoiInfo) {
        Intent intent = new Intent();
        final LatLng latLng = mpoiInfo.location;
        final String address = mpoiInfo.name;
        // Coordinates are sent as strings built by concatenation, e.g. latitude 22.5 becomes
        // "22.5", so the receiver must parse them back into numbers.
        intent.putExtra("Latitude", "" + latLng.latitude);
        intent.putExtra("Longitude", "" + latLng.longitude);
        intent.putExtra("address", address);
        // Region extras come from the last fix or map drag, not from the tapped POI, so they are
        // null if neither has completed yet.
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", area);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Order matters here. initUI() creates mBaiduMap before any callback can use it, and both
     * search objects get their listeners before locationService.start() can trigger a search.
     */
    private void init() {
        initUI();
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new MyGetGeoCodeResultListener());
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // The location service is shared through the application object, so this screen only
        // registers its own listener and removes it again in onDestroy.
        locationService = ((App) getApplication()).locationService;
        //注册监听
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());


        locationService.start();


    }

    private void initUI() {
        //地图初始化
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 自定义定位图标
        mCurrentMarker = null;
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setOverlookingGesturesEnabled(false);
        mUiSettings.setCompassEnabled(true);
        // 设置地图状态监听
        mBaiduMap
                .setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus) {
                        // 地图状态改变开始
                        updateMapState(1, mapStatus);
                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus mapStatus) {
                        // 地图状态改变结束
                        updateMapState(2, mapStatus);
                    }

                    @Override
                    public void onMapStatusChange(MapStatus mapStatus) {
                        // 地图状态改变中
                        updateMapState(1, mapStatus);
                    }

                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

                    }

                });
    }

    protected void updateMapState(int type, MapStatus status) {
        // Only type 2 (finish) acts. Type 1 events during a drag are ignored, so one reverse
        // geocode is sent per gesture, for the point now at the map centre.
        if (type != 1) {//1:start拖动   2:finish拖动
            locationPt = new LatLng(status.target.latitude, status.target.longitude);
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(locationPt));
        }
    }

    @Override
    protected void onStart() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        super.onStart();
    }

    /**
     * 地理编码
     */
    public class MyGetGeoCodeResultListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult arg0) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // An error or a missing POI list leaves the previous region fields and the list as
            // they were.
            if (reverseGeoCodeResult == null
                    || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR
                    || reverseGeoCodeResult.getPoiList() == null) {
                return;
            }
            String str = reverseGeoCodeResult.getAddress();//province city area(district)
            // indexOf returns -1 when "省" is missing, so province becomes the empty string and
            // city starts at index 0; a missing "市" leaves city empty, and area is looked up only
            // after the city, or is empty when no marker follows it.
            province = str.substring(0, str.indexOf("省") + 1);
            // For an address shaped AB省CD市EF区GH: 省 is at index 2, so province is AB省. 市 is at 5,
            // so city is substring(3, 6) = CD市. The 区 searched from index 6 sits at 8, so area is
            // substring(6, 9) = EF区.
            city = str.substring(str.indexOf("省") + 1, Math.max(str.indexOf("省") + 1, str.indexOf("市") + 1));
            if (str.contains("区")) {
                area = str.substring(str.indexOf("市") + 1, Math.max(str.indexOf("市") + 1, str.indexOf("区", str.indexOf("市") + 1) + 1));//包含"区"
            } else if (str.contains("县")) {
                area = str.substring(str.indexOf("市") + 1, Math.max(str.indexOf("市") + 1, str.indexOf("县", str.indexOf("市") + 1) + 1));
            } else {
                // With neither 区 nor 县 in the address, area becomes the text between the first and
                // second 市 plus 市; e.g. AB省CD市EF市GH splits into AB省CD, EF, GH and gives EF市.
                area = str.split("市")[1] + "市";
            }
            // Uses locationPt, which updateMapState set to the dragged map centre before sending
            // the reverse geocode, so the list follows the map.
            mPoiSearch.searchNearby(new PoiNearbySearchOption()
                    .location(locationPt)
                    .pageCapacity(50).pageNum(0).radius(5000)
                    .sortType(PoiSortType.distance_from_near_to_far).keyword("建筑"));
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null or not-found result empties the list so POIs from an earlier point are not
        // offered; any other error code leaves the list unchanged.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            if (mPoiResultListAdapter.getmDatas() != null) {
                mPoiResultListAdapter.setmDatas(null);
                mPoiResultListAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Clears the map overlays, then replaces the adapter data with this page of up to 50
            // POIs.
            mBaiduMap.clear();
            mPoiResultListAdapter.setmDatas(result.getAllPoi());
            mPoiResultListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // 获取Place详情页检索结果
            Toast.makeText(this, result.getName() + ": " + result.getAddress(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {


    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered before the shared service is stopped, so this screen
        // receives no further fixes. The map view is nulled after its onDestroy so it is not used
        // again.
        mPoiSearch.destroy();
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
