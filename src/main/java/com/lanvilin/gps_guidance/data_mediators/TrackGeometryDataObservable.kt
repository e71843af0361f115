/*
 * Read side for track geometry. It has one RxJava stream for each emit method of
 * TrackGeometryDataEmitter apart from the section-control event.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.maps.model.track_builder.TrackCoverageChange
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackPointChange
import com.vividsolutions.jts.geom.Coordinate

import io.reactivex.Observable

interface TrackGeometryDataObservable {

    /**
     * Emits a complete List<Coordinate> per item, unlike the typed change streams that follow it.
     */
    fun observeTrackCoveragePointList(): Observable<List<Coordinate>>

    fun observeTrackCoverageChange(): Observable<TrackCoverageChange>

    fun observeTrackCoverageFinished(): Observable<Int>

    fun observeTrackPointAdded(): Observable<TrackPointChange>

    fun observeTrackPointsList(): Observable<List<Coordinate>>

    /**
     * The segment and stop streams emit bare Int identifiers only.
     */
    fun observeTrackSegmentAdd(): Observable<Int>

    fun observeTrackStopAdd(): Observable<Int>

    fun observeTrackPause(): Observable<Boolean>

    fun observeTrackFinished(): Observable<Boolean>

    fun observeTrackSignificantlyChanged(): Observable<Boolean>
}
