// Stand-in for the Baidu map SDK: a plain view group with centre, zoom, overlays and positioned children; no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 12;
    boolean clickEnabled;
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MKMapTouchListener touchListener;
    private final GestureDetector gestures;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performTap(fromPixels(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touchListener != null) {
                    touchListener.onMapDoubleClick(fromPixels(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongPress(fromPixels(e.getX(), e.getY()));
            }
        });
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        invalidate();
    }

    public void regMapTouchListner(MKMapTouchListener listener) {
        touchListener = listener;
    }

    /** Lifecycle calls: there is no engine to pause, keep or release; later calls still work. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * A single tap at a map point: the topmost overlay hit takes it (a shown popup is clicked,
     * an item gets onTap(index)); if none takes it, every overlay gets onTap(point, map) and
     * then the touch listener gets onMapClick.
     */
    public void performTap(GeoPoint pt) {
        Point p = toPixels(pt);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).tap(this, p)) {
                return;
            }
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTap(pt, this)) {
                return;
            }
        }
        if (touchListener != null) {
            touchListener.onMapClick(pt);
        }
    }

    /** A long press at a map point, handed to the touch listener. */
    public void performLongPress(GeoPoint pt) {
        if (touchListener != null) {
            touchListener.onMapLongClick(pt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches do nothing unless enableClick(true) was called, and no gesture here pans or
        // zooms, so centre and zoom change only through MapController, whereas the Baidu SDK's map
        // pans and zooms under the user's fingers.
        return clickEnabled && gestures.onTouchEvent(event);
    }

    /** Pixels per microdegree: a 256-pixel world doubled at each zoom level. */
    private double scale() {
        // Latitude scales linearly, like longitude, with no Mercator stretch as in the Baidu SDK's
        // projection, so points well north or south of the centre sit nearer to it here than on
        // that map.
        return 256.0 * Math.pow(2, zoom) / 360e6;
    }

    Point toPixels(GeoPoint g) {
        double s = scale();
        return new Point((int) Math.round(getWidth() / 2.0 + (g.getLongitudeE6() - center.getLongitudeE6()) * s),
                (int) Math.round(getHeight() / 2.0 - (g.getLatitudeE6() - center.getLatitudeE6()) * s));
    }

    GeoPoint fromPixels(float x, float y) {
        double s = scale();
        return new GeoPoint((int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2.0) / s),
                (int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2.0) / s));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay o : overlays) {
            o.draw(canvas, this);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = 0;
            int y = 0;
            if (lp.point != null) {
                Point p = toPixels(lp.point);
                int hg = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
                int vg = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
                x = hg == Gravity.CENTER_HORIZONTAL ? p.x - w / 2 : hg == Gravity.RIGHT ? p.x - w : p.x;
                y = vg == Gravity.CENTER_VERTICAL ? p.y - h / 2 : vg == Gravity.BOTTOM ? p.y - h : p.y;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.TOP_LEFT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, LayoutParams.TOP_LEFT);
    }

    /** Places a child with its alignment point (Gravity bits) on a map point; no point: top-left. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
        public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        public final GeoPoint point;
        public final int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }
}
