// Stand-in for the Baidu map SDK (not served by any registry): POI search. There is no geodata on
// this side, so every search is answered, asynchronously on the main thread, with an empty
// RESULT_NOT_FOUND result (SEARCH_OPTION_ERROR when the query lacks its city or centre). Nothing
// is delivered after destroy().
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OnGetPoiSearchResultListener listener;
    private volatile boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null) return false;
        boolean complete = !TextUtils.isEmpty(option.city);
        answer(complete ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.SEARCH_OPTION_ERROR,
                option.pageNum);
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null) return false;
        boolean complete = option.location != null;
        answer(complete ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.SEARCH_OPTION_ERROR,
                option.pageNum);
        return true;
    }

    private void answer(final SearchResult.ERRORNO error, final int page) {
        main.post(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener l = listener;
                if (!destroyed && l != null) l.onGetPoiResult(new PoiResult(error, null, page));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
