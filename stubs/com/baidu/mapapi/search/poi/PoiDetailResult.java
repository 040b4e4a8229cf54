// Stand-in for the Baidu map SDK (not served by any registry): the answer to a POI detail query.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private final String name;
    private final String address;

    public PoiDetailResult(ERRORNO error, String name, String address) {
        super(error);
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
