/*
 * Translates in both directions between NavPattern and NavigationPattern. Both methods cover the
 * same ten pairs, so each listed value maps back to itself. Only TRACK_FOLLOW and SAVED_TRACK
 * differ in name, and MULTI_HEADLAND lives in GroupNavigationPattern. @JvmStatic lets Java callers
 * use PatternMapper.map without INSTANCE.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.pattern.NavigationPattern

object PatternMapper {

    /**
     * Null gives null, and so does any NavPattern value not listed here, since the else branch
     * catches it.
     */
    @JvmStatic
    fun map(pattern: NavPattern?): NavigationPattern? {
        return when (pattern) {
            null -> null

            NavPattern.AB_STRAIGHT -> NavigationPattern.AB_STRAIGHT
            NavPattern.AB_MANUAL -> NavigationPattern.AB_MANUAL
            NavPattern.AB_CURVE -> NavigationPattern.AB_CURVE
            NavPattern.HEADLAND_STRAIGHT -> NavigationPattern.HEADLAND_STRAIGHT

            NavPattern.HEADLAND_CURVE -> NavigationPattern.HEADLAND_CURVE
            NavPattern.MULTI_HEADLAND -> NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND
            NavPattern.TRACK_FOLLOW -> NavigationPattern.SAVED_TRACK
            NavPattern.RND_LINE_FOLLOW -> NavigationPattern.RND_LINE_FOLLOW

            NavPattern.HEADLAND_RING -> NavigationPattern.HEADLAND_RING
            NavPattern.HEADLAND_SEGMENT -> NavigationPattern.HEADLAND_SEGMENT
            else -> null
        }
    }

    /**
     * There is no explicit null case: null matches none of the listed values and falls to else, so
     * it also returns null, as does any unlisted NavigationPattern value.
     */
    @JvmStatic
    fun map(pattern: NavigationPattern?): NavPattern? {
        return when (pattern) {

            NavigationPattern.AB_STRAIGHT -> NavPattern.AB_STRAIGHT
            NavigationPattern.AB_MANUAL -> NavPattern.AB_MANUAL
            NavigationPattern.AB_CURVE -> NavPattern.AB_CURVE
            NavigationPattern.HEADLAND_STRAIGHT -> NavPattern.HEADLAND_STRAIGHT

            NavigationPattern.HEADLAND_CURVE -> NavPattern.HEADLAND_CURVE
            NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND -> NavPattern.MULTI_HEADLAND
            NavigationPattern.SAVED_TRACK -> NavPattern.TRACK_FOLLOW
            NavigationPattern.RND_LINE_FOLLOW -> NavPattern.RND_LINE_FOLLOW

            NavigationPattern.HEADLAND_RING -> NavPattern.HEADLAND_RING
            NavigationPattern.HEADLAND_SEGMENT -> NavPattern.HEADLAND_SEGMENT
            else -> null
        }
    }
}
