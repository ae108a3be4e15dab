// Stand-in for the Baidu map SDK: draws its graphics' polylines.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
    private final MapView mapView;
    private final List<Graphic> graphics = new ArrayList<Graphic>();

    public GraphicsOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(Graphic graphic) {
        graphics.add(graphic);
        mapView.refresh();
    }

    @Override
    void draw(Canvas canvas, MapView map) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Graphic g : graphics) {
            Symbol.Color c = g.symbol.lineColor;
            paint.setARGB(c.alpha, c.red, c.green, c.blue);
            paint.setStrokeWidth(g.symbol.lineWidth);
            GeoPoint[] pts = g.geometry.points;
            for (int i = 1; i < pts.length; i++) {
                Point a = map.toPixels(pts[i - 1]);
                Point b = map.toPixels(pts[i]);
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
    }
}
