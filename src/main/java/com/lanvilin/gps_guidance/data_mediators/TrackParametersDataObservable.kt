/*
 * Streams track parameters: U-turn parameter events tagged with a create, read, update or delete
 * type, multi-headland parameters, the headland rounded-corner flag, and the recent route's AB
 * points as a Pair of Points.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.vividsolutions.jts.geom.Point

import io.reactivex.Observable

interface TrackParametersDataObservable {

    fun observeTrackUTurnParametersEvents(): Observable<TrackUTurnParametersEvent>

    fun observeMultiHeadlandTrackParameters(): Observable<MultiHeadlandParam>

    fun observeRecentRouteABEvent(): Observable<Pair<Point, Point>>

    fun observeMultiHeadlandRoundedCornerFlag(): Observable<Boolean>

}
