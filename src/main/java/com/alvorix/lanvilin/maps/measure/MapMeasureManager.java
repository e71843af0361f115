/*
 * Keeps the markers of one point, line or area measurement on a GoogleMap, redraws its polyline or
 * polygon and refreshes an optional panel with computed values. Adding, dragging and deleting
 * markers all change the shared marker list, then call updateLines (redraw plus listener) and
 * updatePanelInfo. The panel exists only between showPanelInfo and hidePanelInfo, and isMeasureRun
 * reports that. A selected marker, tracked by index, is chosen by click, drag or next/prev.
 */
package com.alvorix.lanvilin.maps.measure;

import android.app.Activity;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.enums.EMapMeasurement;
import com.alvorix.lanvilin.managers.CustomManager;
import com.alvorix.lanvilin.mapadditionals.MapMeasurePanelInfo;

import java.util.ArrayList;
import java.util.List;

public class MapMeasureManager extends CustomManager {
    /**
     * Markers in drawing order; their positions are the geometry for every value computed here, so
     * order decides line length and polygon shape.
     */
    private List<Marker> markers;
    private Polyline polyline;
    private Polygon polygon;
    private MapMeasurePanelInfo measurePanel;
    private final EMapMeasurement type;
    private final boolean isGPS;
    private final boolean isRuler;
    /**
     * Panel layout resource; the four-argument constructor uses R.layout.mapmeasureparams.
     */
    private int layoutId;
    private MeasureManagerListener listener;
    /**
     * Stays -1 unless setEditGeometryId is called; it is only stored and returned here.
     */
    private int editGeometry = -1;
    /**
     * Takes in every position added or dragged to and never shrinks, so deleted or cleared markers
     * still count toward getBounds.
     */
    private LatLngBounds.Builder boundBuilder;

    private GoogleMap map;
    /**
     * Index into markers of the highlighted marker, or -1 for none; any index outside the list
     * means no selection.
     */
    private int selectedMarkerIndex;


    public MapMeasureManager(GoogleMap map, EMapMeasurement type, boolean isGPS, boolean isRuler) {
        this.map = map;
        this.isGPS = isGPS;
        this.isRuler = isRuler;
        this.type = type;
        layoutId = R.layout.mapmeasureparams;
        initData();
    }

    public MapMeasureManager(GoogleMap map, EMapMeasurement type, boolean isGPS, boolean isRuler, int layoutParams) {
        this.map = map;
        this.isGPS = isGPS;
        this.isRuler = isRuler;
        this.type = type;
        this.layoutId = layoutParams;
        initData();
    }

    private void initData() {
        boundBuilder = LatLngBounds.builder();
        markers = new ArrayList<>();
        selectedMarkerIndex = -1;
        // Setting this replaces any drag listener already on the map.
        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // In point mode a drag updates nothing here, so the panel keeps the coordinates
                // from when the marker was placed.
                if (type != EMapMeasurement.POINT) {
                    unfocusedMarker(selectedMarkerIndex);
                    // The dragged marker becomes the selection; a marker not in the list only
                    // loses the previous highlight.
                    int index = markers.indexOf(marker);
                    if (index >= 0) {
                        selectedMarkerIndex = index;
                        focusedMarker(selectedMarkerIndex);
                    }
                    boundBuilder.include(marker.getPosition());
                    updateLines();
                    updatePanelInfo();
                }
            }

        });
    }

    /**
     * Creates the panel once; further calls while it is shown do nothing, and updatePanelInfo
     * fills it at once from the current markers.
     */
    public void showPanelInfo(Activity activity) {
        if (measurePanel == null) {
            measurePanel = new MapMeasurePanelInfo(activity, getMeasurementType(), layoutId);
            measurePanel.show();
            updatePanelInfo();
        }
    }

    public boolean isMeasureRun(){
        return measurePanel!=null;
    }

    public void hidePanelInfo() {
        if (measurePanel != null) {
            measurePanel.hide();
            measurePanel = null;
        }
    }

    public EMapMeasurement getMeasurementType() {
        return type;
    }

    public boolean isGPS() {
        return isGPS;
    }

    public boolean isRuler() {
        return isRuler;
    }

    /**
     * Each point goes through addMarker with isTask false, so it is appended. If a marker is
     * selected, the first point only clears the selection and gets no marker; the rest are added.
     */
    public void addMarkers(List<LatLng> latLngList) {
        if (latLngList != null && latLngList.size() > 0) {
            for (LatLng latLng : latLngList) {
                boundBuilder.include(latLng);
                addMarker(latLng, false);
            }
        }
    }

    public void addMarker(LatLng location, boolean isTask) {
        // Bounds grow even when the branch below adds no marker.
        boundBuilder.include(location);
        // With a marker selected, this call just deselects it and places nothing at the location.
        if (isIndexInRange(selectedMarkerIndex)) {
            cleanSelectedMarker();
        } else {
            if (type == EMapMeasurement.POINT) {
                // Point mode keeps at most one marker: old ones leave the map and the list before
                // the new one is placed.
                if (markers.size() > 0) {
                    for (Marker marker : markers) {
                        marker.remove();
                    }
                    markers.clear();
                }
                MarkerOptions pointMarker = new MarkerOptions().draggable(true).
                        position(location).icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble));
                Marker currentMarker = map.addMarker(pointMarker);
                markers.add(currentMarker);
            } else {
                MarkerOptions currentMarker = new MarkerOptions().draggable(true).
                        position(location).icon(BitmapDescriptorFactory.fromResource(R.drawable.bubble));
                Marker currentM = map.addMarker(currentMarker);
                // a closed outline (first point equals last) gets new points right after the first one
                if (isTask && markers.size()>0 &&
                        markers.get(0).getPosition().latitude == markers.get(markers.size()-1).getPosition().latitude &&
                        markers.get(0).getPosition().longitude == markers.get(markers.size()-1).getPosition().longitude
                        ) {
                    markers.add(1, currentM);
                } else {
                    markers.add(currentM);
                }
            }
            // Both steps read the updated list: shapes first, then panel values.
            updateLines();
            updatePanelInfo();
        }
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public int getMarkersCount() {
        return markers.size();
    }

    /**
     * Same positions as toLatLng, as an ArrayList sized to the marker count.
     */
    public ArrayList<LatLng> getPositions() {
        ArrayList<LatLng> positions = new ArrayList<>(markers.size());
        for (Marker marker : markers) {
            positions.add(marker.getPosition());
        }
        return positions;
    }

    private void updatePanelInfo() {
        if (measurePanel != null) {
            switch (getMeasurementType()) {
                // Last marker's coordinates narrowed to float; with no markers both params become
                // null.
                case POINT: {
                    LatLng lastPoint = getLastPoint();
                    if (lastPoint != null) {
                        measurePanel.setParam1((float) lastPoint.latitude);
                        measurePanel.setParam2((float) lastPoint.longitude);
                    } else {
                        measurePanel.setParam1(null);
                        measurePanel.setParam2(null);
                    }
                }

                break;
                case LINE:
                    // Path length through all markers in order, then straight distance from first
                    // to last.
                    measurePanel.setParam1(getLength());
                    measurePanel.setParam2(getDirectLength());
                    break;
                case AREA:
                    // Area and perimeter from lanviLinHelper over the marker positions in list
                    // order.
                    measurePanel.setParam1(getArea());
                    measurePanel.setParam2(getPerimeter());
                    break;
            }
        }
    }

    private void updateLines() {
        // Old shapes are removed before drawing so repeated updates don't stack copies on the map.
        if (polyline != null) {
            polyline.remove();
        }
        if (polygon != null) {
            polygon.remove();
        }
        // A shape needs two or more points; with fewer nothing is drawn, and point mode never
        // draws one.
        if (markers.size() > 1) {
            switch (type) {
                case LINE: {
                    PolylineOptions polylineOptions = new PolylineOptions().addAll(toLatLng());
                    polylineOptions.color(Color.RED).width(3);
                    polyline = map.addPolyline(polylineOptions);
                    break;
                }
                case AREA: {
                    PolygonOptions polygonOptions = new PolygonOptions().addAll(toLatLng());
                    polygonOptions.strokeColor(Color.RED).strokeWidth(3);
                    polygon = map.addPolygon(polygonOptions);
                    break;
                }
            }
        }
        // The listener hears of every change that reaches here, even when no shape was drawn.
        if (listener != null) {
            listener.onChangePoints(this);
        }
    }

    /**
     * This clears the selection but does not notify the listener.
     */
    public void clean() {
        selectedMarkerIndex = -1;
        if (polyline != null) {
            polyline.remove();
            // Nulling the fields stops later updateLines calls from removing these shapes again.
            polyline = null;
        }
        if (polygon != null) {
            polygon.remove();
            polygon = null;
        }
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).remove();
        }
        markers.clear();
        // The panel is refreshed from the now empty list.
        updatePanelInfo();
    }

    public int getEditGeometryId() {
        return editGeometry;
    }

    public void setEditGeometryId(int editGeometry) {
        this.editGeometry = editGeometry;
    }

    public List<LatLng> toLatLng() {
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < markers.size(); i++) {
            latLngs.add(markers.get(i).getPosition());
        }
        return latLngs;
    }

    public float getPerimeter() {
        return lanviLinHelper.getPerimeter(toLatLng());
    }

    public float getArea() {
        return lanviLinHelper.getArea(toLatLng());
    }

    public float getLength() {
        return lanviLinHelper.getLength(toLatLng());
    }

    public LatLng getLastPoint() {
        LatLng lastLocation = null;
        if (markers.size() > 0) {
            lastLocation = markers.get(markers.size() - 1).getPosition();
        }
        return lastLocation;
    }

    public float getDirectLength() {
        if (markers.size() < 2) {
            return 0;
        } else {
            // Ignores middle points: for markers A, B, C this is gps2m(A, C).
            return lanviLinHelper.gps2m(markers.get(0).getPosition(), markers.get(markers.size() - 1).getPosition());
        }
    }

    public LatLngBounds getBounds() {
        // LatLngBounds.Builder.build throws IllegalStateException when nothing was included, so
        // null means no position was ever added.
        try {
            return boundBuilder.build();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns true only for markers of this measurement, false otherwise so the caller can handle
     * the click. Only line and area change the selection; a point marker is claimed but not
     * highlighted.
     */
    public boolean onMarkerClick(Marker marker) {
        int index = markers.indexOf(marker);
        if (index >= 0) {
            // the clicked marker belongs to this measurement
            if (type != EMapMeasurement.POINT) {
                unfocusedMarker(selectedMarkerIndex);
                selectedMarkerIndex = index;
                focusedMarker(selectedMarkerIndex);
            }
            return true;
        }
        return false;
    }

    private boolean isIndexInRange(int index) {
        // Valid range is 0 to size-1; on an empty list every index fails, 0 included.
        if (index < 0 || index > markers.size() - 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Wraps past the end to 0, and from -1 (no selection) also gives 0. With 3 markers: 2 becomes
     * 0.
     */
    private int getNextIndex(int index) {
        int newIndex = index + 1;
        if (isIndexInRange(newIndex)) {
            return newIndex;
        } else {
            return 0;
        }
    }

    /**
     * Wraps before the start to the last marker; from -1 the value -2 fails, so size-1. With 3
     * markers: 0 becomes 2.
     */
    private int getPrevIndex(int index) {
        int newIndex = index - 1;
        if (isIndexInRange(newIndex)) {
            return newIndex;
        } else {
            return markers.size() - 1;
        }
    }

    /**
     * An out-of-range index is a no-op, so callers may pass -1.
     */
    private void focusedMarker(int selectedMarkerIndex) {
        if (isIndexInRange(selectedMarkerIndex)) {
            markers.get(selectedMarkerIndex).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bubble_selected));
        }
    }

    private void unfocusedMarker(int selectedMarkerIndex) {
        if (isIndexInRange(selectedMarkerIndex)) {
            markers.get(selectedMarkerIndex).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.bubble));
        }
    }

    /**
     * After removal the same index names the following marker, which becomes selected; removing
     * the last one wraps to 0. With 3 markers and 2 selected: size becomes 2, index 2 fails, so
     * marker 0 is highlighted. If the list empties, the index stays 0 but isMarkerSelected reports
     * false.
     */
    public boolean deleteMarker() {
        if (isIndexInRange(selectedMarkerIndex)) {
            markers.get(selectedMarkerIndex).remove();
            markers.remove(selectedMarkerIndex);
            if (!isIndexInRange(selectedMarkerIndex)) {
                selectedMarkerIndex = 0;
            }
            focusedMarker(selectedMarkerIndex);
            updateLines();
            updatePanelInfo();
            return true;
        } else {
            return false;
        }
    }

    public boolean isMarkerSelected() {
        return isIndexInRange(selectedMarkerIndex);
    }

    public void deleteLastMarker() {
        // Selection is dropped first, so a removed last marker cannot stay selected.
        cleanSelectedMarker();
        int index = markers.size() - 1;
        if (index >= 0) {
            markers.get(index).remove();
            markers.remove(index);
            updateLines();
            updatePanelInfo();
        }
    }

    /**
     * On an empty list the index becomes 0, but nothing is highlighted and isMarkerSelected stays
     * false.
     */
    public void nextMarker() {
        unfocusedMarker(selectedMarkerIndex);
        selectedMarkerIndex = getNextIndex(selectedMarkerIndex);
        focusedMarker(selectedMarkerIndex);
    }

    public void prevMarker() {
        unfocusedMarker(selectedMarkerIndex);
        selectedMarkerIndex = getPrevIndex(selectedMarkerIndex);
        focusedMarker(selectedMarkerIndex);
    }

    private void cleanSelectedMarker() {
        unfocusedMarker(selectedMarkerIndex);
        selectedMarkerIndex = -1;
    }

    /**
     * Called from updateLines after each redraw, with this manager.
     */
    public interface MeasureManagerListener {
        void onChangePoints(MapMeasureManager manager);
    }

    /**
     * Null unless showPanelInfo has run and hidePanelInfo has not run since.
     */
    public MapMeasurePanelInfo getPanel() {
        return measurePanel;
    }
}
