/*
 * Builds TrackUTurnParameters from a track and its UTurnParam: it takes the id and status from the
 * track and the rest from the parameters, turning the booleans into 0/1 and the turn side into its
 * enum name.
 */
package com.alvorix.lanvilin.db.entity.track

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.alvorix.lanvilin.db.entity.TrackEntity

object TrackUTurnParametersProvider {

    /**
     * This method is created to provide cleaner instantiation of entity from Java code
     */
    @JvmStatic
    fun instantiate(track: TrackEntity, uTurnParam: UTurnParam): TrackUTurnParameters {
        // The arguments are positional and must follow the constructor order; every value is
        // passed, so none of the data class defaults, including status, apply.
        return TrackUTurnParameters(
                track.foId,
                track.status,
                if (uTurnParam.isEnabled) 1 else 0,
                uTurnParam.vehicleTurnRadius,
                uTurnParam.minWheelTurnTime,
                uTurnParam.maxTurnSpeed,
                uTurnParam.initialPassIndex,
                uTurnParam.initialTurnSide.name,
                uTurnParam.skipPasses,
                if (uTurnParam.isUTurnOnField) 1 else 0
        )
    }

}
