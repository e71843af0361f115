/*
 * Host contract the crop detail fragment uses to request color picking and closing.
 */
package com.lanvilin.task_manager.crop.crop_detail

interface CropDetailCallback {
    fun onCropDetailPickColorClick()
    fun onCropDetailClose()
}
