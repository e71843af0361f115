/*
 * Navigation callbacks shared by the better-accuracy screens: step back, or close the activity.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy

interface BaseBetterAccuracyRouter {
    fun goBack()
    fun finishActivity()
}
