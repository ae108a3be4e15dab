// Stand-in for the Baidu map SDK: the common type of the map's overlays.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Overlay {

    /** A tap on the map that no overlay item took; true stops the dispatch. */
    public boolean onTap(GeoPoint pt, MapView mapView) {
        return false;
    }

    /** Hit test of a tap at pixel p; true when this overlay took it. */
    boolean tap(MapView map, Point p) {
        return false;
    }

    void draw(Canvas canvas, MapView map) {
    }
}
