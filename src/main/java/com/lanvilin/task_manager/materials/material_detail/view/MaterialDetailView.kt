/*
 * Callbacks a presenter drives on a material detail screen: filling units and material fields,
 * warning on an empty name, and closing.
 */
package com.lanvilin.task_manager.materials.material_detail.view

import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.objects.response.MeasureUnit

interface MaterialDetailView : MVPView {
    fun updateUnits(units: List<MeasureUnit>)
    fun showEmptyNameWarning()
    fun close()
    fun updateMaterial(name: String, description: String, unitFoId: Int)
}
