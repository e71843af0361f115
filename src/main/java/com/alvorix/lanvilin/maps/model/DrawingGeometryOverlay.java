/*
 * Lets the user draw a field outline on a Google map by placing, dragging and deleting markers.
 * Primary markers are the outline's vertices and stay index-aligned with the points in
 * polygonBuilder. secondaryMarkers holds, at the same index, the midpoint marker of the edge from
 * that vertex to the next, or null until notifyChanged recreates it. Each edit updates
 * polygonBuilder and the marker lists, then notifyChanged redraws the dotted line or polygon and
 * reports count, length and area to the DrawingListener. add must be given a map before any point
 * can be placed, and edits push their inverse onto an undo stack.
 */
package com.alvorix.lanvilin.maps.model;

import android.content.Context;
import android.util.Log;

import com.lanvilin.gps_guidance.maps.model.PolygonBuilder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.maps.LatLngInterpolator;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.algorithm.CGAlgorithms;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class DrawingGeometryOverlay extends MarkerSelectorManager implements MapOverlay, MarkerSelectorManager.MarkerSelectorListener {

    private GoogleMap googleMap;
    private DrawingListener listener;

    /**
     * Places secondary markers halfway between two vertices.
     */
    private LatLngInterpolator.LinearFixed interpolator;
    private ArrayList<Marker> primaryMarkers = new ArrayList<>();
    /**
     * Kept the same length as primaryMarkers; a null entry marks an edge whose midpoint marker
     * notifyChanged must rebuild.
     */
    private ArrayList<Marker> secondaryMarkers = new ArrayList<>();
    private Polyline dottedLine;
    private Polygon polygon;
    /**
     * Starts as the shared EMPTY_BOUNDS sentinel, which boundsAdd detects by reference.
     */
    private LatLngBounds bounds = EMPTY_BOUNDS;


    /**
     * Used as a stack: entries are appended, and undo takes the newest with pollLast.
     */
    private ArrayDeque<UndoEntry> undoEntries = new ArrayDeque<>();
    private PolygonBuilder polygonBuilder = new PolygonBuilder();

    private MarkerOptions primaryMarkerOptions;
    private MarkerOptions secondaryMarkerOptions;
    private PolylineOptions dottedLineOptions;
    private PolygonOptions polygonOptions;
    /**
     * Read once from the factory options and reapplied on every polygon create or update.
     */
    private float polygonOptionsStrokeWidth;
    /**
     * Ring orientation, computed only when the count is exactly three and kept as later points are
     * added; it picks which side of an edge the selection bearing faces.
     */
    private boolean pointsAreCounterClockWise;

    public DrawingGeometryOverlay(Context context) {
        interpolator = new LatLngInterpolator.LinearFixed();
        polygonOptions = MapOptionsFactory.newDrawingFieldPolygonOptions(context);
        polygonOptionsStrokeWidth = polygonOptions.getStrokeWidth();
        dottedLineOptions = MapOptionsFactory.newDrawingFieldDottedLineOptions(context);
        primaryMarkerOptions = MapOptionsFactory.newDrawingFieldPrimaryMarker();
        secondaryMarkerOptions = MapOptionsFactory.newDrawingFieldSecondaryMarker();
        // Registers on the superclass directly, bypassing this class's setListener override, which
        // throws.
        super.setListener(this);
    }

    @Override
    public void add(GoogleMap googleMap) {
        // Only stores the map; nothing is drawn until markers are added.
        this.googleMap = googleMap;
    }

    @Override
    public void remove() {
        for (Marker secondaryMarker : secondaryMarkers) {
            if (secondaryMarker != null) {
                secondaryMarker.remove();
            }
        }
        for (Marker primaryMarker : primaryMarkers) {
            if (primaryMarker != null) {
                primaryMarker.remove();
            }
        }
        if (polygon != null) {
            polygon.remove();
            polygon = null;
        }
        if (dottedLine != null) {
            dottedLine.remove();
            dottedLine = null;
        }
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public LatLngBounds getBounds() {
        return bounds;
    }

    @Override
    public void onCameraIdle() {
        // do nothing
    }

    public void addMarker(LatLng latLng) {
        // Appends after the last vertex, because the position equals the current point count.
        addMarker(latLng, polygonBuilder.getLineSequence().size());
    }

    public void addMarker(LatLng latLng, int position) {
        addMarker(latLng, position, true);
    }

    private void addMarker(LatLng latLng, int position, boolean pushUndo) {
        // Without a map no Marker can be created, so the point is not added to polygonBuilder
        // either.
        if (!checkAdded()) {
            return;
        }
        polygonBuilder.addPoint(position, latLng);
        boundsAdd(latLng);
        Marker marker = googleMap.addMarker(primaryMarkerOptions.position(latLng));
        super.addMarker(marker);

        // Shift the index back when it lies past the end of the marker list
        int index = position;
        // Example: with 3 primaries and position 4, the marker goes to index 3, the end of the
        // list, while position is still passed unchanged to polygonBuilder above.
        if (primaryMarkers.size() >= 3 && primaryMarkers.size() < position) {
            index = position - 1;
        }
        if (secondaryMarkers.size() != 0) { // if we do not have any secondary markers then have no point to remove secondary marker
            // The secondary before index sits on the edge this new vertex splits, so it is
            // dropped; notifyChanged later builds midpoints for both new edges.
            removeAndNullMarker(secondaryMarkers, getPrevIndex(secondaryMarkers, index));
        }
        // Both lists get an entry at index so they stay aligned; the null secondary slot is filled
        // by notifyChanged once there are three or more vertices.
        primaryMarkers.add(index, marker);
        secondaryMarkers.add(index, null);

        notifyChanged();

        if (pushUndo) {
            // The inverse of an add is a REMOVE at the same index.
            undoEntries.add(new UndoEntry(UndoType.REMOVE, index, latLng));
        }
        Log.d("addMarker", String.valueOf(position));
    }

    @Override
    public void addMarker(Marker marker) {
        // Only a secondary marker has an effect: it is promoted to a vertex. Example: secondary 2
        // lies on the edge from vertex 2 to 3, so the new vertex goes to position 3.
        int secondaryIndex = secondaryMarkers.indexOf(marker);
        if (secondaryIndex != -1) { // Insert Marker
            // Remove from secondary markers
            removeAndNullMarker(secondaryMarkers, secondaryIndex);
            // Insert as primary marker after the one it belonged to
            LatLng position = marker.getPosition();
            addMarker(position, ++secondaryIndex);
            deselect();
        }
    }

    public boolean isHasMap() {
        return googleMap != null;
    }

    @Override
    public void removeMarker(Marker marker) {
        removeMarker(marker, true);
    }

    private void removeMarker(Marker marker, boolean pushUndo) {
        // Only primary markers can be removed; any other marker is ignored.
        int index = primaryMarkers.indexOf(marker);
        if (index != -1) {
            if (pushUndo) {
                // Records index and position before removal so undo can re-insert the vertex at
                // the same place.
                undoEntries.add(new UndoEntry(UndoType.ADD, index, marker.getPosition()));
            }
            removeMarker(primaryMarkers, index);
            // The slot before (edge into the removed vertex) is nulled and the vertex's own slot
            // (edge out of it) is deleted, leaving one null slot for the joined edge.
            // secondaryMarkers still has its old size here, so the wrap uses it. Example: removing
            // vertex 0 of 4 nulls slot 3, deletes slot 0, and that null ends up at slot 2, the
            // edge from old vertex 3 to old vertex 1.
            removeAndNullMarker(secondaryMarkers, getPrevIndex(secondaryMarkers, index));// remove previous secondary
            removeMarker(secondaryMarkers, index); // remove this secondary
            polygonBuilder.removePoint(index);
            // Rebuilt in full, since the removed point may have set an edge of the box.
            boundsUpdate();
            notifyChanged();
            deselect();
        }
    }



    /**
     * Starts by dropping the dotted line each time; only the two-vertex case below or a later
     * markerMoving draws it again.
     */
    private void notifyChanged() {
        if (dottedLine != null) {
            dottedLine.remove();
            dottedLine = null;
        }
        switch (primaryMarkers.size()) {
            case 0:
            case 1:
                break;
            // With two vertices the shape is a dotted line, and any polygon or midpoint markers
            // left from a larger shape are cleared; slots are nulled, not removed, so the lists
            // stay aligned.
            case 2: {
                createOrUpdateDottedLine(polygonBuilder.getLineSequence());
                if (polygon != null) {
                    polygon.remove();
                    polygon = null;
                }
                // remove secondary markers
                for (int i = 0; i < secondaryMarkers.size(); ++i) {
                    removeAndNullMarker(secondaryMarkers, i);
                }
                break;
            }
            // No break: the orientation is computed here, then the default case also runs to draw
            // midpoints and polygon.
            case 3: {
                pointsAreCounterClockWise = CGAlgorithms.isCCW(new LatLngSequence(polygonBuilder.getRingSequence()).toCoordinateArray());
            }
            default: {
                LatLngSequence lineSequence = polygonBuilder.getLineSequence();
                // draw or update secondary markers and polygon
                // add missed secondary markers
                for (int i = 0; i < secondaryMarkers.size(); ++i) {
                    // Each null slot gets a marker at fraction 0.5 between vertex i and the next
                    // one, wrapping from the last vertex to the first.
                    if (secondaryMarkers.get(i) == null) {
                        Marker marker = googleMap.addMarker(secondaryMarkerOptions.position(interpolator.evaluate(0.5f,
                                lineSequence.get(i),
                                lineSequence.get(getNextIndex(lineSequence, i)))));
                        super.addMarker(marker);
                        secondaryMarkers.set(i, marker);
                    }
                }
                createOrUpdatePolygon(polygonOptionsStrokeWidth);
            }
        }

        if (listener != null) {
            listener.onDrawingChanged(primaryMarkers.size(), polygonBuilder.getLength(), polygonBuilder.getArea());
        }
    }

    private void createOrUpdateDottedLine(List<LatLng> pointsForDottedLine) {
        // The shared options object keeps points from its previous use, so they are cleared before
        // the new ones are added.
        if (dottedLine == null) {
            dottedLineOptions.getPoints().clear();
            dottedLineOptions.addAll(pointsForDottedLine);
            dottedLine = googleMap.addPolyline(dottedLineOptions);
        } else {
            dottedLine.setPoints(pointsForDottedLine);
        }
    }

    /**
     * Reuses the shared options object the same way as the dotted line; an existing polygon is
     * updated in place.
     */
    private void createOrUpdatePolygon(float strokeWidth) {
        if (polygon == null) {
            polygonOptions.strokeWidth(strokeWidth);
            polygonOptions.getPoints().clear();
            polygonOptions.addAll(polygonBuilder.getRingSequence());
            polygon = googleMap.addPolygon(polygonOptions);
        } else {
            polygon.setStrokeWidth(strokeWidth);
            polygon.setPoints(polygonBuilder.getRingSequence());
        }
    }

    /**
     * Callers compare the returned list by reference; a marker in neither list yields a null list
     * and index -1.
     */
    private ListIdentification<Marker> identifyMarker(Marker marker) {
        int primaryIndex = primaryMarkers.indexOf(marker);
        if (primaryIndex != -1) {
            return new ListIdentification<>(primaryMarkers, primaryIndex);
        }
        int secondaryIndex = secondaryMarkers.indexOf(marker);
        if (secondaryIndex != -1) {
            return new ListIdentification<>(secondaryMarkers, secondaryIndex);
        }
        return new ListIdentification<>(null, -1);
    }

    // Previous index, wrapping around to the last element
    private int getPrevIndex(List list, int index) {
        // Example: size 4 and index 0 give (-1 + 4) % 4 = 3. The list must not be empty, since %
        // by zero throws ArithmeticException.
        return (((index - 1 + list.size()) % list.size()));
    }

    private int getNextIndex(List list, int index) {
        // Wraps the last index to 0, for example index 3 of 4 gives 0; the list must not be empty.
        return (index + 1) % list.size();
    }

    public void markerMoved(Marker marker) {
        markerMoved(marker, true);
    }

    public void markerMoved(Marker marker, boolean pushUndo) {
        ListIdentification<Marker> listIdentification = identifyMarker(marker);
        if (primaryMarkers == listIdentification.list) { // we have moved primary marker
            if (pushUndo) {
                // The old position is read from polygonBuilder before setPoint overwrites it, so
                // undo can restore it.
                undoEntries.add(new UndoEntry(UndoType.MOVE, listIdentification.index,
                        polygonBuilder.getLineSequence().get(listIdentification.index)));
            }
            polygonBuilder.setPoint(listIdentification.index, marker.getPosition());
            boundsUpdate();
            // Remove previous secondary marker
            int prevSecondaryIndex = getPrevIndex(secondaryMarkers, listIdentification.index);
            removeAndNullMarker(secondaryMarkers, prevSecondaryIndex);
            // Remove current secondary marker
            removeAndNullMarker(secondaryMarkers, listIdentification.index);
            // Both midpoint slots next to the moved vertex are now null, so this recreates them at
            // the new midpoints.
            notifyChanged();

        } else if (secondaryMarkers == listIdentification.list) { // drag off the secondary marker add new marker
            // Dropping a dragged midpoint marker turns its position into a new vertex after vertex
            // i, as addMarker(Marker) does.
            int index = listIdentification.index + 1;
            removeAndNullMarker(secondaryMarkers, listIdentification.index);
            addMarker(marker.getPosition(), index);
        }
    }

    /**
     * Drag preview: a three-point dotted line from the neighbour before, through the dragged
     * position, to the neighbour after. For primary i these are vertices i-1 and i+1; for
     * secondary i they are vertices i and i+1, the ends of the edge being split. It lasts until
     * the next notifyChanged removes it.
     */
    public void markerMoving(Marker marker) {
        ListIdentification<Marker> listIdentification = identifyMarker(marker);
        if (listIdentification.list != null) {
            LatLngSequence lineSequence = polygonBuilder.getLineSequence();
            int index = listIdentification.index;
            int prevPrimaryIndex = listIdentification.list == primaryMarkers ? getPrevIndex(primaryMarkers, index) : index;
            int nextPrimaryIndex = getNextIndex(lineSequence, index);
            List<LatLng> pointsForDottedLine = new ArrayList<>(3);
            pointsForDottedLine.add(lineSequence.get(prevPrimaryIndex));
            pointsForDottedLine.add(marker.getPosition());
            pointsForDottedLine.add(lineSequence.get(nextPrimaryIndex));
            createOrUpdateDottedLine(pointsForDottedLine);
        }
    }

    public boolean isReady() {
        // Three vertices are the fewest that form a polygon.
        return primaryMarkers.size() >= 3;
    }

    public PolygonBuilder getPolygonBuilder() {
        return polygonBuilder;
    }

    private boolean checkAdded() {
        // Logs instead of throwing, so the calling add is a no-op when no map was given.
        if (googleMap == null) {
            CrashlyticsUtils.logThrowable(new IllegalStateException("You should first add overlay to map"));
            return false;
        }
        return true;
    }

    /**
     * Remove marker
     */
    private void removeMarker(List<Marker> markers, int index) {
        // Deletes the slot, shifting later indexes down; a null list or out-of-range index does
        // nothing.
        if (markers == null || index < 0 || index >= markers.size()) {
            return;
        }
        Marker marker = markers.remove(index);
        if (marker != null) {
            super.removeMarker(marker);
            marker.remove();
        }
    }

    /**
     * Remove marker and put null in its place so the other indexes stay unchanged
     */
    private void removeAndNullMarker(List<Marker> markers, int index) {
        if (markers == null || index < 0 || index >= markers.size()) {
            return;
        }
        Marker marker = markers.get(index);
        // A slot that is already null is left unchanged.
        if (marker != null) {
            super.removeMarker(marker);
            marker.remove();
            markers.set(index, null);
        }
    }

    private void boundsAdd(LatLng latLng) {
        // Reference comparison against the sentinel: the first point gives a zero-size box, and
        // later points only grow it.
        if (bounds == EMPTY_BOUNDS) {
            bounds = new LatLngBounds(latLng, latLng);
        } else if (!bounds.contains(latLng)) {
            bounds = bounds.including(latLng);
        }
    }

    private void boundsUpdate() {
        // Rebuilt from every vertex because removing or moving a point can shrink the box; with no
        // points the sentinel is restored.
        LatLngSequence lineSequence = polygonBuilder.getLineSequence();
        if (lineSequence.size() > 0) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng latLng : lineSequence) {
                boundsBuilder.include(latLng);
            }
            bounds = boundsBuilder.build();
        } else {
            bounds = EMPTY_BOUNDS;
        }
    }

    @Override
    public void setListener(MarkerSelectorListener l) {
        // The superclass listener has to stay this object, set in the constructor; callers use
        // setListener(DrawingListener) instead.
        throw new RuntimeException("This listener is used for internal purposes, use DrawingMarkerSelectorListener listener instead");
    }

    public void setListener(DrawingListener l) {
        listener = l;
    }

    @Override
    public void onMarkerSelected(Marker marker) {
        if (listener != null) {
            ListIdentification<Marker> listIdentification = identifyMarker(marker);
            if (listIdentification.list != null) {
                LatLngSequence lineSequence = polygonBuilder.getLineSequence();
                // Below three vertices there is no orientation or neighbour pair to use, so a
                // fixed 90 is sent.
                if (lineSequence.size() < 3) {
                    listener.onMarkerSelected(marker, listIdentification.list == primaryMarkers, 90);
                } else {
                    // For a primary the bearing runs from the previous to the next vertex; for
                    // secondary i it runs from vertex i to vertex i+1, its own edge.
                    int prevPrimaryIndex = listIdentification.list == primaryMarkers ? getPrevIndex(lineSequence, listIdentification.index) : listIdentification.index;
                    int nextPrimaryIndex = getNextIndex(lineSequence, listIdentification.index);
                    // Element [1] of the result is taken as the bearing and turned 90 degrees to
                    // the side chosen by orientation. Example: 30 gives 120 when counter-clockwise
                    // and -60 when clockwise, since Java's % keeps the sign.
                    float bearing = (Utils.distanceBearingBetween(
                            lineSequence.get(prevPrimaryIndex),
                            lineSequence.get(nextPrimaryIndex))[1] + (pointsAreCounterClockWise ? 90 : -90)) % 360;
                    listener.onMarkerSelected(marker, listIdentification.list == primaryMarkers, bearing);
                }
            }
        }
    }

    @Override
    public void onMarkerDeselected(Marker marker) {
        if (listener != null) {
            listener.onMarkerDeselected(marker);
        }
    }

    /**
     * Walks the outline as P0, S0, P1, S1 and so on: primary i goes to secondary i when it exists,
     * else to primary i+1; secondary i goes to primary i+1. With nothing selected it starts at
     * primary 0, which must exist.
     */
    public void selectNext() {
        if (!isSelected()) {
            select(primaryMarkers.get(0));
        } else {
            Marker selectedMarker = getSelectedMarker();
            ListIdentification<Marker> selectedMarkerList = identifyMarker(selectedMarker);
            if (selectedMarkerList.list == primaryMarkers) {
                Marker secondaryMarker = secondaryMarkers.get(selectedMarkerList.index);
                if (secondaryMarker != null) {
                    select(secondaryMarker);
                    return;
                }
            }
            select(primaryMarkers.get(getNextIndex(primaryMarkers, selectedMarkerList.index)));
        }
    }

    /**
     * Mirror order: primary i goes to secondary i-1 or, if that is null, to primary i-1; secondary
     * i goes back to primary i.
     */
    public void selectPrev() {
        if (!isSelected()) {
            select(primaryMarkers.get(0));
        } else {
            Marker selectedMarker = getSelectedMarker();
            ListIdentification<Marker> selectedMarkerList = identifyMarker(selectedMarker);
            if (selectedMarkerList.list == primaryMarkers) {
                Marker secondaryMarker = secondaryMarkers.get(getPrevIndex(secondaryMarkers ,selectedMarkerList.index));
                if (secondaryMarker != null) {
                    select(secondaryMarker);
                } else {
                    // No previous secondary marker, so select the previous primary marker
                    select(primaryMarkers.get(getPrevIndex(primaryMarkers, selectedMarkerList.index)));
                }
                return;
            } else { // if we selecting secondary marker then select it's equivalent primary marker
                select(primaryMarkers.get(selectedMarkerList.index));
            }
        }
    }


    /**
     * Applies the newest entry with pushUndo false, so undoing records nothing new; an empty
     * history does nothing.
     */
    public void undo() {
        UndoEntry undoEntry = undoEntries.pollLast();
        if (undoEntry != null) {
            switch (undoEntry.undoType) {
                case ADD:
                    // Re-inserts a point removed earlier at its old index.
                    addMarker(undoEntry.point, undoEntry.index, false);
                    break;
                case REMOVE: {
                    // Deletes the vertex that an earlier add placed at this index.
                    Marker primaryMarker = primaryMarkers.get(undoEntry.index);
                    removeMarker(primaryMarker, false);
                    break;
                }
                case MOVE: {
                    // Move marker
                    Marker primaryMarker = primaryMarkers.get(undoEntry.index);
                    // Puts the marker back at its old position; markerMoved then syncs
                    // polygonBuilder, bounds and midpoints.
                    primaryMarker.setPosition(undoEntry.point);
                    // Trigger all consequent updates
                    markerMoved(primaryMarker, false);
                    deselect();
                    break;
                }
            }
        }
    }

    /**
     * The action undo performs, the inverse of the edit that recorded the entry.
     */
    private enum UndoType {
        ADD, REMOVE, MOVE
    }


    /**
     * Receives the vertex count with length and area from polygonBuilder after each redraw, plus
     * selection changes with the bearing computed in onMarkerSelected.
     */
    public interface DrawingListener {
        void onDrawingChanged(int markersCount, double length, double area);

        void onMarkerSelected(Marker marker, boolean isPrimary, float bearing);

        void onMarkerDeselected(Marker marker);
    }

    /**
     * Pairs the list a marker was found in with its index.
     */
    private class ListIdentification<T> {
        public final ArrayList<T> list;
        public final int index;

        public ListIdentification(ArrayList<T> list, int index) {
            this.list = list;
            this.index = index;
        }
    }

    /**
     * index and point are what the inverse action needs: the vertex index and the position to add
     * or move back to.
     */
    private class UndoEntry {
        public final UndoType undoType;
        public final int index;
        public final LatLng point;

        public UndoEntry(UndoType undoType, int index, LatLng point) {
            this.undoType = undoType;
            this.index = index;
            this.point = point;
        }
    }


}
