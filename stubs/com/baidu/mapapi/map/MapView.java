// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served. A plain view without
// map tiles: it draws the map's markers around its centre (Web Mercator at the map's zoom level)
// and the user's position, and hands a tap on a marker to the marker-click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean zoomControls = true;

    public MapView(Context context) {
        this(context, null);
    }

    /** Inflated from a layout (<com.baidu.mapapi.map.MapView .../>). */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.markers.clear();
    }

    /** Like a map, it takes the size it is offered, also when added in code without layout params. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getMeasuredWidth(), widthMeasureSpec),
                getDefaultSize(getMeasuredHeight(), heightMeasureSpec));
    }

    /** Lays the window's view over the map, centred above its point. */
    void showInfoWindow(final InfoWindow window) {
        addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        window.view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(android.view.View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                float[] xy = toScreen(window.position);
                v.setTranslationX(xy[0] - (r - l) / 2f);
                v.setTranslationY(xy[1] + window.yOffset - (b - t));
            }
        });
    }

    /** Screen position of a point, relative to the view's centre at the map's zoom level. */
    private float[] toScreen(LatLng p) {
        double scale = 256 * Math.pow(2, map.zoom) / 360.0;
        double x = (p.longitude - map.center.longitude) * scale;
        double y = (mercator(map.center.latitude) - mercator(p.latitude)) * scale;
        return new float[] { (float) (getWidth() / 2.0 + x), (float) (getHeight() / 2.0 + y) };
    }

    private static double mercator(double latitude) {
        double rad = Math.toRadians(latitude);
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + rad / 2)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(238, 238, 230));
        for (Marker marker : map.markers) {
            float[] xy = toScreen(marker.getPosition());
            Bitmap icon = marker.options.icon == null ? null : marker.options.icon.getBitmap(getContext());
            if (icon != null) {
                canvas.drawBitmap(icon, xy[0] - icon.getWidth() / 2f, xy[1] - icon.getHeight(), paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(xy[0], xy[1], 8, paint);
            }
        }
        if (map.myLocationEnabled && map.myLocation != null) {
            float[] xy = toScreen(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
            paint.setColor(Color.BLUE);
            canvas.drawCircle(xy[0], xy[1], 10, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            // The topmost marker whose icon contains the tap gets it.
            for (int i = map.markers.size() - 1; i >= 0; i--) {
                Marker marker = map.markers.get(i);
                float[] xy = toScreen(marker.getPosition());
                Bitmap icon = marker.options.icon == null ? null : marker.options.icon.getBitmap(getContext());
                float w = icon != null ? icon.getWidth() : 16;
                float h = icon != null ? icon.getHeight() : 16;
                if (event.getX() >= xy[0] - w / 2 && event.getX() <= xy[0] + w / 2
                        && event.getY() >= xy[1] - h && event.getY() <= xy[1]) {
                    if (map.markerClickListener.onMarkerClick(marker)) {
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(event) || map.markerClickListener != null;
    }
}
