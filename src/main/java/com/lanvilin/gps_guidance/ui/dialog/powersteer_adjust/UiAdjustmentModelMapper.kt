/*
 * Converts a domain adjustment entity into its UI model, resolving the display name through the
 * given Context.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import android.content.Context

import com.lanvilin.asb_connect.presentation.asb_adjustment.getDisplayName
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity

fun ASBAdjustmentEntity.toUiModel(context: Context): UiAdjustmentModel{
    return UiAdjustmentModel(
        this,
        getDisplayName(context)
    )
}
