/*
 * Stand-in for AMap's 2D map SDK (com.amap.api:map2d 6.0.0), whose MapView draws map tiles from
 * AMap's servers with an AMap key. This one is a plain view that keeps the markers and the camera
 * of its AMap and draws them itself: a background and, for each marker, its icon (anchored at its
 * bottom centre, AMap's default anchor) or a dot, so that a screenshot shows something.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    // The lifecycle calls have nothing to load or release here.
    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        CameraPosition camera = map.getCameraPosition();
        // Web Mercator: the world is 256 * 2^zoom tiles' pixels wide at this zoom.
        double worldSize = 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
        double centreX = mercatorX(camera.target) * worldSize;
        double centreY = mercatorY(camera.target) * worldSize;
        paint.setColor(0xFFE8453C);
        for (Marker marker : map.getMapScreenMarkers()) {
            LatLng position = marker.getPosition();
            if (position == null) {
                continue;
            }
            float x = (float) (getWidth() / 2.0 + mercatorX(position) * worldSize - centreX);
            float y = (float) (getHeight() / 2.0 + mercatorY(position) * worldSize - centreY);
            if (!marker.getIcons().isEmpty()) {
                Bitmap icon = marker.getIcons().get(0).getBitmap();
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
            } else {
                canvas.drawCircle(x, y, 6 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }

    private static double mercatorX(LatLng latLng) {
        return (latLng.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
