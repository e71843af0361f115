/*
 * Links a layer URI to task, field and map-layer ids; ids left unset default to -1.
 */
package com.lanvilin.domain.entity.layer

data class TaskFieldLayerEntity(
    val id: Int = 0,
    val uri: String = "",
    val taskId: Int = -1,
    val fieldId: Int = -1,
    val fieldMapLayerId: Int = -1,
    val zIndex: Int = 1
)
