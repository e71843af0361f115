/*
 * Holds the field layer data list for the field edit screen and deletes a field's headlands.
 * fetchFieldLayerDataList loads into a state flow that getFieldLayerDataList exposes as LiveData;
 * deletion runs on its own.
 */
package com.lanvilin.task_manager.fields

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.usecase.headland.DeleteHeadlandByFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByFieldIdUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class FieldEditFragmentViewModel(
    private val getFieldLayerDataByFieldIdUseCase: GetFieldLayerDataByFieldIdUseCase,
    private val deleteHeadlandByFieldUseCase: DeleteHeadlandByFieldUseCase,
) : ViewModel() {

    private val _fieldLayerDataList = MutableStateFlow<List<FieldLayerData>>(emptyList())

    fun fetchFieldLayerDataList(fieldId: Int) {
        viewModelScope.launch {
            // A failed result becomes an empty list, so observers see the same value as for a
            // field with no layers.
            _fieldLayerDataList.value =
                getFieldLayerDataByFieldIdUseCase(fieldId).getOrNull() ?: emptyList()
        }
    }

    /**
     * Each call builds a new LiveData over the same flow, which delivers the current list once
     * observed.
     */
    fun getFieldLayerDataList(): LiveData<List<FieldLayerData>> =
        _fieldLayerDataList.asLiveData()

    fun deleteAllHeadLands(fieldId: Int){
        // This does not reload the list; call fetchFieldLayerDataList afterwards to refresh it.
        viewModelScope.launch {
            deleteHeadlandByFieldUseCase(fieldId)
        }
    }

}
