/*
 * Holds a bitmap together with its integer width and height.
 */
package com.lanvilin.task_manager.core.sidebar.tests

import android.graphics.Bitmap

data class GroundOverlayData(
    val bitmap: Bitmap,
    val width: Int,
    val height: Int
)
