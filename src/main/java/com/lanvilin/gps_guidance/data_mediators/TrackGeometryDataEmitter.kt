/*
 * Pushes changes to the recorded track: coverage point lists and changes, added points, whole
 * point lists, segment and stop identifiers, and pause, finish and significant-change flags. Each
 * emit method matches an observe method of TrackGeometryDataObservable by type, except
 * emitNavigationSectionControlEvent, whose list type matches
 * SectionControlDataObservable.observeSectionControlChange.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackCoverageChange
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackPointChange
import com.vividsolutions.jts.geom.Coordinate

interface TrackGeometryDataEmitter {

    fun emitTrackCoveragePointList(coordinates: List<Coordinate>)

    fun emitTrackCoverageChange(trackCoverageChange: TrackCoverageChange)

    fun emitTrackCoverageFinished(index: Int)

    fun emitTrackPointAdded(trackPointChange: TrackPointChange)

    fun emitTrackPointsList(coordinates: List<Coordinate>)

    fun emitTrackSegmentAdd(segmentId: Int)

    fun emitTrackStopAdd(stopId: Int)

    fun emitTrackPause(isPause: Boolean)

    fun emitTrackFinished(finish: Boolean)

    fun emitTrackSignificantlyChanged(change: Boolean)

    fun emitNavigationSectionControlEvent(sections: List<NavigationSectionControl>)
}
