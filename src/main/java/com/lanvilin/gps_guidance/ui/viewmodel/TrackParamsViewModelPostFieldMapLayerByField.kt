/*
 * Finds the task layer entry for the given or currently selected field, fetches its layer data and
 * sets it; every miss or failure sets null.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.util.Log

internal suspend fun TrackParamsViewModel.postFieldMapLayerByField(foId: Int?) {
  val fieldFoId = foId ?: field.value?.field?.foId
  taskFieldLayersStateFlow.value.find { fieldFoId != null && it.fieldId == fieldFoId }?.let {
    getFieldLayerDataByIdUseCase(it.fieldMapLayerId).onSuccess {
      setFieldLayerData(it)
    }.onFailure {
      Log.e("TrackParamsViewModel: postFieldMapLayerByField ", it.message.toString())
      setFieldLayerData(null)
    }
  } ?: setFieldLayerData(null)
}
