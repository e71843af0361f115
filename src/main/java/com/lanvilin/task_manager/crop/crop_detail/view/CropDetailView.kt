/*
 * Declares the callbacks a crop detail screen implements, so crop data, name and color updates,
 * name errors and closing can be pushed to it.
 */
package com.lanvilin.task_manager.crop.crop_detail.view

import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.objects.response.CropEntity

interface CropDetailView : MVPView {

    fun updateCrop(cropEntity: CropEntity)

    fun updateCropName(cropName: String)

    fun showCropNameSymbolException()

    fun showCropNameDuplicateException()

    fun updateCropColor(cropColor: Int)

    fun close()
}
