/*
 * Input side for pass-building request results. Each method takes the same value type as the
 * matching stream in PassesBuildingRequestResultDataObservable, so one implementation can receive
 * values here and republish them there. Pair arguments keep the String request identifier first
 * and the payload second.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.data_mediators.entity.ABPointEntity
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point

interface PassesBuildingRequestResultDataReceiver {

    fun receivePointAResultValue(requestUriAndPoint: Pair<String, Point>)

    fun receivePointBResultValue(requestUriAndPoint: Pair<String, Point>)

    fun receiveGeometryStartedEvent(requestUriAndEvent: Pair<String, Boolean>)

    fun receiveAreaGeometryEvent(requestUriAndGeometry: Pair<String, Geometry>)

    /**
     * Unlike most methods here, this one carries no request identifier with its value.
     */
    fun receiveABPointEntity(abPointEntity: ABPointEntity)

    fun receiveSwitchToInnerPatternEvent(requestUriAndEvent: Pair<String, Boolean>)

    fun receiveInnerPatternResetValue(pattern: NavigationPattern)

    fun receiveMovementStartedEvent(requestUriAndEvent: Pair<String, Boolean>)

    fun receiveBaseRouteValue(requestUriAndBaseRoute: Pair<String, LineString>)

    fun receivePointASetEvent(requestUriAndPoint: Pair<String, Point>)

    fun receivePointBSetEvent(requestUriAndPoint: Pair<String, Point>)

    fun receivePointCurrentPositionSetEvent(requestUriAndPoint: Pair<String, Point>)

    /**
     * The click and invalid-click methods take the identifier alone, with no payload.
     */
    fun receivePointAClickEvent(requestUri: String)

    fun receivePointBClickEvent(requestUri: String)

    fun receiveInvalidPointAClickEvent(requestUri: String)

    fun receiveInvalidPointBClickEvent(requestUri: String)

    fun receiveGeometryEndClickEvent(requestUri: String)

}
