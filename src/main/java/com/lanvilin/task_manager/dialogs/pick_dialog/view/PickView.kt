/*
 * View contract for the pick dialog; it receives the menu entries to display.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.view

import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData

interface PickView : MVPView {
    fun setPickList(pickList: List<FloatingMenuData>)
}
