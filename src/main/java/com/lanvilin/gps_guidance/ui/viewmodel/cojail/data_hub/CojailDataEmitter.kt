/*
 * Declares a suspending sink that pushes a task id string to subscribers.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.data_hub

interface CojailDataEmitter {

    suspend fun emitCojailTaskId(taskId: String)

}
