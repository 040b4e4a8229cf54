/*
 * Centres a Baidu map on a shop's position and shows the shop's name. The name and both
 * coordinates arrive as string extras. getShopLatLng turns the coordinates into a point, and
 * afterViews moves the map there at zoom 17. When the coordinates are missing or unreadable, a
 * toast appears and the map keeps its default view. The activity's resume, pause and destroy calls
 * are forwarded to the MapView, as the map SDK expects of its host.
 */
package com.renranor.starofseaapp.view.merchant;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lc.sky.R;
import com.renranor.starofseaapp.base.BaseActivity;
import com.renranor.starofseaapp.utils.AndroidWorkaround;
import com.zhl.library.util.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 商家位置：地图以商家坐标为中心显示
 */
@EActivity(R.layout.activity_shopmap)
public class ShopMapActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView title_tv;
    @ViewById
    View left_btn;
    @ViewById
    TextView shopname_tv;
    @ViewById
    MapView mMapView;

    /**
     * 商家名称
     */
    @Extra
    String shopname;
    /**
     * 商家纬度
     */
    @Extra
    String endLatitude;
    /**
     * 商家经度
     */
    @Extra
    String endLongitude;

    private BaiduMap mBaiduMap;

    @AfterViews
    void afterViews() {
        // The action bar can be absent depending on the theme, hence the null check before hiding
        // its title and up arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        title_tv.setText("商家位置");
        left_btn.setVisibility(View.VISIBLE);
        // A null or empty name is shown as a blank line rather than the text "null".
        shopname_tv.setText(Utility.isEmptyOrNull(shopname) ? "" : shopname);

        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        LatLng shopPt = getShopLatLng();
        if (shopPt == null) {
            Utility.ToastShowShort("没有商家坐标");
            // Returning here skips setMapStatus, so the map stays at its default position.
            return;
        }
        // Centre and zoom are applied in one status update.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(shopPt, 17.0f));
    }

    /**
     * The coordinates arrive as text; a missing or unreadable one gives null.
     */
    private LatLng getShopLatLng() {
        if (Utility.isEmptyOrNull(endLatitude) || Utility.isEmptyOrNull(endLongitude)) {
            return null;
        }
        try {
            // Latitude goes first, as LatLng expects. Trimming lets " 31.2 " parse as 31.2, while
            // text like "abc" throws and ends up as null.
            return new LatLng(Double.parseDouble(endLatitude.trim()), Double.parseDouble(endLongitude.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Click
    void left_btn() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because the view is bound by lookup and may be missing from the layout.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mMapView != null) {
            // The map is paused before super.onPause and destroyed before super.onDestroy, so it
            // is shut down while the activity is still intact.
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }
}
