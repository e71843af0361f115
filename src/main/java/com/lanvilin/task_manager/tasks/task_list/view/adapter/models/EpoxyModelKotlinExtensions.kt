/*
 * Lets a controller write emptyTasksList { }, letsStart { } or task { }; each creates the model,
 * runs the block on it and adds it to the collector.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.emptyTasksList(modelInitializer: EmptyTasksListModelBuilder.() -> Unit) {
    add(EmptyTasksListModel_().apply { modelInitializer() })
}

fun ModelCollector.letsStart(modelInitializer: LetsStartModelBuilder.() -> Unit) {
    add(LetsStartModel_().apply { modelInitializer() })
}

fun ModelCollector.task(modelInitializer: TaskModelBuilder.() -> Unit) {
    add(TaskModel_().apply { modelInitializer() })
}
