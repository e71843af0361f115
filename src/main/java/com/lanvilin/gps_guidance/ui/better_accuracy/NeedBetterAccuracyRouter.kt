/*
 * Adds the three destinations the entry screen can open to the base back and close navigation.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy

interface NeedBetterAccuracyRouter : BaseBetterAccuracyRouter {
    fun openNeedHelpFragment()
    fun openImproveMyAccuracyFragment()
    fun openDemonstrationTracksFragment()
}
