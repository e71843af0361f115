/*
 * Renders one lazy-list row: invoke takes the pattern at the given index and passes it to
 * PatternView with the selection, headland and switch settings fixed at construction. Click
 * actions are remembered across recompositions, and the headland and info actions both receive the
 * patternInfo state.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.alvorix.lanvilin.fragments.pattern.adapter.SelectPatternsController

@Suppress("FunctionName", "LongParameterList")
private class PatternItemContent(
    private val items: List<NavPattern>,
    private val selectedNavPattern: NavPattern,
    private val isMultiHeadlandAvailable: Boolean,
    private val additionalParameters: SelectPatternsController.AdditionalParameters,
    private val selectedHeadland: SelectedHeadland,
    private val isSwitchInnerPattern: Boolean,
    private val onSwitchInnerPattern: SwitchInnerOutCallback,
    private val onItemClick: ClickCallback,
    private val patternInfo: MutableState<NavPattern?>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws.
        val pattern = items[index]
        // Selection compares ordinals, not instances; loading is always false.
        PatternView(
            modifier = Modifier,
            isMultiHeadlandAvailable = isMultiHeadlandAvailable,
            additionalParameters = additionalParameters,
            pattern = pattern,
            selectedHeadland = selectedHeadland,
            selected = pattern.ordinal == selectedNavPattern.ordinal,
            loading = false,
            switchInnerPattern = remember(isSwitchInnerPattern, onSwitchInnerPattern, onItemClick) {
                // Rebuilt only when the switch flag or either callback changes.
                SwitchInnerPatternAction(isSwitchInnerPattern, onSwitchInnerPattern, onItemClick)
            },
            headlandClick = remember(isMultiHeadlandAvailable, pattern) {
                // Keyed on pattern so a row reused for another pattern gets a new action.
                HeadlandAction(isMultiHeadlandAvailable, pattern, patternInfo)
            },
            infoClick = remember { PatternInfoAction(patternInfo) }
        )
    }
}
