// Stand-in for the Baidu map SDK (not served by any registry): the map model behind a MapView.
// There are no map tiles; it keeps the map status (centre and zoom), the own-location layer and
// the UI switches, and tells the status listener when the status changes by an animation or by a
// drag on the MapView.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    /** Reason codes passed to OnMapStatusChangeListener.onMapStatusChangeStart(status, reason). */
    public static final int REASON_GESTURE = 1;
    public static final int REASON_API_ANIMATION = 2;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** Moves at once, without listener calls. */
    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        status = update.applyTo(status);
        view.invalidate();
    }

    /** Moves to the new status and reports start, change and finish to the listener, later. */
    public void animateMapStatus(final MapStatusUpdate update) {
        if (update == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusListener;
                if (l != null) {
                    l.onMapStatusChangeStart(status);
                    l.onMapStatusChangeStart(status, REASON_API_ANIMATION);
                }
                // The jump is one step with a single onMapStatusChange call, unlike the map SDK,
                // which animates over several frames and reports each one.
                status = update.applyTo(status);
                view.invalidate();
                if (l != null) {
                    l.onMapStatusChange(status);
                    l.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    /** Removes all overlays; this map draws none besides the own-location layer. */
    public void clear() {
        view.invalidate();
    }

    // ---- drag support for MapView ----

    void gestureStart() {
        OnMapStatusChangeListener l = statusListener;
        if (l != null) {
            l.onMapStatusChangeStart(status);
            l.onMapStatusChangeStart(status, REASON_GESTURE);
        }
    }

    /** Pans by a pixel offset (a drag of dx, dy moves the centre the opposite way). */
    void gesturePan(float dx, float dy) {
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, status.zoom));
        double lat = status.target.latitude + dy * degreesPerPixel * Math.cos(Math.toRadians(status.target.latitude));
        double lng = status.target.longitude - dx * degreesPerPixel;
        lat = Math.max(-85, Math.min(85, lat));
        while (lng > 180) lng -= 360;
        while (lng < -180) lng += 360;
        status = new MapStatus(new LatLng(lat, lng), status.zoom);
        view.invalidate();
        OnMapStatusChangeListener l = statusListener;
        if (l != null) l.onMapStatusChange(status);
    }

    void gestureEnd() {
        OnMapStatusChangeListener l = statusListener;
        if (l != null) l.onMapStatusChangeFinish(status);
    }
}
