/*
 * Declares a router for the help screen that adds nothing beyond BaseActivityRouter.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.need_help

import com.lanvilin.gps_guidance.ui.better_accuracy.BaseActivityRouter

interface NeedHelpRouter : BaseActivityRouter {

}
