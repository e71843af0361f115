/*
 * Launches a coroutine that fetches field GeoJSON by field foId and vehicle rbVehicleId, posts it
 * to cojailFieldResult, then marks cojail sync done if the task has a cojailId.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.util.Log

import androidx.lifecycle.viewModelScope

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.FieldParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.VehicleParam

import kotlinx.coroutines.launch

fun TrackParamsViewModel.loadCojailFieldTrackParam(
    field: FieldParam,
    vehicle: VehicleParam
) {
    viewModelScope.launch {
        // Requires field.field and vehicle.vehicle to be non-null, or the coroutine throws.
        val foId = field.field!!.foId
        Log.d("Cojail", foId.toString())
        getCojailFieldGeoJsonUseCase(foId to vehicle.vehicle!!.rbVehicleId).onSuccess {
            Log.d("Cojail", it)
            cojailFieldResult.postValue(it)
            if (task.value?.task?.cojailId != null){
                Log.d("Cojail_DONE", task.value?.task?.cojailId.toString())
                setCojailDataSyncDone()
            }
        }
    }
}
