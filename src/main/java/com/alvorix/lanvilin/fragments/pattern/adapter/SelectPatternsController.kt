/*
 * Builds the pattern picker's Epoxy models from a list of patterns, extra parameters and a view
 * mode. Each build goes through every pattern, derives its enabled and navigable flags, picks the
 * list or grid model and wires its three click lambdas to selectPatternCallback. The callback,
 * headland availability and selected headland are mutable fields read only while building, so a
 * change to them shows up only after the next setData call.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import com.airbnb.epoxy.Typed3EpoxyController
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.alvorix.lanvilin.billing.canNavigateWithPattern
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.settings.SelectPatternSettings.ViewMode

class SelectPatternsController : Typed3EpoxyController<List<NavPattern>, SelectPatternsController.AdditionalParameters, ViewMode>() {

    var selectPatternCallback: OnPatternClick? = null
    var isMultipleHeadlandAvailable: Boolean = false
    /**
     * FullWorkArea counts as not a headland, so by default it does not disable MULTI_HEADLAND.
     */
    var selectedHeadland: SelectedHeadland? = SelectedHeadland.FullWorkArea

    /**
     * RND_LINE_FOLLOW is dropped, so an input of five patterns that includes it yields four
     * models.
     */
    override fun buildModels(data: List<NavPattern>, additionalParameters: AdditionalParameters, viewMode: ViewMode) {
        data
                .filter { it != NavPattern.RND_LINE_FOLLOW }
                .forEach { navPattern: NavPattern ->
                    val displayValues: PatternDisplayValues = PatternDisplayValues.getDisplayValues(navPattern)

                    // Only the MULTI_HEADLAND branch reads this; a multi-select or round work area
                    // disables that pattern.
                    val isHeadland = selectedHeadland is SelectedHeadland.MultiSelectWorkArea || selectedHeadland is SelectedHeadland.RoundWorkArea

                    // For example, MULTI_HEADLAND with multiple headlands available but requiring
                    // a field that is not selected gives false; once a field is selected on
                    // FullWorkArea it gives true. Headland curve and straight are always disabled,
                    // and other patterns are enabled unless they need a field and none is
                    // selected.
                    val isEnabled: Boolean = when (navPattern) {
                        NavPattern.MULTI_HEADLAND -> (isMultipleHeadlandAvailable || lanviLinSettings.getProviderType().isDemo())
                                && (!navPattern.requiresField || additionalParameters.isFieldSelected)
                                && !isHeadland

                        NavPattern.HEADLAND_CURVE, NavPattern.HEADLAND_STRAIGHT -> false
                        else -> !navPattern.requiresField || additionalParameters.isFieldSelected
                    }

                    when (viewMode) {
                        ViewMode.LIST -> {
                            // Ordinal ids keep each pattern's model identity stable across
                            // rebuilds. The pattern whose ordinal equals currentPatternOrdinal is
                            // built as not navigable, so it shows the disabled overlay whatever
                            // its enabled flag.
                            SelectPatternModelList_()
                                    .id(navPattern.ordinal)
                                    .iconResId(displayValues.iconResId)
                                    .nameResId(displayValues.nameResId)
                                    .canNavigateWithPattern(navPattern.canNavigateWithPattern() && navPattern.ordinal != additionalParameters.currentPatternOrdinal)
                                    .isEnabled(isEnabled)
                                    .patternClick { selectPatternCallback?.onPatternClicked(navPattern) }
                                    .patternInfoClick { selectPatternCallback?.onPatternInfoClicked(displayValues) }
                                    .patternWarningClick { selectPatternCallback?.onPatternWarningClicked(navPattern) }
                                    .addTo(this)
                        }

                        ViewMode.TABLE -> {
                            // Same as the list branch except that it uses the larger icon
                            // resource.
                            SelectPatternModelGrid_()
                                    .id(navPattern.ordinal)
                                    .iconResId(displayValues.bigIconResId)
                                    .nameResId(displayValues.nameResId)
                                    .canNavigateWithPattern(navPattern.canNavigateWithPattern() && navPattern.ordinal != additionalParameters.currentPatternOrdinal)
                                    .isEnabled(isEnabled)
                                    .patternClick { selectPatternCallback?.onPatternClicked(navPattern) }
                                    .patternInfoClick { selectPatternCallback?.onPatternInfoClicked(displayValues) }
                                    .patternWarningClick { selectPatternCallback?.onPatternWarningClicked(navPattern) }
                                    .addTo(this)
                        }
                    }
                }
    }

    interface OnPatternClick {
        fun onPatternClicked(pattern: NavPattern)

        fun onPatternInfoClicked(patternValues: PatternDisplayValues)

        fun onPatternWarningClicked(pattern: NavPattern)
    }

    /**
     * currentPatternOrdinal defaults to -1, which matches no enum ordinal, so by default no
     * pattern is treated as the current one.
     */
    data class AdditionalParameters(
            val currentPatternOrdinal: Int = -1,
            val isFieldSelected: Boolean = false,
            val isCurveAvailable: Boolean = false,
            val isHeadlandAvailable: Boolean = true
    )
}
