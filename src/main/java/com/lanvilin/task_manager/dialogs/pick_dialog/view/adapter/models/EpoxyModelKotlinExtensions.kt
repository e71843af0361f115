/*
 * Wraps the builder lambda in a new PickItemModel_ and adds it to an Epoxy model list.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.models

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.pickItem(modelInitializer: PickItemModelBuilder.() -> Unit) {

    add(PickItemModel_().apply { modelInitializer() })
}
