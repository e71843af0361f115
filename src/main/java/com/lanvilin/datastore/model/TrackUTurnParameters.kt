/*
 * Holds one track's U-turn settings as an immutable row; orgId, trackId and status have no
 * defaults, so callers must supply them.
 */
package com.lanvilin.datastore.model

data class TrackUTurnParameters(
    val id: Int = 0,
    val uri: String = "",
    val orgId: Int,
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
) : BaseModel {
    /**
     * Returns the companion constant, so every instance reports the same table name.
     */
    override val tableName: String
        get() = TABLE_NAME

    companion object {
        const val TABLE_NAME = "track_u_turn_parameters"
    }
}
