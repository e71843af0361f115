/*
 * Declares the actions a material detail view asks its presenter for: load initial data, edit the
 * material in memory, save it, and delete it.
 */
package com.lanvilin.task_manager.materials.material_detail.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.materials.material_detail.view.MaterialDetailView

interface MaterialDetailMvpPresenter : MVPPresenter<MaterialDetailView> {
    fun fetchInitialData(materialTypeId: Int, materialId: Int)
    fun updateMaterial(materialName: String, materialAdditionalInfo: String, unitId: Int)
    fun saveMaterial()
    fun deleteMaterial()
}
