/*
 * Extends the base recording snapshot with the recorded field geometry: the raw drive line, its
 * buffered multipolygon, and whether the geometry changed since the previous notification round.
 */
package com.lanvilin.gps_guidance.recorder;

import net.sf.lorvorio.nmea.util.GpsFixQuality;
import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;

/**
 * Holds snapshot of a field-recording state to be passed to listeners.
 */
public class FieldRecordingState extends Recorder.RecordingState {

    public final boolean geometryChanged;
    public final LineString fieldLine;
    public final MultiPolygon fieldBuffer;

    /**
     * Package-private, so these snapshots are built only within this package, as
     * FieldRecorder.getCurrentState does; every value is fixed at construction.
     */
    FieldRecordingState(boolean recording, long elapsedTime, LatLng latLng, LatLng implementLatLng, float bearing, float implementBearing, GpsFixQuality fixQuality, float gpsSpeed,
                        double geometryLength, double geometryArea, boolean geometryChanged, LineString fieldLine, MultiPolygon fieldBuffer, boolean goesReverse) {
        super(recording, elapsedTime, latLng, implementLatLng, bearing, implementBearing, fixQuality, gpsSpeed, geometryLength, geometryArea, goesReverse);
        this.geometryChanged = geometryChanged;
        this.fieldLine = fieldLine;
        this.fieldBuffer = fieldBuffer;
    }
}
