/*
 * Holds the multi-headland parameters with a switch URI and two flags; a default instance has
 * default parameters, an empty URI and both flags off.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam

data class MultiHeadlandState(
    val multipleHeadlandParam: MultiHeadlandParam = MultiHeadlandParam(),
    val mhlSwitchToInnerUri: String = "",
    val isMhlAvailable: Boolean = false,
    val isResettingInnerPattern: Boolean = false,
)
