/*
 * Presenter contract for the pick dialog: load menu entries by numeric type, or the task-edit
 * picker.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.dialogs.pick_dialog.view.PickView

interface PickPresenter : MVPPresenter<PickView> {

    fun loadPickList(pickType: Int)

    fun loadTaskEditPicker(isFieldPresent: Boolean)

}
