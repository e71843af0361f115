/*
 * A single callback, invoked when the service is stopped by an action.
 */
package com.lanvilin.task_manager.prescription_map.upload_service

interface ZipServiceListener {

    fun serviceStoppedByAction()

}
