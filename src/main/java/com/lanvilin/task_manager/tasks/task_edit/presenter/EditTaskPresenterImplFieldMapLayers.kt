package com.lanvilin.task_manager.tasks.task_edit.presenter

import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.task_manager.tasks.task_edit.view.EditTaskView

// The view is resolved only after all layers are loaded, since it may have been detached meanwhile.
internal suspend fun EditTaskPresenterImpl.getFieldMapLayersAndSetToController(
    taskFieldLayers: List<TaskFieldLayerEntity>,
    viewProvider: () -> EditTaskView?
) {
    // Layers load one by one in the order of taskFieldLayers; a failed load or a result without a
    // layer is skipped, so the list may be shorter or empty.
    val layers = mutableListOf<FieldMapLayerEntity>()
    for (i in taskFieldLayers) {
        loadFieldMapLayerDataByIdUseCase(i.fieldMapLayerId)
            .getOrNull()
            ?.fieldMapLayer
            ?.let {
                layers.add(it)
            }
    }
    // An empty list is still passed, so the view is always updated once the loop ends.
    viewProvider()?.setFieldMapLayers(layers)
}
