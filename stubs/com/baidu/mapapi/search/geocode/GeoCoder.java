// Stand-in for the Baidu map SDK (not served by any registry): geocoding. Its only geodata is the
// centre of each city the app's address picker offers: a query in one of them is answered with
// that centre, any other with RESULT_NOT_FOUND (SEARCH_OPTION_ERROR for an incomplete query),
// asynchronously on the main thread. Reverse geocoding finds nothing. Nothing is delivered after
// destroy().
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.HashMap;
import java.util.Map;

public class GeoCoder {
    private static final Map<String, LatLng> CITY_CENTRES = new HashMap<>();

    static {
        CITY_CENTRES.put("北京市", new LatLng(39.9042, 116.4074));
        CITY_CENTRES.put("上海市", new LatLng(31.2304, 121.4737));
        CITY_CENTRES.put("广州市", new LatLng(23.1291, 113.2644));
        CITY_CENTRES.put("深圳市", new LatLng(22.5431, 114.0579));
        CITY_CENTRES.put("杭州市", new LatLng(30.2741, 120.1551));
        CITY_CENTRES.put("宁波市", new LatLng(29.8683, 121.5440));
        CITY_CENTRES.put("南京市", new LatLng(32.0603, 118.7969));
        CITY_CENTRES.put("苏州市", new LatLng(31.2990, 120.5853));
        CITY_CENTRES.put("武汉市", new LatLng(30.5928, 114.3055));
        CITY_CENTRES.put("成都市", new LatLng(30.5728, 104.0668));
        CITY_CENTRES.put("福州市", new LatLng(26.0745, 119.2965));
        CITY_CENTRES.put("厦门市", new LatLng(24.4798, 118.0894));
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns whether the query was accepted; the answer comes to the listener. */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) return false;
        final LatLng centre = option.city == null ? null : CITY_CENTRES.get(option.city);
        final SearchResult.ERRORNO error = TextUtils.isEmpty(option.address)
                ? SearchResult.ERRORNO.SEARCH_OPTION_ERROR
                : centre == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        final String address = option.address;
        main.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetGeoCodeResult(new GeoCodeResult(error, address,
                            error == SearchResult.ERRORNO.NO_ERROR ? centre : null));
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null) return false;
        final SearchResult.ERRORNO error = option.location == null
                ? SearchResult.ERRORNO.SEARCH_OPTION_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        main.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(error, option.location, null, null));
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
