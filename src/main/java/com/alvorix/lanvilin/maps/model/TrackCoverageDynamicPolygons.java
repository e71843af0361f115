package com.alvorix.lanvilin.maps.model;

import android.os.SystemClock;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.vividsolutions.jts.geom.Polygon;

/**
 * This class is made for dynamic representation of some Track object on the map.
 * The whole track coverage is shown as a single polygon whose visibility is refreshed
 * when the camera stops moving or the track changes.
 *
 * @see TrackCoveragePolygons - general representation of the track as a set of polygons.
 */
@Deprecated
public class TrackCoverageDynamicPolygons extends TrackCoveragePolygons {

    // Minimum update period for the polygon (in milliseconds)
    private final static int MIN_UPDATE_PERIOD = 1000;
    // Current coverage width.
    private double coverageWidth;
    // Last position of the camera on the map.
    private CameraPosition lastCameraPosition;
    // Time of the last visible polygon update.
    private long lastTargetTimestamp;

    /**
     * The coverage width is read once here and is not refreshed when the track changes.
     */
    TrackCoverageDynamicPolygons(TrackEntity track, PolygonOptions options) {
        super(track, options);
        coverageWidth = track.getCoverageWidth();
    }

    /**
     * The polygon of the coverage multipolygon at this index.
     */
    @Override
    protected Polygon getPolygon(int polygonIndex) {
        return (Polygon) track.getTrackCoverage().getGeometry().getGeometryN(polygonIndex);
    }

    @Override
    public void onCameraIdle() {
        updateVisiblePolygon();
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();
        updateVisiblePolygon();
    }

    /**
     * Does nothing while hidden. Otherwise it shows every overlay and records the camera and time
     * used by isCameraUpdateNeeded.
     */
    private void updateVisiblePolygon() {
        if (!isVisible()) {
            return;
        }
        CameraPosition cameraPosition = gMap.getCameraPosition();
        Utils.boundsToEnvelope(gMap.getProjection().getVisibleRegion().latLngBounds);

        for (PolygonOverlay polygonOverlay : trackPolygons) {
            polygonOverlay.setVisible(true);
        }

        lastCameraPosition = cameraPosition;
        lastTargetTimestamp = SystemClock.elapsedRealtime();
    }

    private boolean isCameraUpdateNeeded(CameraPosition cameraPosition) {
        // && binds tighter than ||. This is true on the first call, or when more than 1000 ms have
        // passed and the target moved farther than the coverage width, or when the zoom changed.
        return lastCameraPosition == null && lastTargetTimestamp == 0
                || SystemClock.elapsedRealtime() - lastTargetTimestamp > MIN_UPDATE_PERIOD
                && Utils.distanceBetween(lastCameraPosition.target, cameraPosition.target) > coverageWidth
                || lastCameraPosition.zoom != cameraPosition.zoom;
    }

    @Deprecated
    @Override
    protected int getPolygonCount() {
        return 1;
    }
}
