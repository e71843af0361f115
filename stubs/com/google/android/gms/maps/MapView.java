// Stand-in for the Play services map renderer (see GoogleMap): the view that shows the stand-in
// map and turns touches into its gestures. The lifecycle calls that the Play services map view
// asks its host to forward have nothing to do here.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

/**
 * Draws the map on the view's own canvas and handles taps, one-finger pans, pinch zoom and
 * long-press marker drags; the Play services map view also rotates and tilts with two fingers and
 * zooms in on a double tap, which this stub does not.
 */
public class MapView extends FrameLayout {

    private final GoogleMap map;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scale;
    private Marker dragged;
    private float dragOffsetX;
    private float dragOffsetY;
    private boolean moved;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new GoogleMap(this);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float dx, float dy) {
                if (!map.getUiSettings().scrollGesturesEnabled) return false;
                Projection projection = map.getProjection();
                Point center = projection.toScreenLocation(map.getCameraPosition().target);
                CameraPosition camera = map.getCameraPosition();
                map.moveTo(new CameraPosition(projection.fromScreenLocation(
                        new Point(Math.round(center.x + dx), Math.round(center.y + dy))), camera.zoom, camera.tilt,
                        camera.bearing), GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                moved = true;
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(e.getX(), e.getY());
            }
        });
        scale = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!map.getUiSettings().zoomGesturesEnabled) return false;
                CameraPosition camera = map.getCameraPosition();
                float zoom = CameraUpdateFactory.clampZoom(
                        camera.zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2)));
                map.moveTo(new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing),
                        GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                moved = true;
                return true;
            }
        });
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    private void tap(float x, float y) {
        Projection projection = map.getProjection();
        for (Marker marker : map.markersFromTop()) {
            if (map.markerRect(marker, projection).contains(x, y)) {
                if (map.onMarkerClickListener == null || !map.onMarkerClickListener.onMarkerClick(marker)) {
                    // When no listener takes the tap, this stub only opens the info window, while
                    // Play services also moves the camera so the marker is centred.
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (map.onMapClickListener != null) {
            map.onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private void startDrag(float x, float y) {
        Projection projection = map.getProjection();
        for (Marker marker : map.markersFromTop()) {
            RectF rect = map.markerRect(marker, projection);
            if (marker.isDraggable() && rect.contains(x, y)) {
                dragged = marker;
                Point at = projection.toScreenLocation(marker.getPosition());
                dragOffsetX = at.x - x;
                dragOffsetY = at.y - y;
                if (map.onMarkerDragListener != null) map.onMarkerDragListener.onMarkerDragStart(marker);
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragged != null) {
            dragged.setPosition(map.getProjection().fromScreenLocation(new Point(
                    Math.round(event.getX() + dragOffsetX), Math.round(event.getY() + dragOffsetY))));
            boolean end = event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL;
            if (map.onMarkerDragListener != null) {
                if (end) map.onMarkerDragListener.onMarkerDragEnd(dragged);
                else map.onMarkerDragListener.onMarkerDrag(dragged);
            }
            if (end) dragged = null;
            return true;
        }
        scale.onTouchEvent(event);
        gestures.onTouchEvent(event);
        // The camera stops as the finger lifts and only then goes idle; the Play services map
        // keeps gliding after a fling before it idles.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && moved) {
            moved = false;
            map.cameraIdle();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
