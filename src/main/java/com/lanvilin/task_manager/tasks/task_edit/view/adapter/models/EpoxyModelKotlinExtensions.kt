package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import com.airbnb.epoxy.ModelCollector

/**
 * Adds a [GroupNameModel_], set up by [modelInitializer], to this collector
 * to build a [GroupNameModel].
 */
inline fun ModelCollector.groupName(modelInitializer: GroupNameModelBuilder.() -> Unit) {
  // apply runs the initializer before add, so the collector receives a model whose id and
  // attributes are already set.
  add(GroupNameModel_().apply(modelInitializer))
}

/**
 * Adds a [FieldCarouselModel_], set up by [modelInitializer], to this collector
 * to build a [FieldCarouselModel].
 */
inline fun ModelCollector.fieldCarousel(modelInitializer: FieldCarouselModelBuilder.() -> Unit) {
  // FieldCarouselModel_ wraps FieldCarousel, a plain horizontal list; FieldCaruselModel_ below
  // wraps FieldCarusel, which snaps items to the start. Pick the one matching the scrolling you
  // want.
  add(FieldCarouselModel_().apply(modelInitializer))
}

/**
 * Adds a [GeoJsonItemModel_], set up by [modelInitializer], to this collector
 * to build a [GeoJsonItemModel].
 */
inline fun ModelCollector.geoJsonItem(modelInitializer: GeoJsonItemModelBuilder.() -> Unit) {
  add(GeoJsonItemModel_().apply(modelInitializer))
}

/**
 * Adds a [TaskFieldMapLayerModel_], set up by [modelInitializer], to this collector
 * to build a [TaskFieldMapLayerModel].
 */
inline fun ModelCollector.taskFieldMapLayer(modelInitializer: TaskFieldMapLayerModelBuilder.() -> Unit) {
  add(TaskFieldMapLayerModel_().apply(modelInitializer))
}

/**
 * Adds a [TaskMaterialModel_], set up by [modelInitializer], to this collector
 * to build a [TaskMaterialModel].
 */
inline fun ModelCollector.taskMaterial(modelInitializer: TaskMaterialModelBuilder.() -> Unit) {
  add(TaskMaterialModel_().apply(modelInitializer))
}

/**
 * Adds a [FieldItemModel_], set up by [modelInitializer], to this collector
 * to build a [FieldItemModel].
 */
inline fun ModelCollector.fieldItem(modelInitializer: FieldItemModelBuilder.() -> Unit) {
  add(FieldItemModel_().apply(modelInitializer))
}

/**
 * Adds a [PhotoItemModel_], set up by [modelInitializer], to this collector
 * to build a [PhotoItemModel].
 */
inline fun ModelCollector.photoItem(modelInitializer: PhotoItemModelBuilder.() -> Unit) {
  add(PhotoItemModel_().apply(modelInitializer))
}

/**
 * Adds a [TaskVehicleModel_], set up by [modelInitializer], to this collector
 * to build a [TaskVehicleModel].
 */
inline fun ModelCollector.taskVehicle(modelInitializer: TaskVehicleModelBuilder.() -> Unit) {
  add(TaskVehicleModel_().apply(modelInitializer))
}

/**
 * Adds a [WorkerModel_], set up by [modelInitializer], to this collector
 * to build a [WorkerModel].
 */
inline fun ModelCollector.worker(modelInitializer: WorkerModelBuilder.() -> Unit) {
  add(WorkerModel_().apply(modelInitializer))
}

/**
 * Adds a [TaskHeaderModel_], set up by [modelInitializer], to this collector
 * to build a [TaskHeaderModel].
 */
inline fun ModelCollector.taskHeader(modelInitializer: TaskHeaderModelBuilder.() -> Unit) {
  add(TaskHeaderModel_().apply(modelInitializer))
}

/**
 * Adds a [TaskTrackModel_], set up by [modelInitializer], to this collector
 * to build a [TaskTrackModel].
 */
inline fun ModelCollector.taskTrack(modelInitializer: TaskTrackModelBuilder.() -> Unit) {
  add(TaskTrackModel_().apply(modelInitializer))
}

/**
 * Adds a [TaskAdditionalInfoModel_], set up by [modelInitializer], to this collector
 * to build a [TaskAdditionalInfoModel].
 */
inline fun ModelCollector.taskAdditionalInfo(modelInitializer: TaskAdditionalInfoModelBuilder.() -> Unit) {
  add(TaskAdditionalInfoModel_().apply(modelInitializer))
}

@Suppress("unused")
fun ModelCollector.fieldCarusel(modelInitializer: FieldCaruselModelBuilder.() -> Unit) {
  // Unlike the builders above, this function is not inline, so each call allocates the initializer
  // lambda as an object and non-local returns are not allowed inside it.
  add(FieldCaruselModel_().apply(modelInitializer))
}
