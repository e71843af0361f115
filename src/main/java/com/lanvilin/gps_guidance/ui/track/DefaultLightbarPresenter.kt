/*
 * Drives the lightbar during straight passes. After the base class stores the hint, any
 * displacement above navTolerance is signed by the bearing delta and displayed.
 */
package com.lanvilin.gps_guidance.ui.track

import android.content.Context
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.gps_guidance.nav.NavHelper
import com.lanvilin.gps_guidance.ui.map.LightBar

class DefaultLightbarPresenter(
    applicationContext: Context,
    lightBar: LightBar,
) : LightbarPresenter(applicationContext, lightBar) {
    override fun onNavHint(navHint: NavHelper.NavHint) {
        super.onNavHint(navHint)
        if (navHint.turnType == MovementRecognition.TurnType.STRAIGHT) {
            if (navHint.displace > navTolerance) {
                val displace = navHint.displace
                val bearingDelta = navHint.bearingDelta
                // Example: displace 0.3 with bearingDelta -2 becomes -0.3, which is shown with dir
                // 1.
                val displaceValue = if (bearingDelta > 0) displace else -displace
                setLightbarNavDisplaceNewPbm(displaceValue)
            }
        }
    }
}
