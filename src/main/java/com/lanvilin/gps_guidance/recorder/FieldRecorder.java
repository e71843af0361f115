/*
 * Specialises the generic recorder for field mapping. The service hands it the PolygonBuilder
 * after each new point, and it copies the line, buffer, length and area into fields that its
 * snapshots carry to listeners. A geometryChanged flag marks new geometry and is cleared after
 * each notification round.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.Context;

import com.lanvilin.gps_guidance.maps.model.PolygonBuilder;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

/**
 * Holds field geometry built point-by-point while driving through the field.
 */

public class FieldRecorder extends Recorder<FieldRecordingState, FieldRecorder.FieldRecorderListener> {

    private volatile boolean geometryChanged;
    private volatile LineString fieldLine;
    private volatile Polygon fieldPolygon;
    private volatile MultiPolygon fieldBuffer;


    public FieldRecorder(Context context) {
        super(context);
    }

    @Override
    protected void notifyListeners() {
        super.notifyListeners();
        // Cleared only after every listener got the snapshot, so all listeners in a round see the
        // same value, and the next round reports false unless new geometry arrived.
        geometryChanged = false;
    }

    @Override
    protected void notifyListener(FieldRecordingState state, FieldRecorderListener listener) {
        listener.onFieldRecordingStateChanged(state);
    }

    @Override
    public FieldRecordingState getCurrentState() {
        // Implement bearing is always passed as 0 here.
        return new FieldRecordingState(running, getRunningTime(), latLng, implementLatLng, bearing, 0, fixQuality,
                gpsSpeed, geometryLength, geometryArea, geometryChanged, fieldLine, fieldBuffer, goesReverse);
    }

    public void onFieldBuilderChanged(PolygonBuilder polygonBuilder) {
        fieldLine = polygonBuilder.getFieldLine();
        fieldPolygon = polygonBuilder.getFieldPolygon();
        fieldBuffer = polygonBuilder.getFieldBuffer();

        geometryLength = polygonBuilder.getLength();
        geometryArea = polygonBuilder.getArea();

        geometryChanged = true;
    }

    public interface FieldRecorderListener {
        void onFieldRecordingStateChanged(FieldRecordingState recordingState);
    }

}
