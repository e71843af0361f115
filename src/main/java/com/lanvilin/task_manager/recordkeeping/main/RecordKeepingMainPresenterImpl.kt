/*
 * Maps each card click to the matching start call on the attached view. mvpView is nullable, so a
 * click that arrives while no view is attached is dropped instead of throwing.
 */
package com.lanvilin.task_manager.recordkeeping.main

import com.lanvilin.gps_guidance.presenter.BasePresenter

class RecordKeepingMainPresenterImpl : BasePresenter<RecordKeepingMainView>(), RecordKeepingMainPresenter {

    override fun onTasksClick() {
        mvpView?.startTasksView()
    }

    override fun onFieldsClick() {
        mvpView?.startFieldsView()
    }

    override fun onNotesClick() {
        mvpView?.startNotesView()
    }

    override fun onMaterialsClick() {
        mvpView?.startMaterialsView()
    }

    override fun onMachineryClick() {
        mvpView?.startMachineryView()
    }

    override fun onCropsClick() {
        mvpView?.startCropsView()
    }

    override fun onWorkersClick() {
        mvpView?.startWorkersView()
    }

}
