/*
 * Write side of live navigation data. Each method feeds one value that
 * NavigationCurrentDataObservable exposes under a matching name.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.selrivel.selrivel_sdk.model.SegmentType
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.google.android.gms.maps.model.LatLng

@Suppress("unused")
interface NavigationCurrentDataReceiver {
    fun receiveCurrentRawPoint(currentRawPoint: LatLng)
    fun receiveCurrentBearing(locationBearing: Float)
    /**
     * The CurrentPointData may carry NaN as crossTrackError when none was set.
     */
    fun receiveCurrentPointData(currentPointData: CurrentPointData)
    fun receiveDistanceToEndOfCurrentRoute(distanceToRouteEnd: Double)
    fun receiveUTurnBoundaryDistance(distanceToNextUTurn: Double)
    fun receiveDistanceToBoundary(distanceToBoundary: Double)
    fun receiveSegmentTypeEvent(segmentTypeEvent: SegmentType)
    /**
     * Takes side and distance as separate arguments, while the observable side delivers them as
     * one Pair.
     */
    fun receiveBaseRouteShiftValues(passShiftSide: Side, passShiftDistance: Double)
    fun receiveASBSteerState(location: SteeringStateEvent)
}
