// Stand-in for the Play services map renderer. play-services-maps hands every call to the map
// inside Google Play services, which the host lacks; target/classes holds this class in place of
// the library's. There are no map tiles: the map view shows a plain background per map type and
// draws its polygons, polylines, circles, ground overlays and markers in Web Mercator around the
// camera (see Projection). Camera updates apply at once, and the camera listeners are told after
// them on the main thread. A drag pans and a pinch zooms, a tap goes to the marker under it or
// else to the map click listener, and a long press on a draggable marker drags it.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final double EARTH_RADIUS = 6378137.0;

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> objects = new ArrayList<>();
    private final Runnable redraw;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private final int[] padding = new int[4];
    private LatLngBounds targetBounds;
    private float minZoom = CameraUpdateFactory.MIN_ZOOM;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private Location myLocation;

    OnMapClickListener onMapClickListener;
    OnMarkerClickListener onMarkerClickListener;
    OnMarkerDragListener onMarkerDragListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;

    GoogleMap(View view) {
        this.view = view;
        this.redraw = view::invalidate;
    }

    // ---- camera ----

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), density(), padding);
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    public final void moveCamera(CameraUpdate update) {
        moveTo(update.applyTo(camera, view.getWidth() - padding[0] - padding[2],
                view.getHeight() - padding[1] - padding[3], density()), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The move happens before onFinish is posted, and onCancel is never called because no
     * animation is left running; the library calls onCancel when an animation is stopped or
     * replaced.
     */
    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) main.post(callback::onFinish);
    }

    /**
     * durationMs is ignored and the move is immediate, where the library animates over that many
     * milliseconds.
     */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    /**
     * Empty in this stub because every move finishes at once; the library halts a running
     * animation here.
     */
    public final void stopAnimation() {
    }

    void moveTo(CameraPosition position, int reason) {
        LatLng target = position.target;
        if (targetBounds != null && !targetBounds.contains(target)) {
            target = new LatLng(
                    Math.max(targetBounds.southwest.latitude, Math.min(targetBounds.northeast.latitude, target.latitude)),
                    Math.max(targetBounds.southwest.longitude, Math.min(targetBounds.northeast.longitude, target.longitude)));
        }
        camera = new CameraPosition(target, Math.max(minZoom, position.zoom), position.tilt, position.bearing);
        view.invalidate();
        main.post(() -> {
            if (onCameraMoveStartedListener != null) onCameraMoveStartedListener.onCameraMoveStarted(reason);
            if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
        });
        if (reason != OnCameraMoveStartedListener.REASON_GESTURE) cameraIdle();
    }

    void cameraIdle() {
        main.post(() -> {
            if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
        });
    }

    public final float getMinZoomLevel() {
        return CameraUpdateFactory.MIN_ZOOM;
    }

    /**
     * A fixed 21 here, whereas the library gives the highest zoom available at the current camera
     * position and map type.
     */
    public final float getMaxZoomLevel() {
        return CameraUpdateFactory.MAX_ZOOM;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        targetBounds = bounds;
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.invalidate();
    }

    // ---- map content ----

    public final Marker addMarker(MarkerOptions options) {
        return new Marker(options, objects, redraw);
    }

    public final Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, objects, redraw);
    }

    public final Polygon addPolygon(PolygonOptions options) {
        return new Polygon(options, objects, redraw);
    }

    public final Circle addCircle(CircleOptions options) {
        return new Circle(options, objects, redraw);
    }

    public final GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return new GroundOverlay(options, objects, redraw);
    }

    /**
     * The overlay joins the object list, but draw has no branch for it, so tiles from its provider
     * never appear, unlike the library.
     */
    public final TileOverlay addTileOverlay(TileOverlayOptions options) {
        return new TileOverlay(options, objects, redraw);
    }

    public final void clear() {
        objects.clear();
        view.invalidate();
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- my location ----

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Only a set LocationSource supplies positions here; without one no dot is drawn, whereas the
     * library falls back to its own location provider and throws SecurityException without
     * location permission.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) activateLocationSource(); else locationSource.deactivate();
        }
    }

    public final void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) locationSource.deactivate();
        locationSource = source;
        if (source != null && myLocationEnabled) activateLocationSource();
    }

    private void activateLocationSource() {
        locationSource.activate(location -> {
            myLocation = location;
            view.invalidate();
        });
    }

    /** The last position from the location source while my location is enabled. */
    public final Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    // ---- listeners ----

    public final void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    /** Called once, after the map view's first layout. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback == null) return;
        if (view.isLaidOut()) {
            main.post(callback::onMapLoaded);
        } else {
            // Each call made before the first layout adds its own listener, so every such callback
            // fires; the library keeps only the last callback set.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    v.removeOnLayoutChangeListener(this);
                    main.post(callback::onMapLoaded);
                }
            });
        }
    }

    // The listeners below are set by android-maps-utils' MarkerManager; the stand-in has no info
    // windows and no shape clicks, so they are never called.
    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public final void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
    }

    public final void setOnPolylineClickListener(OnPolylineClickListener listener) {
    }

    public final void setOnPolygonClickListener(OnPolygonClickListener listener) {
    }

    public final void setOnCircleClickListener(OnCircleClickListener listener) {
    }

    public final void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
    }

    // ---- snapshot and drawing ----

    public final void snapshot(SnapshotReadyCallback callback) {
        snapshot(callback, null);
    }

    public final void snapshot(SnapshotReadyCallback callback, Bitmap bitmap) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        // A supplied bitmap is drawn into whatever its size; the library allocates a new bitmap
        // when the given one does not match the map's dimensions.
        Bitmap image = bitmap != null ? bitmap : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(image));
        main.post(() -> callback.onSnapshotReady(image));
    }

    /** Markers on top, the last added first, as they are hit by a tap. */
    List<Marker> markersFromTop() {
        List<Marker> markers = new ArrayList<>();
        for (Object o : objects) {
            if (o instanceof Marker && ((Marker) o).isVisible()) markers.add(0, (Marker) o);
        }
        markers.sort((a, b) -> Float.compare(b.getZIndex(), a.getZIndex()));
        return markers;
    }

    /** Where a marker's image lies on the view. */
    RectF markerRect(Marker marker, Projection projection) {
        Point p = projection.toScreenLocation(marker.getPosition());
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(view.getContext());
        float d = density();
        float w = icon != null ? icon.getWidth() : 20 * d;
        float h = icon != null ? icon.getHeight() : 32 * d;
        float left = p.x - marker.getAnchorU() * w;
        float top = p.y - marker.getAnchorV() * h;
        return new RectF(left, top, left + w, top + h);
    }

    void draw(Canvas canvas) {
        switch (mapType) {
            case MAP_TYPE_NONE: canvas.drawColor(0xFFEEEEEE); break;
            case MAP_TYPE_SATELLITE: case MAP_TYPE_HYBRID: canvas.drawColor(0xFF3C4A3A); break;
            default: canvas.drawColor(0xFFF2EFE9);
        }
        Projection projection = getProjection();
        List<Object> drawn = new ArrayList<>(objects);
        drawn.sort((a, b) -> Float.compare(layer(a), layer(b)));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Object o : drawn) {
            paint.reset();
            paint.setAntiAlias(true);
            if (o instanceof Polygon && ((Polygon) o).isVisible()) {
                Polygon polygon = (Polygon) o;
                Path path = ring(projection, polygon.getPoints(), true);
                for (List<LatLng> hole : polygon.getHoles()) path.addPath(ring(projection, hole, true));
                path.setFillType(Path.FillType.EVEN_ODD);
                fillAndStroke(canvas, paint, path, polygon.getFillColor(), polygon.getStrokeColor(), polygon.getStrokeWidth());
            } else if (o instanceof Polyline && ((Polyline) o).isVisible()) {
                Polyline line = (Polyline) o;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                // Always round caps, and no other cap is read, whereas the library's default cap
                // is a butt cap.
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setPathEffect(dashes(line.getPattern(), line.getWidth()));
                canvas.drawPath(ring(projection, line.getPoints(), false), paint);
            } else if (o instanceof Circle && ((Circle) o).isVisible()) {
                Circle circle = (Circle) o;
                Point c = projection.toScreenLocation(circle.getCenter());
                // Pixels are radius metres over the ground metres one world width spans at the
                // centre's latitude: at 60° (cos 0.5) a 1000 m radius draws as large as 2000 m
                // would at the equator. The result is always a screen circle, not the library's
                // spherical cap.
                float r = (float) (circle.getRadius() * Projection.worldSize(camera.zoom, density())
                        / (2 * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(circle.getCenter().latitude))));
                Path path = new Path();
                path.addCircle(c.x, c.y, r, Path.Direction.CW);
                fillAndStroke(canvas, paint, path, circle.getFillColor(), circle.getStrokeColor(), circle.getStrokeWidth());
            } else if (o instanceof GroundOverlay && ((GroundOverlay) o).isVisible()) {
                GroundOverlay overlay = (GroundOverlay) o;
                Point nw = projection.toScreenLocation(new LatLng(overlay.getBounds().northeast.latitude, overlay.getBounds().southwest.longitude));
                Point se = projection.toScreenLocation(new LatLng(overlay.getBounds().southwest.latitude, overlay.getBounds().northeast.longitude));
                Bitmap image = overlay.getImage().getBitmap(view.getContext());
                if (image != null) {
                    paint.setAlpha(Math.round(255 * (1 - overlay.getTransparency())));
                    canvas.drawBitmap(image, null, new RectF(nw.x, nw.y, se.x, se.y), paint);
                }
            } else if (o instanceof Marker && ((Marker) o).isVisible()) {
                drawMarker(canvas, paint, (Marker) o, projection);
            }
        }
        if (myLocation != null && myLocationEnabled) {
            Point p = projection.toScreenLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            paint.reset();
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(p.x, p.y, 9 * density(), paint);
            paint.setColor(0xFF4285F4);
            canvas.drawCircle(p.x, p.y, 7 * density(), paint);
        }
    }

    /** Ground overlays under shapes, shapes under markers; then by z-index. */
    private static float layer(Object o) {
        float base = o instanceof GroundOverlay ? 0 : o instanceof Marker ? 2000 : 1000;
        if (o instanceof Polygon) return base + ((Polygon) o).getZIndex();
        if (o instanceof Polyline) return base + ((Polyline) o).getZIndex();
        if (o instanceof Circle) return base + ((Circle) o).getZIndex();
        if (o instanceof GroundOverlay) return base + ((GroundOverlay) o).getZIndex();
        if (o instanceof Marker) return base + ((Marker) o).getZIndex();
        return base;
    }

    private void drawMarker(Canvas canvas, Paint paint, Marker marker, Projection projection) {
        RectF rect = markerRect(marker, projection);
        paint.setAlpha(Math.round(255 * marker.getAlpha()));
        BitmapDescriptor descriptor = marker.getIcon();
        Bitmap icon = descriptor == null ? null : descriptor.getBitmap(view.getContext());
        canvas.save();
        canvas.rotate(marker.getRotation(), rect.left + marker.getAnchorU() * rect.width(), rect.top + marker.getAnchorV() * rect.height());
        if (icon != null) {
            canvas.drawBitmap(icon, null, rect, paint);
        } else {
            // A plain red pin: a head over a point at the marker's position.
            float r = rect.width() / 2;
            Path pin = new Path();
            pin.moveTo(rect.centerX(), rect.bottom);
            pin.lineTo(rect.left + r * 0.2f, rect.top + r * 1.4f);
            pin.lineTo(rect.right - r * 0.2f, rect.top + r * 1.4f);
            pin.close();
            pin.addCircle(rect.centerX(), rect.top + r, r, Path.Direction.CW);
            paint.setColor(0xFFD93025);
            canvas.drawPath(pin, paint);
            paint.setColor(0xFF7A1A14);
            canvas.drawCircle(rect.centerX(), rect.top + r, r * 0.35f, paint);
        }
        canvas.restore();
    }

    private static Path ring(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
        }
        if (close && !points.isEmpty()) path.close();
        return path;
    }

    private static void fillAndStroke(Canvas canvas, Paint paint, Path path, int fill, int stroke, float width) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fill);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(stroke);
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }

    private static DashPathEffect dashes(List<PatternItem> pattern, float width) {
        float[] intervals = dashIntervals(pattern, width);
        return intervals == null ? null : new DashPathEffect(intervals, 0);
    }

    /**
     * The stand-in's own: a stroke pattern as dash intervals (even entries drawn, odd ones gaps), null for a solid
     * line. The maps-compose stand-in draws its polylines with them too.
     */
    public static float[] dashIntervals(List<PatternItem> pattern, float width) {
        if (pattern == null || pattern.isEmpty()) return null;
        List<Float> intervals = new ArrayList<>();
        for (PatternItem item : pattern) {
            boolean drawn = !(item instanceof Gap);
            float length = item instanceof Dash ? ((Dash) item).length : item instanceof Gap ? ((Gap) item).length : 0.01f;
            if (intervals.isEmpty() && !drawn) intervals.add(0f);
            // Consecutive drawn items, or consecutive gaps, merge into one entry, and a leading
            // gap gets a zero dash first: [Dash 10, Gap 5, Dash 10] at width 4 gives [10, 5, 10],
            // then a closing gap of 4; [Gap 5, Gap 3] gives [0, 5], then [0, 8]. The library's
            // GoogleMap has no such method.
            if (intervals.size() % 2 == (drawn ? 0 : 1)) intervals.add(length);
            else intervals.set(intervals.size() - 1, intervals.get(intervals.size() - 1) + length);
        }
        if (intervals.size() % 2 == 1) intervals.add(width);
        float[] array = new float[intervals.size()];
        for (int i = 0; i < array.length; i++) array[i] = intervals.get(i);
        return array;
    }

    // ---- callback types ----

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public interface OnGroundOverlayClickListener {
        void onGroundOverlayClick(GroundOverlay groundOverlay);
    }
}
