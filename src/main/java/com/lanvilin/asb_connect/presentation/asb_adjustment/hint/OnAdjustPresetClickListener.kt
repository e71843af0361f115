/*
 * Callbacks for a tap on a preset row or on its delete icon, each given that row's entity.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment.hint

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity

interface OnAdjustPresetClickListener {
    fun onAdjustPresetClick(asbAdjustmentEntity: ASBAdjustmentEntity)
    fun onAdjustPresetDeleteClick(asbAdjustmentEntity: ASBAdjustmentEntity)
}
