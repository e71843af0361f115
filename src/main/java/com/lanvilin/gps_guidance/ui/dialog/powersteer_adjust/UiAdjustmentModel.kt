/*
 * Pairs an adjustment entity with its human-readable label for the UI.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity

import java.io.Serializable

data class UiAdjustmentModel(
    val entity: ASBAdjustmentEntity,
    val displayName: String,
) : Serializable {
    /**
     * Any list or spinner that renders items through toString shows the label.
     */
    override fun toString(): String = displayName
}
