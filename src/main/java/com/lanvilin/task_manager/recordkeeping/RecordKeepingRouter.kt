/*
 * Declares the seven navigation calls a host uses to open each record-keeping section.
 */
package com.lanvilin.task_manager.recordkeeping

interface RecordKeepingRouter {
    fun startTasksView()
    fun startFieldsView()
    fun startNotesView()
    fun startMaterialsView()
    fun startMachineryView()
    fun startCropsView()
    fun startWorkersView()
}
