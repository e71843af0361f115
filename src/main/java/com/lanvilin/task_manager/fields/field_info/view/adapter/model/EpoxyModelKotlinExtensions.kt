/*
 * Lets Epoxy builders add crop history rows. Each function creates the underscore-suffixed model,
 * applies the caller's block to set its attributes, then adds the model to the collector.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.model

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.addCropHistory(modelInitializer: AddCropHistoryModelBuilder.() -> Unit) {
    add(
        AddCropHistoryModel_()
            .apply(modelInitializer)
    )
}

inline fun ModelCollector.fieldCropHistory(modelInitializer: FieldCropHistoryModelBuilder.() -> Unit) {
    add(
        FieldCropHistoryModel_()
            .apply(modelInitializer)
    )
}
