// Stand-in for the Baidu map SDK (not served by any registry): a plain View in place of the map
// renderer. It draws no tiles: a neutral background, the centre's coordinates and zoom, and the
// own-location dot when that layer is on. Dragging pans the map centre (reported through the
// BaiduMap status listener). No attributes are read, so it needs no resources.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private boolean paused;
    private float lastX, lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only stores the flag and redraws; no zoom buttons are ever drawn, whereas Baidu's MapView
     * shows or hides its zoom controls.
     */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
        invalidate();
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
        invalidate();
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        paused = true;
        map.setOnMapStatusChangeListener(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE4));
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(0x99, 0x99, 0x99));
        paint.setTextSize(12 * density);
        MapStatus s = map.getMapStatus();
        canvas.drawText(String.format(Locale.US, "%.5f, %.5f", s.target.latitude, s.target.longitude),
                8 * density, h - 8 * density, paint);
        if (scaleControlShown) {
            // Stands in for Baidu's scale bar with a plain zoom-level line of text.
            canvas.drawText(String.format(Locale.US, "zoom %.1f", s.zoom), 8 * density, 16 * density, paint);
        }
        MyLocationData loc = map.getLocationData();
        if (map.isMyLocationEnabled() && loc != null) {
            double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, s.zoom));
            float x = (float) (w / 2f + (loc.longitude - s.target.longitude) / degreesPerPixel);
            float y = (float) (h / 2f - (loc.latitude - s.target.latitude)
                    / (degreesPerPixel * Math.cos(Math.toRadians(s.target.latitude))));
            paint.setColor(Color.rgb(0x3A, 0x8E, 0xE6));
            canvas.drawCircle(x, y, 6 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (paused || !isEnabled()) return super.onTouchEvent(event);
        // Only one-finger panning is handled: unlike Baidu's map there is no pinch zoom, rotation
        // or overlooking gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                map.gestureStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                map.gesturePan(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.gestureEnd();
                return true;
            default:
                return true;
        }
    }
}
