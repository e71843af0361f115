package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.util.LinkedList;
import java.util.List;

/**
 * This class is made for common (static) representation of some Track object on the map.
 * Used to visualise track on the map as a set of polygons.
 */
public class TrackCoveragePolygons extends TrackCoverageDisplayStrategy {

    /**
     * Polygon overlays that display the entire track on the map.
     */
    protected List<PolygonOverlay> trackPolygons = new LinkedList<>();

    /**
     * Set only by add(), which must run before notifyChanged so new overlays have a map to attach
     * to.
     */
    protected GoogleMap gMap;

    private boolean coverageVisible = true;

    TrackCoveragePolygons(TrackEntity track, PolygonOptions options) {
        super(track, options);
    }

    @Override
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);
        coverageVisible = isVisible;
        for (PolygonOverlay polygonOverlay : trackPolygons) {
            polygonOverlay.setVisible(isVisible);
        }
    }

    /**
     * Adds overlays until there is one per polygon, then refreshes the overlays from the last
     * existing one onward.
     */
    @Override
    public void notifyChanged() {
        while (isNewPolygonNeeded()) {
            addNewPolygonOnMap();
        }
        if (trackPolygons.size() > 0) {
            updateLastAddedPolygonAndAllNewOnes();
        }
    }

    /**
     * Method is used to check if the new polygon should be added.
     *
     * @return - True if the track has more polygons than there are overlays on the map.
     */
    private boolean isNewPolygonNeeded() {
        return getPolygonCount() > trackPolygons.size();
    }

    private void addNewPolygonOnMap() {
        PolygonOverlay polygonOverlay = new PolygonOverlay(trackCoverageOptions);
        polygonOverlay.add(gMap);
        trackPolygons.add(polygonOverlay);
    }

    private void updateLastAddedPolygonAndAllNewOnes() {
        int countOfPolygons = getPolygonCount();
        // Only the last overlay and any after it get new points. Earlier overlays keep what they
        // already show.
        for (int i = Math.max(trackPolygons.size() - 1, 0); i < countOfPolygons; i++) {
            Polygon polygon = getPolygon(i);
            // Polygons with fewer than two points are skipped, and their overlay keeps its
            // previous state.
            if (polygon.getNumPoints() >= 2) {
                PolygonOverlay polygonOverlay = trackPolygons.get(i);
                // The cast requires the geometry to be built on LatLngSequence coordinates.
                polygonOverlay.setPoints((LatLngSequence) polygon.getExteriorRing().getCoordinateSequence());

                List<LatLngSequence> holes = new LinkedList<>();
                for (int j = 0; j < polygon.getNumInteriorRing(); j++){
                    holes.add((LatLngSequence) polygon.getInteriorRingN(j).getCoordinateSequence());
                }
                polygonOverlay.setHoles(holes);


                polygonOverlay.setVisible(coverageVisible);
            }
        }
    }

    @Override
    protected int getPolygonCount() {
        // One overlay per polygon of the coverage multipolygon.
        MultiPolygon mp = track.getTrackCoverage().getGeometry();
        return mp != null ? mp.getNumGeometries() : 0;
    }

    @Override
    protected Polygon getPolygon(int polygonIndex) {
        // Polygons are taken from the track buffer, not from the coverage geometry.
        return (Polygon) track.getBuffer().getGeometryN(polygonIndex);
    }
    @Override
    public void add(GoogleMap googleMap) {
        this.gMap = googleMap;
    }

    @Override
    public void remove() {
        // Overlays leave the map but stay in the list.
        for (PolygonOverlay polygonOverlay : trackPolygons) {
            polygonOverlay.remove();
        }
    }
}
