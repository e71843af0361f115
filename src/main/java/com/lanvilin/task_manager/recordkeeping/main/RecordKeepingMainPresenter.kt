/*
 * Presenter contract for the record-keeping menu, with one click handler per card.
 */
package com.lanvilin.task_manager.recordkeeping.main

import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface RecordKeepingMainPresenter : MVPPresenter<RecordKeepingMainView> {
    fun onTasksClick()
    fun onFieldsClick()
    fun onNotesClick()
    fun onMaterialsClick()
    fun onMachineryClick()
    fun onCropsClick()
    fun onWorkersClick()
}
