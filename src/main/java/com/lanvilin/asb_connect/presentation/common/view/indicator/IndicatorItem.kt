/*
 * Pairs one step with the three views that draw it and its mutable state, which IndicatorView
 * rewrites on each update.
 */
package com.lanvilin.asb_connect.presentation.common.view.indicator

import android.view.View
import android.widget.TextView

internal data class IndicatorItem(
    val stepData: IndicatorStep,
    val textView: TextView,
    val lineView: View,
    val indicatorView: View,
    var state: StepState,
) {

    val isSelected: Boolean
        get() = state is StepState.Selected
}
