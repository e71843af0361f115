/*
 * Immutable U-turn settings for one track, keyed by track id, with flags stored as 0/1 integers
 * and the turn side as a name string.
 */
package com.alvorix.lanvilin.db.entity.track

data class TrackUTurnParameters(
        val trackId: Int,
        val status: Int = 101,
        val isEnabled: Int = 0,
        val vehicleTurnRadius: Double = 0.0,
        val minWheelTurnTime: Double = 0.0,
        val maxTurnSpeed: Double = 0.0,
        val initialPassIndex: Int = 0,
        val initialTurnSide: String? = null,
        val skipPasses: Int = 0,
        val isUTurnOnField: Int = 0
)
