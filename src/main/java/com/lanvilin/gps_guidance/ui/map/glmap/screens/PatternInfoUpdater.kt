package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

import com.lanvilin.gps_guidance.nav.NavPattern
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.PatternDisplayValues

/**
 * Remembers the pattern info updater. It sets the name of [pattern] together with the
 * low-firmware message when multi-headland is unavailable and [pattern] is multi-headland,
 * or with the field-not-selected message otherwise.
 */
internal fun rememberPatternInfoUpdater(
    composer: Composer,
    isMultiHeadlandAvailable: Boolean,
    pattern: NavPattern,
    patternInfo: MutableState<Pair<Int, Int>>,
): (NavPattern) -> Unit {
    // Uses or rather than || so both changed calls always run. patternInfo is not a key, so
    // passing a different state object keeps the old updater.
    val invalid = composer.changed(isMultiHeadlandAvailable) or composer.changed(pattern)
    var updater: Any? = composer.rememberedValue()
    if (invalid || updater == Composer.Empty) {
        // The argument is ignored. The message comes from the captured pattern, which is why
        // pattern is a change key.
        updater = { _: NavPattern ->
            val patternInfoResId =
                if (!isMultiHeadlandAvailable && pattern == NavPattern.MULTI_HEADLAND) {
                    R.string.route_planning_uturn_low_firmware
                } else {
                    R.string.pattern_field_not_selected
                }
            patternInfo.value = PatternDisplayValues.getDisplayValues(pattern).nameResId to patternInfoResId
        }
        composer.updateRememberedValue(updater)
    }
    @Suppress("UNCHECKED_CAST")
    return updater as (NavPattern) -> Unit
}
