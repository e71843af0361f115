/*
 * Immutable snapshot of a track recording. To the common fields passed to Recorder.RecordingState
 * it adds track-change and coverage-change flags, the navigation flag, the TrackEntity, the raw
 * last point, the bearing and the implement state.
 */
package com.lanvilin.gps_guidance.recorder;

import net.sf.lorvorio.nmea.util.GpsFixQuality;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackEntity;

public class TrackRecordingState extends Recorder.RecordingState {
    public final boolean trackChanged;
    public final boolean trackCoverageChanged;
    public final boolean navigating;
    public final TrackEntity track;
    public final LatLng lastPointRaw;
    /**
     * Copy of the bearing argument, which is also passed to the superclass.
     */
    public final float lastBearing;
    public final boolean implementOn;

    /**
     * Argument order matters: implementOn comes just before recording and both are booleans, so
     * swapped values would still compile.
     */
    public TrackRecordingState(boolean changed,
                               long elapsedTimeMillis,
                               LatLng coordinate,
                               LatLng lastPoint,
                               float bearing,
                               float speed,
                               GpsFixQuality signalQuality,
                               float accuracy,
                               double totalDistance,
                               double totalArea,
                               boolean trackChanged,
                               boolean trackCoverageChanged,
                               boolean navigating,
                               TrackEntity track,
                               LatLng lastPointRaw,
                               boolean implementOn,
                               boolean recording) {
        // The common values, including recording, are stored by RecordingState.
        super(changed, elapsedTimeMillis, coordinate, lastPoint, bearing, speed, signalQuality, accuracy, totalDistance, totalArea, recording);
        this.trackChanged = trackChanged;
        this.trackCoverageChanged = trackCoverageChanged;
        this.navigating = navigating;
        this.track = track;
        this.lastPointRaw = lastPointRaw;
        this.lastBearing = bearing;
        this.implementOn = implementOn;
    }

    @Override
    public String toString() {
        // Lists the subclass fields plus recording; other constructor values such as speed,
        // accuracy and elapsed time are left out.
        return "TrackRecordingState{" +
                "trackChanged=" + trackChanged +
                ", trackCoverageChanged=" + trackCoverageChanged +
                ", navigating=" + navigating +
                ", track=" + track +
                ", lastPointRaw=" + lastPointRaw +
                ", lastBearing=" + lastBearing +
                ", implementOn=" + implementOn +
                ", recording=" + recording +
                '}';
    }
}
