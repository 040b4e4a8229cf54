// Stand-in for the Baidu location SDK (not served by any registry): the location client of a device.
// This side has no positioning (no GPS, cell or Wi-Fi lookup and no location server), so every
// request is answered, asynchronously on the main thread, with a BDLocation of type
// BDLocation.TypeServerError that carries no position. start() makes one request; while started,
// a scan span of 1000 ms or more repeats it at that interval, and requestLocation() makes another.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation failure = new BDLocation();
            failure.setLocType(BDLocation.TypeServerError);
            failure.setLocTypeDescription("no location service on this device");
            // Epoch milliseconds as text, unlike the location SDK, whose report time is a
            // formatted date and time.
            failure.setTime(String.valueOf(System.currentTimeMillis()));
            for (BDAbstractLocationListener l : listeners) {
                l.onReceiveLocation(failure);
            }
            int span = option.getScanSpan();
            if (started && span >= 1000) {
                main.removeCallbacks(this);
                main.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null) listeners.addIfAbsent(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : new LocationClientOption(option);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public synchronized void start() {
        if (started) return;
        started = true;
        main.post(report);
    }

    public synchronized void stop() {
        started = false;
        main.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more report; returns 0 when accepted, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        main.removeCallbacks(report);
        main.post(report);
        return 0;
    }

    public Context getContext() {
        return context;
    }
}
