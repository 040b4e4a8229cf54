// Stand-in for the Baidu map SDK (not served by any registry): geocoding. There is no geodata on
// this side, so every query is answered, asynchronously on the main thread, with
// RESULT_NOT_FOUND (or SEARCH_OPTION_ERROR for an incomplete query). Nothing is delivered after
// destroy().
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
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
        final SearchResult.ERRORNO error = TextUtils.isEmpty(option.address)
                ? SearchResult.ERRORNO.SEARCH_OPTION_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        final String address = option.address;
        main.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) l.onGetGeoCodeResult(new GeoCodeResult(error, address, null));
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
