/*
 * Legend entry record; fieldMapLayerId defaults to -1, and color has a fixed non-empty default.
 */
package com.lanvilin.domain.entity.layer

data class LayerLegendEntity(
    val id: Int = 0,
    val uri: String = "",
    val fieldMapLayerId: Int = -1,
    val color: String = "00ECECEC",
    val description: String? = null
)
