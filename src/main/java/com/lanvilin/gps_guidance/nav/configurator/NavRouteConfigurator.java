package com.lanvilin.gps_guidance.nav.configurator;

import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.DisplaceOp;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.vividsolutions.jts.geom.LineString;

/**
 * Holds the A and B points either as indices into the recorded track or as manual locations. An
 * index of -1 means that point is not set.
 */
public abstract class NavRouteConfigurator {

    /**
     * canSetB requires the track's last point to be at least this far from A, measured with
     * Utils.distanceBetween.
     */
    protected static final double MIN_POINT_DISTANCE = 10d;
    
    /**
     * Both indices start at -1 and reset() puts them back to -1. Subclasses treat -1 as "not set".
     */
    protected int pointAindex = -1;
    protected int pointBindex = -1;

    protected LatLng pointAManual;
    protected LatLng pointBManual;

    protected LineString selectedTrack;
    protected LatLngSequence latLngSequence;
    protected double coverageWidth;
    protected NavPattern pattern;

    public NavRouteConfigurator(TrackEntity trackEntity) {
        latLngSequence = (LatLngSequence) trackEntity.getTrack().getCoordinateSequence();
        coverageWidth = trackEntity.getCoverageWidth();
    }

    /**
     * Set A point from track
     */
    public void setA() {
        // A becomes the latest recorded track point at the time of the call. On an empty track
        // this stores -1, so A stays unset.
        pointAindex = latLngSequence.size() - 1;
    }

    /**
     * Set B point from track
     */
    public void setB() {
        pointBindex = latLngSequence.size() - 1;
    }

    /**
     * Set A point manual
     *
     * @param pointAManual points to be set as A
     */
    public void setAManual(LatLng pointAManual) {
        this.pointAManual = pointAManual;
    }

    /**
     * Set B point manual
     *
     * @param pointBManual points to be set as B
     */
    public void setBManual(LatLng pointBManual) {
        this.pointBManual = pointBManual;
    }

    /**
     * Can set point from track
     *
     * @return true if can set point A, otherwise false
     */
    public boolean canSetA() {
        return (latLngSequence.size() > 0);
    }

    /**
     * Can set point from track
     *
     * @return true if can set point B, otherwise false
     */
    public boolean canSetB() {
        // pointAindex is checked before get(pointAindex), so an unset A is never used as an index.
        return (canSetA()
                && pointAindex != -1
                && ((Utils.distanceBetween(latLngSequence.get(pointAindex), latLngSequence.get(latLngSequence.size() - 1))) >= MIN_POINT_DISTANCE));
    }

    /**
     * Check if point A is set
     *
     * @return true if point A is set, otherwise false
     */
    public boolean isASet() {
        return (pointAindex != -1);
    }

    /**
     * Check if point B is set
     *
     * @return true if point B is set, otherwise false
     */
    public boolean isBSet() {
        return (pointBindex != -1);
    }

    /**
     * Check if manual point A is set
     *
     * @return true if point manual A is set, otherwise false
     */
    public boolean isAManualSet() {
        return (pointAManual != null);
    }

    /**
     * @return true if point manual B is set, otherwise false
     */
    public boolean isBManualSet() {
        return (pointBManual != null);
    }

    /**
     * @return index of the A point
     */
    public int getPointAindex() {
        return pointAindex;
    }

    public void setPointAindex(int pointAindex) {
        this.pointAindex = pointAindex;
    }

    /**
     * @return index of the B point
     */
    public int getPointBindex() {
        return pointBindex;
    }

    public void setPointBindex(int pointBindex) {
        this.pointBindex = pointBindex;
    }

    /**
     * Get point A location
     *
     * @return A point existed point location,
     *          if A point not exist - return null;
     */
    public LatLng getPointA() {
        // A manual point wins over a track index when both are set.
        if (pointAManual != null) {
            return pointAManual;
        }
        return isASet() ? latLngSequence.get(pointAindex) : null;
    }

    /**
     * Get point B location
     *
     * @return B point existed point location,
     *          if B point not exist - return null;
     */
    public LatLng getPointB() {
        if (pointBManual != null) {
            return pointBManual;
        }
        return isBSet() ? latLngSequence.get(pointBindex) : null;
    }

    /**
     * Set navigation pattern
     *
     * @param pattern navigation pattern to be set
     */
    public void setPattern(NavPattern pattern) {
        this.pattern = pattern;
    }

    /**
     * Reset route configurator
     */
    public void reset() {
        // Only the points and the selected track are cleared. The track, coverage width and
        // pattern are kept.
        pointAindex = -1;
        pointBindex = -1;
        pointAManual = null;
        pointBManual = null;
        selectedTrack = null;
    }

    /**
     *
     * @return Selected track, if no track - return null;
     */
    public LineString getSelectedTrack() {
        return selectedTrack;
    }

    /**
     * Set selected track
     *
     * @param selectedTrack to be set as selected
     */
    public void setSelectedTrack(LineString selectedTrack) {
        this.selectedTrack = selectedTrack;
    }

    /**
     * Extend segment p1-p2 beyond p2 on a given distance
     */
    protected LatLng extendSegment(LatLng p1, LatLng p2, double distance) {
        // Element 1 of the result is passed as the direction, so the new point lies beyond p2, on
        // the side away from p1.
        final float[] bearingDistance = Utils.distanceBearingBetween(p1, p2);
        return DisplaceOp.displacePoint(p2, bearingDistance[1], distance);
    }

    /**
     * Create navigation route configuration
     *
     * @return new instance of the route configuration
     */
    public abstract NavRouteConfiguration createConfiguration();

}
