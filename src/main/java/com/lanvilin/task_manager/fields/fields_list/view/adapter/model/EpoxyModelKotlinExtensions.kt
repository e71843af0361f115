/*
 * Builder helpers for Epoxy controllers: each creates a fresh generated model, applies the
 * caller's setup lambda, then adds it to the collector.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.model

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.fieldRow(modelInitializer: FieldRowModelBuilder.() -> Unit) {
    FieldRowModel_().apply {
        modelInitializer()
        add(this)
    }
}

fun ModelCollector.freeSpace(modelInitializer: FreeSpaceModelBuilder.() -> Unit) {
    FreeSpaceModel_().apply {
        modelInitializer()
        add(this)
    }
}
