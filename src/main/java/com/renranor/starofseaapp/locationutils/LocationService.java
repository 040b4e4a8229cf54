package com.renranor.starofseaapp.locationutils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one location client, made once by App and shared by the address screens. A screen
 * registers its listener, sets the options (usually getDefaultLocationClientOption), starts, and
 * stops and unregisters when done. start asks for a fix straight away; the screens stop after the
 * first usable one.
 */
public class LocationService {
    private final Object objLock = new Object();
    private LocationClient client;
    private LocationClientOption mOption;

    public LocationService(Context locationContext) {
        // client is always null at this point, so each LocationService makes exactly one client.
        // App makes one service.
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(locationContext);
                // Default options are set here, so start works without any call to
                // setLocationOption.
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    /**
     * @return false when listener is null and nothing was registered
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * Options take effect on the next start; a running client is stopped first.
     *
     * @return false when option is null and nothing changed
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /**
     * High accuracy (GPS and network), Baidu coordinates (bd09ll) so the map and the searches can
     * use them directly, with the address (province, city, district) filled in, and a single fix
     * per start (scan span 0).
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached. The same object is returned each time, so a caller changing it
        // changes the default for every later caller.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(0);
            mOption.setIsNeedAddress(true);
            mOption.setOpenGps(true);
        }
        return mOption;
    }

    public void start() {
        synchronized (objLock) {
            // Starting is skipped if the client is already started. stop likewise does nothing
            // when the client is not started.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
