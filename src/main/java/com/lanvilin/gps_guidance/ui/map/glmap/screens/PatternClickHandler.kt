/*
 * Builds a click callback and caches it in the composer's slot table. The callback sends a pattern
 * to one of two callbacks depending on a flag, and it is rebuilt only when one of the inputs
 * changes.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.runtime.Composer

import com.lanvilin.gps_guidance.nav.NavPattern

/**
 * Remembers the click handler. When [isSwitchInnerPattern] is set, clicks route to
 * [onSwitchInnerPattern]; otherwise they route to [onItemClick].
 */
internal fun rememberPatternClickHandler(
    composer: Composer,
    isSwitchInnerPattern: Boolean,
    onSwitchInnerPattern: (NavPattern) -> Unit,
    onItemClick: (NavPattern) -> Unit,
): (NavPattern) -> Unit {
    // The non-short-circuit or makes every changed() call run, because each call compares against
    // its own stored slot.
    val invalid = composer.changed(isSwitchInnerPattern) or
        composer.changed(onSwitchInnerPattern) or composer.changed(onItemClick)
    var handler: Any? = composer.rememberedValue()
    if (invalid || handler == Composer.Empty) {
        handler = { it: NavPattern ->
            if (isSwitchInnerPattern) onSwitchInnerPattern(it) else onItemClick(it)
        }
        composer.updateRememberedValue(handler)
    }
    @Suppress("UNCHECKED_CAST")
    return handler as (NavPattern) -> Unit
}
