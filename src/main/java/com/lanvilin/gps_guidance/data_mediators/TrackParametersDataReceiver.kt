package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.vividsolutions.jts.geom.Point

interface TrackParametersDataReceiver {

    fun receiveTrackUTurnParametersEvent(event: TrackUTurnParametersEvent)

    /**
     * Null is allowed here, though the observable stream type is non-null.
     */
    fun receiveMultiHeadlandTrackParameters(parameters: MultiHeadlandParam?)

    /**
     * Either point may be null.
     */
    fun receiveRecentRouteABEvent(basePoints: Pair<Point?, Point?>)

    fun receiveMultiHeadlandRoundedCornerFlag(isNeedToBeRounded: Boolean)

}
