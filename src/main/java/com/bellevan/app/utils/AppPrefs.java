package com.bellevan.app.utils;

import com.bellevan.app.core.network.NetworkUtil;

/**
 * The app's state as the order screens ask for it: whether the device is online, and so whether
 * an order goes to the server when it is saved.
 */
public class AppPrefs {

    private static final AppPrefs INSTANCE = new AppPrefs();

    private AppPrefs() {
    }

    public static AppPrefs getInstance() {
        return INSTANCE;
    }

    /**
     * True while the device has a connected network.
     */
    public boolean isConnected() {
        return NetworkUtil.isNetworkAvailable();
    }

    /**
     * True when orders are saved online: the device is online; an order saved offline was kept on
     * the device.
     */
    public boolean isOnlineSave() {
        return isConnected();
    }
}
