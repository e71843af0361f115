/*
 * Holds two flags, two callbacks and a pattern. When invoked, it passes all five, in constructor
 * order, to patternSelectionScreenLambda and returns its result.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import com.lanvilin.gps_guidance.nav.NavPattern

class PatternSelectionScreenKtExternalSyntheticLambda2(
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val firstCallback: (NavPattern) -> Unit,
    val pattern: NavPattern,
    val secondCallback: (NavPattern) -> Unit,
) : () -> Any? {
    override fun invoke(): Any? {
        return patternSelectionScreenLambda(firstFlag, secondFlag, firstCallback, pattern, secondCallback)
    }
}
