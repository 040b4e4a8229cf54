// Stand-in for the Baidu map SDK (not served by any registry): the answer to a reverse
// geocoding query.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final String address;
    private final LatLng location;
    private final List<PoiInfo> poiList;

    public ReverseGeoCodeResult(ERRORNO error, LatLng location, String address, List<PoiInfo> poiList) {
        super(error);
        this.location = location;
        this.address = address;
        this.poiList = poiList;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    /** Points of interest near the position, or null when there are none. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
