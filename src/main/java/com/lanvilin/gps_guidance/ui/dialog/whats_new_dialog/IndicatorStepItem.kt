/*
 * Pairs one indicator dot's icon with whether it is currently selected.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import android.widget.ImageView

internal data class IndicatorStepItem(
    val icon: ImageView,
    var isSelected: Boolean = false
)
