/*
 * Closed set of navigation patterns, each a singleton carrying an isFree flag that only
 * AB_STRAIGHT sets to true.
 */
package com.lanvilin.passbuilder.pattern

sealed class NavigationPattern(
    val isFree: Boolean = false,
) {

    data object AB_STRAIGHT : NavigationPattern(true)
    data object AB_CURVE : NavigationPattern(false)
    data object AB_MANUAL : NavigationPattern(false)
    data object HEADLAND_STRAIGHT : NavigationPattern(false)
    data object HEADLAND_CURVE : NavigationPattern(false)
    data object HEADLAND_RING : NavigationPattern(false)
    data object HEADLAND_SEGMENT : NavigationPattern(false)
    data object SAVED_TRACK : NavigationPattern(false)
    data object RND_LINE_FOLLOW : NavigationPattern(false)

    /**
     * innerPattern is mutable on a singleton, so a value set on MULTI_HEADLAND is seen by every
     * holder of that object.
     */
    sealed class GroupNavigationPattern(var innerPattern: NavigationPattern? = null) :
        NavigationPattern(false) {

        data object MULTI_HEADLAND : GroupNavigationPattern()
    }
}
