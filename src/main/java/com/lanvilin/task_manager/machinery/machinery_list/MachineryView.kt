/*
 * Lets a presenter push grouped machinery and the selected ids to the list screen.
 */
package com.lanvilin.task_manager.machinery.machinery_list

import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView

interface MachineryView : MVPView {
    fun setMachineryList(machineryMap: Map<String, List<VehicleDataForView>>)
    fun setSelectedMachinery(idsArray: IntArray)
}
