package com.lornera.nbbus.common;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

/**
 * The manifest's Application. It creates the map manager once, before any map screen opens;
 * MapActivity hands it to MKSearch.init.
 */
public class MyApplication extends Application {
    public BMapManager mBMapManager = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mBMapManager = new BMapManager();
    }
}
