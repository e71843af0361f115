/*
 * Builds one PatternModel for each NavPattern in the list, using AdditionalParameters to decide
 * which tile is selected and which are enabled. Taps go back through selectPatternCallback, which
 * is read only when a tile is clicked, so it can be set before or after the data. A pattern is
 * enabled when it needs no field or a field is selected.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.util.Log
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.gps_guidance.nav.NavPattern
import com.alvorix.lanvilin.billing.canNavigateWithPattern
import com.alvorix.lanvilin.fragments.PatternDisplayValues

class PatternsController :
    Typed2EpoxyController<List<NavPattern>, PatternsController.AdditionalParameters>() {

    var selectPatternCallback: OnPatternClick? = null

    override fun buildModels(
        patternsList: List<NavPattern>,
        additionalParameters: AdditionalParameters
    ) {
        patternsList.forEach { pattern ->
            val patternDisplayValues = PatternDisplayValues.getDisplayValues(pattern)
            // Example: requiresField true and isFieldSelected false gives false, which disables
            // the tile; a pattern with requiresField false is enabled either way.
            val areOtherRequirementsMet =
                !pattern.requiresField || additionalParameters.isFieldSelected

            Log.d(TAG, pattern.name + " - " + areOtherRequirementsMet)

            pattern {
                // The ordinal is the model id that Epoxy uses to match tiles between rebuilds.
                id(pattern.ordinal)
                bigIconResId(patternDisplayValues.iconResId)
                nameResId(patternDisplayValues.nameResId)
                // The current pattern is never flagged as navigable, even when billing allows it.
                canNavigateWithPattern(pattern.canNavigateWithPattern() &&
                    pattern.ordinal != additionalParameters.currentPatternOrdinal)
                isSelected(pattern.ordinal == additionalParameters.currentPatternOrdinal)
                isEnabled(areOtherRequirementsMet)
                patternClick { _ ->
                    selectPatternCallback?.onPatternClicked(pattern)
                }
            }
        }
    }

    interface OnPatternClick {
        fun onPatternClicked(navPattern: NavPattern)
    }

    /**
     * The defaults mean no field is selected, so every pattern with requiresField is disabled, and
     * the current ordinal is -1.
     */
    data class AdditionalParameters(
        val currentPatternOrdinal: Int = -1,
        val isFieldSelected: Boolean = false
    )

    companion object {
        private const val TAG = "PatternsController"
    }
}
