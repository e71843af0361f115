/*
 * DSL helpers that configure a grid or list route model in the lambda and add it to the collector.
 */
package com.lanvilin.task_manager.routes.route_list.adapter

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.routeModelGrid(modelInitializer: RouteModelGridBuilder.() -> Unit) {
  add(RouteModelGrid_().apply(modelInitializer))
}

fun ModelCollector.routeModelList(modelInitializer: RouteModelListBuilder.() -> Unit) {
  add(RouteModelList_().apply(modelInitializer))
}
