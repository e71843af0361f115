package com.lanvilin.gps_guidance.ui.viewmodel

/**
 * Map padding in pixels, in the order of View.setPadding: left, top, right, bottom.
 */
data class MapPadding(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
