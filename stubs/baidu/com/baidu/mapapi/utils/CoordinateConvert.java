// Stand-in for the Baidu map SDK: the map uses WGS84 itself, so conversion keeps the values.
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateConvert {

    public static GeoPoint fromWgs84ToBaidu(GeoPoint p) {
        return new GeoPoint(p.getLatitudeE6(), p.getLongitudeE6());
    }
}
