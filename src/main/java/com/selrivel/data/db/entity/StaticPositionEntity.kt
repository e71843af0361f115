package com.selrivel.data.db.entity

/**
 * Only id defaults to 0; name, date and all three coordinates are required.
 */
data class StaticPositionEntity(
    val id: Int = 0,
    val name: String,
    val createDate: Long,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double
)
