// Stand-in for the Baidu map SDK (not served by any registry): the answer to a POI search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> allPoi;
    private final int currentPageNum;

    public PoiResult(ERRORNO error, List<PoiInfo> allPoi, int currentPageNum) {
        super(error);
        this.allPoi = allPoi;
        this.currentPageNum = currentPageNum;
    }

    /** The POIs of this page, or null when there are none. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    /**
     * Counts only this page's list, unlike the map SDK, which gives the total over all pages.
     */
    public int getTotalPoiNum() {
        return allPoi == null ? 0 : allPoi.size();
    }
}
