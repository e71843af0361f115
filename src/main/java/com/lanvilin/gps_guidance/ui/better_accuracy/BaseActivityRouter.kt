/*
 * Lets screens ask their host activity to go back or finish.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy

interface BaseActivityRouter {
    fun goBack()
    fun finishActivity()
}
