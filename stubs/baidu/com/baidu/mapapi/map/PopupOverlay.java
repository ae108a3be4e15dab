// Stand-in for the Baidu map SDK: a bitmap bubble over a point; a tap on it calls onClickedPopup(0).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
    private static final int MIN_SIZE = 24;
    private final MapView mapView;
    private final PopupClickListener listener;
    private Bitmap bitmap;
    private GeoPoint point;
    private int yOffset;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    /** Shows the bitmap with its bottom centre yOffset pixels above the point. */
    public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
        this.bitmap = bitmap;
        this.point = point;
        this.yOffset = yOffset;
        mapView.refresh();
    }

    @Override
    boolean tap(MapView map, Point p) {
        if (point == null || !bounds(map).contains(p.x, p.y)) {
            return false;
        }
        if (listener != null) {
            listener.onClickedPopup(0);
        }
        return true;
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        if (point != null && bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds(map), null);
        }
    }

    private Rect bounds(MapView map) {
        int w = Math.max(bitmap == null ? 0 : bitmap.getWidth(), MIN_SIZE);
        int h = Math.max(bitmap == null ? 0 : bitmap.getHeight(), MIN_SIZE);
        Point p = map.toPixels(point);
        int bottom = p.y - yOffset + 1;
        return new Rect(p.x - w / 2, bottom - h, p.x + w - w / 2, bottom);
    }
}
