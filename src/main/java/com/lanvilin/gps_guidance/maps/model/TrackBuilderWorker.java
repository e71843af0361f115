/*
 * Runs an ITrackBuilder on its own background HandlerThread: update, setBuildCoverageEnabled,
 * setImplementDistanced and finish are packed into messages and replayed in order on that thread
 * by handleMessage. The public constructor wraps a TrackBuilder around a copy of the given
 * TrackEntity. pause is the exception and calls the delegate directly on the caller's thread.
 */
package com.lanvilin.gps_guidance.maps.model;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.SpatialUtils;

import java.util.ArrayList;

public class TrackBuilderWorker implements ITrackBuilder, Handler.Callback {

    /**
     * Message codes sent by the public methods and dispatched in handleMessage.
     */
    private static final int MSG_UPDATE = 0;
    private static final int MSG_SET_BUILD_COVERAGE_ENABLED = 1;
    private static final int MSG_FINISH = 2;
    private static final int MSG_SET_IMPLEMENT_DISTANCED = 3;

    private final Handler worker;
    private ITrackBuilder delegate;
    private final HandlerThread workerThread;

    public TrackBuilderWorker(Context context, TrackEntity track) {
        this(new TrackBuilder(context, cloneTrackEntity(track)));
    }

    private TrackBuilderWorker(ITrackBuilder builder) {
        delegate = builder;
        // The thread must be started before its looper is read for the handler.
        workerThread = new HandlerThread(getClass().getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
        worker = new Handler(workerThread.getLooper(), this);
    }

    @Override
    public void update(LatLng fixPoint, LatLng implementPoint, LatLng coveragePoint, MovementRecognition.MoveType moveType, MovementRecognition.TurnType turnType, LatLng recognitionPoint, boolean isSteer, double crossTrackError, Integer passIndex) {
        // All arguments travel as one UpdateData in msg.obj, since a Message carries a single
        // object.
        worker.sendMessage(worker.obtainMessage(MSG_UPDATE,
                new UpdateData(fixPoint, implementPoint, coveragePoint, moveType, turnType, recognitionPoint, isSteer, crossTrackError, passIndex)));
    }

    @Override
    public void setImplementDistanced(Boolean isOut) {
        worker.sendMessage(worker.obtainMessage(MSG_SET_IMPLEMENT_DISTANCED, isOut));
    }

    @Override
    public void setBuildCoverageEnabled(boolean isEnabled) {
        worker.sendMessage(worker.obtainMessage(MSG_SET_BUILD_COVERAGE_ENABLED, isEnabled));
    }

    @Override
    public void finish() {
        worker.sendEmptyMessage(MSG_FINISH);
        // quitSafely lets messages already queued, including MSG_FINISH, run before the looper
        // stops; later posts are not delivered.
        workerThread.quitSafely();
    }

    @Override
    public void pause() {
        // Not queued, so it can run at the same time as work on the worker thread.
        delegate.pause();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE:
                UpdateData data = (UpdateData) msg.obj;
                delegate.update(data.point, data.implementPoint, data.coveragePoint, data.moveType, data.turnType, data.recognitionPoint, data.isSteer, data.crossTrackError, data.currentPassNumber);
                return true;
            case MSG_SET_BUILD_COVERAGE_ENABLED:
                delegate.setBuildCoverageEnabled((Boolean) msg.obj);
                return true;
            case MSG_FINISH:
                delegate.finish();
                return true;
            case MSG_SET_IMPLEMENT_DISTANCED:
                delegate.setImplementDistanced((Boolean) msg.obj);
                return true;
            default:
                return false;
        }
    }

    public void cancel() {
        // quit discards pending messages, so queued updates and finish are not delivered.
        workerThread.quit();
    }

    /**
     * The track geometry is rebuilt from a new ArrayList of its coordinates, which requires a
     * LatLngSequence, so the worker's line string has its own list; coverage is passed by
     * reference.
     */
    private static TrackEntity cloneTrackEntity(TrackEntity track) {
        TrackEntity clone = new TrackEntity(track);
        if (track.getTrack() != null) {
            clone.setTrack(SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(
                    new LatLngSequence(new ArrayList<>((LatLngSequence)track.getTrack().getCoordinateSequence()))));
        }
        clone.setTrackCoverage(track.getTrackCoverage());
        return clone;
    }


    /**
     * Immutable bundle of one update call's arguments, read back field by field in handleMessage.
     */
    private class UpdateData {
        final LatLng point;
        final LatLng implementPoint;
        final LatLng coveragePoint;
        final MovementRecognition.MoveType moveType;
        final MovementRecognition.TurnType turnType;
        final LatLng recognitionPoint;
        final boolean isSteer;
        final double crossTrackError;
        final Integer currentPassNumber;

        UpdateData(LatLng point, LatLng implementPoint, LatLng coveragePoint, MovementRecognition.MoveType moveType, MovementRecognition.TurnType turnType, LatLng recognitionPoint, boolean isSteer, double crossTrackError, Integer currentPassNumber) {
            this.point = point;
            this.implementPoint = implementPoint;
            this.coveragePoint = coveragePoint;
            this.moveType = moveType;
            this.turnType = turnType;
            this.recognitionPoint = recognitionPoint;
            this.isSteer = isSteer;
            this.crossTrackError = crossTrackError;
            this.currentPassNumber = currentPassNumber;
        }
    }
}
