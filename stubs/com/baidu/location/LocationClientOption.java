// Stand-in for the Baidu location SDK (not served by any registry): settings of a location request.
// They are kept and read back; the stand-in client has no positioning to apply them to.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean isNeedAddress;
    private boolean isNeedLocationDescribe;
    private boolean isNeedLocationPoiList;
    private boolean isNeedAltitude;
    private boolean needDeviceDirect;
    private boolean locationNotify;
    private boolean ignoreKillProcess = true;
    private boolean ignoreCacheException = true;
    private boolean openGps;
    private boolean enableSimulateGps;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        locationMode = other.locationMode;
        coorType = other.coorType;
        scanSpan = other.scanSpan;
        isNeedAddress = other.isNeedAddress;
        isNeedLocationDescribe = other.isNeedLocationDescribe;
        isNeedLocationPoiList = other.isNeedLocationPoiList;
        isNeedAltitude = other.isNeedAltitude;
        needDeviceDirect = other.needDeviceDirect;
        locationNotify = other.locationNotify;
        ignoreKillProcess = other.ignoreKillProcess;
        ignoreCacheException = other.ignoreCacheException;
        openGps = other.openGps;
        enableSimulateGps = other.enableSimulateGps;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    /** Interval between reports in ms; below 1000 means one report per request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        isNeedLocationDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        isNeedLocationPoiList = need;
    }

    public void setIsNeedAltitude(boolean need) {
        isNeedAltitude = need;
    }

    public void setNeedDeviceDirect(boolean need) {
        needDeviceDirect = need;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        ignoreCacheException = ignore;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setEnableSimulateGps(boolean enable) {
        enableSimulateGps = enable;
    }
}
