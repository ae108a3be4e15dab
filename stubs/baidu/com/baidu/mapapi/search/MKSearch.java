// Stand-in for the Baidu map SDK: reverse geocoding answers with the coordinates as the address.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Locale;

public class MKSearch {
    private MKSearchListener listener;

    /** The manager may be null: this stand-in needs no engine. */
    public void init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
    }

    /** Answers onGetAddrResult(info, 0) on the main looper, strAddr "lat,lon" in degrees. */
    public void reverseGeocode(GeoPoint point) {
        final MKAddrInfo info = new MKAddrInfo();
        info.type = MKAddrInfo.MK_REVERSEGEOCODE;
        info.strAddr = String.format(Locale.US, "%.6f,%.6f",
                point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetAddrResult(info, 0);
                }
            }
        });
    }
}
