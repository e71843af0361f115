/*
 * Composes one cell of a lazy grid of patterns. It looks up the pattern at the cell's index,
 * checks whether it is the selected one, gets three cached callbacks and passes everything to
 * PatternView. The caller's changed-flags are merged with the composer's own comparisons of scope
 * and index to decide whether the cell can be skipped. The grid, selection, headland data and
 * callbacks are fixed at construction and shared by every cell this instance composes.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.alvorix.lanvilin.fragments.pattern.adapter.SelectPatternsController

/** Composes the pattern view for the pattern at [index]. */
class PatternGridItemContent(
    private val items: List<NavPattern>,
    private val selectedNavPattern: NavPattern,
    private val isMultiHeadlandAvailable: Boolean,
    private val additionalParameters: SelectPatternsController.AdditionalParameters?,
    private val selectedHeadland: SelectedHeadland,
    private val isSwitchInnerPattern: Boolean,
    private val onSwitchInnerPattern: (NavPattern) -> Unit,
    private val onItemClick: (NavPattern) -> Unit,
    private val patternInfo: MutableState<Pair<Int, Int>>,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C464@19670L22:LazyGridDsl.kt#7791vq")
        var dirty: Int = changed
        // Each parameter gets two bits. When the caller left scope's bits empty, the composer
        // compares scope and records 0x4 for changed or 0x2 for unchanged, and index uses 0x20 and
        // 0x10 the same way.
        if ((dirty and 0x6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 0x4 else 0x2)
        }
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }
        // The cell skips only when the low bit is clear, bits 0x2, 0x10 and 0x80 are set and the
        // composer allows skipping. With changed 0 and both inputs unchanged, dirty is 0x12, and
        // 0x12 and 0x93 gives 0x12, not 0x92, so the cell recomposes.
        if ((dirty and 0x93) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(699646206, dirty, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:464)")
            }
            // Throws if index lies outside items.
            val pattern = items[index]
            // Each remember helper sits in its own replace group, so its slot is read at the same
            // position on every recomposition.
            composer.startReplaceGroup(1044149041)
            val modifier: Modifier = Modifier
            // Selection compares enum positions rather than references.
            val isSelected = pattern.ordinal == selectedNavPattern.ordinal
            composer.startReplaceGroup(-1074683681)
            val patternClickHandler =
                rememberPatternClickHandler(
                    composer = composer,
                    isSwitchInnerPattern = isSwitchInnerPattern,
                    onSwitchInnerPattern = onSwitchInnerPattern,
                    onItemClick = onItemClick,
                )
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1074673499)
            val patternInfoUpdater =
                rememberPatternInfoUpdater(
                    composer = composer,
                    isMultiHeadlandAvailable = isMultiHeadlandAvailable,
                    pattern = pattern,
                    patternInfo = patternInfo,
                )
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1074654974)
            val patternDisplayInfoUpdater = rememberPatternDisplayInfoUpdater(composer, patternInfo)
            composer.endReplaceGroup()
            // showBestTrackView is always false in grid cells.
            PatternView(
                modifier = modifier,
                isMultiHeadlandAvailable = isMultiHeadlandAvailable,
                additionalParameters = additionalParameters,
                pattern = pattern,
                selectedHeadland = selectedHeadland,
                isSelected = isSelected,
                showBestTrackView = false,
                onClick = patternClickHandler,
                onSelectedPatternChange = patternInfoUpdater,
                onPatternDisplayValuesChange = patternDisplayInfoUpdater,
                composer = composer,
                changed = 805306374,
                defaultsDirty = 64,
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
