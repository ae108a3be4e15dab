// Stand-in for the Baidu map SDK: sets the map's centre, zoom and tap switch.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView map;

    MapController(MapView map) {
        this.map = map;
    }

    public void enableClick(boolean enable) {
        map.clickEnabled = enable;
    }

    public void setZoom(int zoom) {
        map.zoom = zoom;
        moved();
    }

    public void setCenter(GeoPoint point) {
        map.center = point;
        moved();
    }

    /** No animation: the centre moves at once. */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    private void moved() {
        map.requestLayout();
        map.invalidate();
    }
}
