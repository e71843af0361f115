/*
 * Groups U-turn settings for a track; only trackId and status lack defaults, so every caller must
 * supply them.
 */
package com.lanvilin.domain.entity.track

data class TrackUTurnParametersEntity(
	val id: Int = 0,
	val uri: String = "",
	val orgId: Int = -1,
    val trackId: Int,
    val status: Int,
	val isEnabled: Int = 0,
    val vehicleTurnRadius: Double = 0.0,
    val minWheelTurnTime: Double = 0.0,
	val maxTurnSpeed: Double = 0.0,
    val initialPassIndex: Int = 0,
	val initialTurnSide: String? = null,
	val skipPasses: Int = 0,
	val isUTurnOnField: Int = 0
)
