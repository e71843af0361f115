/*
 * Forwards a non-null task id to CojailDataHub and drops a null id without emitting anything.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.lanvilin.gps_guidance.ui.viewmodel.cojail.data_hub.CojailDataHub

suspend fun updateCojailTaskId(cojailTaskId: String?) {
    cojailTaskId?.let { CojailDataHub.emitCojailTaskId(it) }
}
