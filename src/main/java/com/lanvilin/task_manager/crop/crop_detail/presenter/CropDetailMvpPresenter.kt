/*
 * Presenter contract for crop details; fetchCrop defaults of an empty name and TRANSPARENT keep
 * the stored values.
 */
package com.lanvilin.task_manager.crop.crop_detail.presenter

import android.graphics.Color
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.crop.crop_detail.view.CropDetailView

interface CropDetailMvpPresenter: MVPPresenter<CropDetailView> {

    fun fetchCrop(cropId: Int, cropName: String = "", cropColor: Int = Color.TRANSPARENT)
    fun saveCrop(name: String, color: Int)
    fun deleteCrop()
}
