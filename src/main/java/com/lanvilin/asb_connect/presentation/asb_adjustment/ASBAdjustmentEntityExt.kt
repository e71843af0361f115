/*
 * Builds an adjustment's display label. The two pure-pursuit algorithm types get fixed strings.
 * Any other type uses the default preset's name.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import android.content.Context
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.extention.entity.getPresetName
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType

fun ASBAdjustmentEntity.getDisplayName(context: Context): String =
    when (algorithmType) {
        AlgorithmType.PURE_PURSUIT_3 -> context.getString(R.string.alg_v3)
        AlgorithmType.PURE_PURSUIT_4 -> context.getString(R.string.alg_v4)
        else ->
            defaultAsbAdjust?.getPresetName(context)
                ?: name.ifBlank { context.getString(R.string.current_parameters) }
    }
