/*
 * Publishes the results of pass-building requests as RxJava Observables. Most results are a Pair
 * with the String request identifier first and a payload second (a JTS Point, Geometry, LineString
 * or Boolean), so a subscriber can match a result to its request. Click streams carry only the
 * identifier, and the ABPointEntity and NavigationPattern streams carry no identifier.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.data_mediators.entity.ABPointEntity
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point

import io.reactivex.Observable

interface PassesBuildingRequestResultDataObservable {

    fun observePointAResult(): Observable<Pair<String, Point>>

    fun observePointBResult(): Observable<Pair<String, Point>>

    fun observeGeometryStartedResult(): Observable<Pair<String, Boolean>>

    fun observeAreaGeometry(): Observable<Pair<String, Geometry>>

    fun observeABPoint(): Observable<ABPointEntity>

    fun observeSwitchToInnerPatternResult(): Observable<Pair<String, Boolean>>

    fun observeInnerPatternReset(): Observable<NavigationPattern>

    fun observeMovementStartedResult(): Observable<Pair<String, Boolean>>

    fun observeBaseRoute(): Observable<Pair<String, LineString>>

    /**
     * Each point has both a result stream and a separate set-event stream, and both are typed
     * Pair<String, Point>.
     */
    fun observePointASetEvent(): Observable<Pair<String, Point>>

    fun observePointBSetEvent(): Observable<Pair<String, Point>>

    fun observePointCurrentPositionSetEvent(): Observable<Pair<String, Point>>

    fun observePointAClickEvent(): Observable<String>

    fun observePointBClickEvent(): Observable<String>

    /**
     * Invalid-click streams are kept apart from the plain click streams but have the same String
     * payload.
     */
    fun observeInvalidPointAClickEvent(): Observable<String>

    fun observeInvalidPointBClickEvent(): Observable<String>

    fun observeGeometryEndClickEvent(): Observable<String>

}
