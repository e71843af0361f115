/*
 * Read side of live navigation data. It offers RxJava streams for the raw position, bearing, point
 * with cross-track error, the distances to the route end, next U-turn boundary and boundary, the
 * segment type, the base-route shift and the steering state. Each stream pairs with a
 * NavigationCurrentDataReceiver method.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.selrivel.selrivel_sdk.model.SegmentType
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable

import kotlin.Pair

interface NavigationCurrentDataObservable {
    fun observeCurrentRawPoint(): Observable<LatLng>
    fun observeCurrentBearing(): Observable<Float>
    fun observeCurrentPointData(): Observable<CurrentPointData>
    fun observeDistanceToEndOfCurrentRoute(): Observable<Double>
    fun observeUTurnBoundaryDistance(): Observable<Double>
    fun observeDistanceToBoundary(): Observable<Double>
    fun observeSegmentTypeEvent(): Observable<SegmentType>
    /**
     * The side comes first and the distance second.
     */
    fun observeBaseRouteShiftValues(): Observable<Pair<Side, Double>>
    fun observeASBSteerState(): Observable<SteeringStateEvent>
}
