// Stand-in for the Baidu map SDK: a position holder.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
}
