/*
 * Declares the machinery list presenter: load with a preselection and type filter, toggle one id,
 * report the selection, end a search.
 */
package com.lanvilin.task_manager.machinery.machinery_list.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.machinery.machinery_list.MachineryView

interface MachineryPresenter: MVPPresenter<MachineryView> {
    fun loadMachinery(selection: IntArray?, selectTypeVal: Int)

    fun getSelectedIdsArray()

    fun updateSelection(id: Int)

    fun clearSearch()
}
