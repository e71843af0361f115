/*
 * Caches a callback that copies the name and info resource ids from display values into a shared
 * state pair.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

import com.alvorix.lanvilin.fragments.PatternDisplayValues

/**
 * Remembers an updater that sets the pattern info from the given display values.
 */
internal fun rememberPatternDisplayInfoUpdater(
    composer: Composer,
    patternInfo: MutableState<Pair<Int, Int>>,
): (PatternDisplayValues) -> Unit {
    var updater: Any? = composer.rememberedValue()
    // The callback is built only on the first composition, and later compositions reuse it because
    // no inputs are compared.
    if (updater == Composer.Empty) {
        updater = { it: PatternDisplayValues ->
            patternInfo.value = it.nameResId to it.infoResId
        }
        composer.updateRememberedValue(updater)
    }
    @Suppress("UNCHECKED_CAST")
    return updater as (PatternDisplayValues) -> Unit
}
