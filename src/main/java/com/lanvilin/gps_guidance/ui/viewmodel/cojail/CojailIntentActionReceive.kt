/*
 * Callback that CojailDataReceiver invokes with the data extra and the possibly null action extra.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail

interface CojailIntentActionReceive {
    fun onActionReceive(data :String, action: String?)
}
