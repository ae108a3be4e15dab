// Stand-in for the Baidu map SDK: an ordered list of markers; a tap on one calls onTap(index).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
    /** Smallest marker size in pixels, for drawables without an intrinsic size. */
    private static final int MIN_SIZE = 24;
    private final Drawable defaultMarker;
    private final MapView mapView;
    private final List<T> items = new ArrayList<T>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mapView = mapView;
    }

    public void addItem(T item) {
        items.add(item);
        mapView.refresh();
    }

    /** Takes the item off the overlay; true when it was there. */
    public boolean removeItem(OverlayItem item) {
        boolean removed = items.remove(item);
        mapView.refresh();
        return removed;
    }

    /** The item was changed in place (point, marker); only redraw. */
    public void updateItem(T item) {
        mapView.refresh();
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    /** The item at index was tapped; true when handled. */
    public boolean onTap(int index) {
        return false;
    }

    @Override
    boolean tap(MapView map, Point p) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (bounds(map, items.get(i)).contains(p.x, p.y) && onTap(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        for (T item : items) {
            Drawable d = marker(item);
            if (d != null) {
                d.setBounds(bounds(map, item));
                d.draw(canvas);
            }
        }
    }

    private Drawable marker(T item) {
        return item.getMarker() != null ? item.getMarker() : defaultMarker;
    }

    /** Marker rectangle with its bottom centre on the item's point (bottom edge included). */
    private Rect bounds(MapView map, T item) {
        Drawable d = marker(item);
        int w = Math.max(d == null ? 0 : d.getIntrinsicWidth(), MIN_SIZE);
        int h = Math.max(d == null ? 0 : d.getIntrinsicHeight(), MIN_SIZE);
        Point p = map.toPixels(item.getPoint());
        return new Rect(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y + 1);
    }
}
