/*
 * Keeps one TrackEntity and its coverage in step with recording events and triggers temporary
 * saves. Events arrive in two ways: through DataHub subscriptions made in the constructor, and
 * through public methods with the same effects that callers can invoke directly. Point and
 * coverage changes only update the entity in memory and mark it with status 102. Coverage-finished
 * and significant-change events also fill in the timing fields and call TrackSaver.saveTempTrack,
 * while track-finished only fills in the timing fields.
 */
package com.lanvilin.gps_guidance.recorder;

import android.annotation.SuppressLint;
import android.util.Log;

import com.lanvilin.gps_guidance.data_mediators.DataHub;
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger;
import com.lanvilin.gps_guidance.data_mediators.TrackGeometryDataObservable;
import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.lanvilin.gps_guidance.recorder.saver.TrackSaver;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackCoverageEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.vividsolutions.jts.geom.MultiPolygon;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Date;

@SuppressLint("LogNotTimber")
class TrackChangeModel {
    private static final String LOGTAG = "TrackChangeModel";
    private final TrackEntity track;
    private final TrackSaver trackSaver;
    private final LatLngSequence trackLineSequence;
    private final TrackCoverageEntity trackCoverage;
    private final TrackGeometryDataObservable trackGeometryDataObservable = DataHub.INSTANCE;
    private final CompositeDisposable disposables = new CompositeDisposable();

    TrackChangeModel(TrackEntity track, TrackSaver trackSaver) {
        this.track = track;
        this.trackSaver = trackSaver;
        // Requires the track geometry to use a LatLngSequence; any other sequence type throws
        // ClassCastException here.
        trackLineSequence = (LatLngSequence) track.getTrack().getCoordinateSequence();
        trackCoverage = track.getTrackCoverage();

        // Each subscription is kept in disposables, and every event it receives mutates track and
        // trackCoverage directly.
        disposables.add(trackGeometryDataObservable
                .observeTrackCoverageChange()
                .subscribe(trackCoverageChange -> {
                    track.setArea(trackCoverageChange.getTotalArea());
                    track.setStatus(102);
                    trackCoverage.setLength(trackCoverageChange.getLength());

                    trackCoverage.setArea(trackCoverageChange.getTotalArea());
                    trackCoverage.setGeometry(trackCoverageChange.getPolygon());
                }, e -> {
                    // Stream errors on coverage changes are passed to ExceptionLogger instead of
                    // being thrown.
                    ExceptionLogger.logException("M_PG_TEST_", "trackGeometryDataObservable.observeTrackCoverageChange()", e);
                }));

        disposables.add(trackGeometryDataObservable
                .observeTrackPointAdded()
                .subscribe(trackPointChange -> {
                    trackLineSequence.add(trackPointChange.getPoint());
                    track.setLength(trackPointChange.getNewLength());
                    track.setStatus(102);
                }));

        disposables.add(trackGeometryDataObservable
                .observeTrackCoverageFinished()
                .subscribe(trackFinished -> {
                    Log.d(LOGTAG, "onTrackCoverageFinished");
                    trackChanged();
                }));

        // Track-finished only prepares the timing fields; it does not save.
        disposables.add(trackGeometryDataObservable
                .observeTrackFinished()
                .subscribe(trackFinished -> prepareUpdate()));
    }

    public TrackEntity getTrack() {
        return track;
    }

    public void onTrackPointAdded(LatLng trackPoint, LatLng movingTrackPoint, double newLength,
                                  MovementRecognition.MoveType moveType) {
        // Appends the point to the line sequence and takes the caller's total length as is;
        // movingTrackPoint and moveType are not used.
        trackLineSequence.add(trackPoint);
        track.setLength(newLength);
        track.setStatus(102);
    }

    public void onTrackCoverageChanged(int width, double coverageWidth, double length, MultiPolygon polygon, double area) {
        track.setArea(area);
        track.setStatus(102);
        trackCoverage.setLength(coverageWidth);

        trackCoverage.setArea(area);
        Log.v("trackCoverage", polygon.toString());
        trackCoverage.setGeometry(polygon);
    }

    public void onTrackCoverageFinished(int width) {
        Log.d(LOGTAG, "onTrackCoverageFinished");
        trackChanged();
    }

    public void onTrackSignificantlyChanged() {
        Log.d(LOGTAG, "onTrackSignificantlyChanged");
        trackChanged();
    }

    public void onTrackFinished() {
        prepareUpdate();
    }

    /**
     * Timing is filled in first, so the temporary track is saved with start, end, duration and
     * average speed set.
     */
    private void trackChanged() {
        prepareUpdate();
        trackSaver.saveTempTrack();
    }

    private void prepareUpdate() {
        track.setStatus(102);
        // A missing start becomes now and a missing end becomes one second later, so a fresh track
        // gets a duration of about 1000 ms rather than zero.
        if (track.getStartTime() == null) {
            track.setStartTime(new Date());
        }
        if (track.getEndTime() == null) {
            track.setEndTime(new Date(System.currentTimeMillis() + 1000));
        }
        // Duration is computed only while it is still zero, so an existing duration is kept even
        // if the times change.
        if (track.getDuration() == 0) {
            track.setDuration(track.getEndTime().getTime() - track.getStartTime().getTime());
        }
        // Length per millisecond times 1000 gives length per second; for example, a length of 1200
        // over 60000 ms gives 20.0.
        track.setAvgSpeed(track.getLength() / track.getDuration() * 1000.0);
    }
}
