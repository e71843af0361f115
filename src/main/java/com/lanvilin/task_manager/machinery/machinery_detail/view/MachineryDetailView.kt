/*
 * Declares what a machinery edit presenter can ask its screen to do: clear or show validation
 * warnings, fill the form with a machine's values, and report save, delete and close.
 */
package com.lanvilin.task_manager.machinery.machinery_detail.view

import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.enums.CategoryTypeHelper

interface MachineryDetailView : MVPView {
    fun hideErrors()
    fun close()
    fun showMachineryNameEmptyWarning()
    fun showMachineryWidthEmptyWarning()
    fun updateMachinery(
        machineryType: CategoryTypeHelper.CategoryTypeEnum,
        modelOrType: String?,
        width: Double,
        additionalInfo: String,
        distanceToImplement: Double,
        implementOffset: Double,
        implementHeight: Double,
        minimalTurnRadius: Double
    )
    fun onMachinerySaved()
    fun onMachineryDeleted()
}
