/*
 * With no arguments this means one headland, an AB_STRAIGHT inner pattern and unrounded corners;
 * headlandsNumber is not range-checked here.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.lanvilin.gps_guidance.nav.NavPattern

data class MultiHeadlandParam(
    val innerPattern: NavPattern = NavPattern.AB_STRAIGHT,
    val headlandsNumber: Int = 1,
    val isRoundedCorners: Boolean = false
)
