// Stand-in for the Baidu map SDK (not served by any registry): the answer to an indoor POI query.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
    public PoiIndoorResult(ERRORNO error) {
        super(error);
    }
}
