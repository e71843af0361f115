package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.ManualPointState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState

/**
 * Content of the manual point button: the label of the point currently being set.
 */
internal fun manualPointButtonLabel(state: OpenGlFieldState): @Composable RowScope.() -> Unit = {
    val pointLabel =
        when (state.currentPoint.point) {
            // Only POINT_A and POINT_B map to a letter. Every other point falls through to the
            // else branch.
            ManualPointState.POINT_A -> "A"
            ManualPointState.POINT_B -> "B"
            else -> ""
        }
    Text(text = pointLabel)
}
