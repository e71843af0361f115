/*
 * Maps a default adjust preset to its localized display name from string resources.
 */
package com.lanvilin.asb_connect.presentation.common.extention.entity

import android.content.Context

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.preset.DefaultAsbAdjustPresets

/**
 * The function is declared on the nullable type, so a null preset falls to the common empty
 * string, as does any value without its own branch.
 */
fun DefaultAsbAdjustPresets?.getPresetName(context: Context) =
    when (this) {
        DefaultAsbAdjustPresets.KM_1_4 -> context.getString(R.string.km_1_4)
        DefaultAsbAdjustPresets.KM_4_8 -> context.getString(R.string.km_4_8)
        DefaultAsbAdjustPresets.KM_8_12 -> context.getString(R.string.km_8_12)
        DefaultAsbAdjustPresets.MORE_THEN_12_KM -> context.getString(R.string.km_12)
        DefaultAsbAdjustPresets.UNIVERSAL_ALGO_V2 -> context.getString(R.string.alg_v2)
        else -> context.getString(R.string.common_empty)
    }
