/*
 * Turns the pattern list and screen flags into one epoxy tile per pattern. For each tile it
 * decides whether it is enabled, selected and allowed for navigation. The owning screen supplies
 * all four inputs through setData, and the three click callbacks are passed unchanged to every
 * tile.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy

import com.airbnb.epoxy.Typed4EpoxyController
import com.lanvilin.gps_guidance.nav.NavPattern
import com.alvorix.lanvilin.billing.canNavigateWithPattern
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.adapter.SelectPatternsController

class EpoxyPatternController(
    private val onItemClick: (NavPattern) -> Unit = {},
    private val onUnAvailablePatternClick: (NavPattern) -> Unit = {},
    private val onItemInfoClick: (NavPattern) -> Unit = {}
) : Typed4EpoxyController<List<NavPattern>, SelectPatternsController.AdditionalParameters, NavPattern?, Boolean>() {

    override fun buildModels(
        data: List<NavPattern>,
        additionalParameters: SelectPatternsController.AdditionalParameters,
        selectedPattern: NavPattern?,
        isMultipleHeadlandAvailable: Boolean
    ) {
        // RND_LINE_FOLLOW is never shown, even when it is in the input.
        val navPatterns = data.filter { it != NavPattern.RND_LINE_FOLLOW }
        navPatterns.forEach { pattern: NavPattern ->
            val patternValues: PatternDisplayValues =
                PatternDisplayValues.getDisplayValues(pattern)
            val enabled = when (pattern) {
                NavPattern.MULTI_HEADLAND -> {
                    // Disabled when it is unavailable outside demo mode, when it needs a field
                    // that is not selected, or when a headland is available. For example, a demo
                    // provider with a field selected and isHeadlandAvailable false gives enabled.
                    if ((!isMultipleHeadlandAvailable && !lanviLinSettings.getProviderType().isDemo)
                        || (pattern.requiresField && !additionalParameters.isFieldSelected)
                        || additionalParameters.isHeadlandAvailable
                    ) {
                        false
                    } else {
                        true
                    }
                }

                // These two patterns are always shown disabled.
                NavPattern.HEADLAND_CURVE, NavPattern.HEADLAND_STRAIGHT -> false

                else -> !(pattern.requiresField && !additionalParameters.isFieldSelected)
            }
            // Compared by ordinal, so a null selection marks no tile.
            val isSelected = selectedPattern != null && selectedPattern.ordinal == pattern.ordinal
            epoxyPattern {
                // The ordinal gives each enum constant a stable id across rebuilds.
                id(pattern.ordinal)
                item(pattern)
                iconResId(patternValues.bigIconResId)
                nameResId(patternValues.nameResId)
                // A tile whose ordinal equals currentPatternOrdinal cannot navigate. With -1, no
                // tile is excluded this way.
                canNavigateWithPattern(pattern.canNavigateWithPattern() && pattern.ordinal != additionalParameters.currentPatternOrdinal)
                isEnabled(enabled)
                onItemClick(onItemClick)
                onUnAvailablePatternClick(onUnAvailablePatternClick)
                onItemInfoClick(onItemInfoClick)
                isSelected(isSelected)
            }
        }
    }
}
