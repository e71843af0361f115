/*
 * Defines the calls a machinery detail view makes on its presenter: load or start new, copy form
 * values, save, and delete.
 */
package com.lanvilin.task_manager.machinery.machinery_detail.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.machinery.machinery_detail.view.MachineryDetailView
import com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum

interface MachineryDetailMvpPresenter : MVPPresenter<MachineryDetailView> {
    /**
     * A machineryId of -1 means create new machinery of the given type.
     */
    fun fetchInitialData(machineryId: Int, machineryType: CategoryTypeEnum)
    fun updateMachineryData(machineryType: CategoryTypeEnum, name: String, width: Double, additionalInfo: String,
                            distanceToImplement: Double, implementOffset: Double, implementHeight: Double)
    fun saveMachinery(context: Context)
    fun deleteMachinery()
}
