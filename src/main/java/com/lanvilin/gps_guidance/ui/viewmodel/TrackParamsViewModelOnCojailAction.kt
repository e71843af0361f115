/*
 * Forwards a cojail task id string to the shared CojailDataHub.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.lanvilin.gps_guidance.ui.viewmodel.cojail.data_hub.CojailDataHub

internal suspend fun onCojailAction(data: String) {
  CojailDataHub.emitCojailTaskId(data)
}
