/*
 * Input side that matches TrackParametersDataObservable method for method with the same value
 * types.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.vividsolutions.jts.geom.Point

interface TrackParametersDataReceiver {

    /**
     * The event carries both the operation type and the parameters, so this one method serves
     * create, read, update and delete.
     */
    fun receiveTrackUTurnParametersEvent(event: TrackUTurnParametersEvent)

    fun receiveMultiHeadlandTrackParameters(parameters: MultiHeadlandParam)

    fun receiveRecentRouteABEvent(basePoints: Pair<Point, Point>)

    fun receiveMultiHeadlandRoundedCornerFlag(isNeedToBeRounded: Boolean)

}
