package com.alvorix.lanvilin.fragments.pattern.adapter

import com.airbnb.epoxy.ModelCollector

/**
 * Function that generates a builder for model PatternModel.
 */
fun ModelCollector.pattern(modelInitializer: PatternModelBuilder.() -> Unit) {
    // The lambda configures the generated model before add, so the model enters the collector
    // fully set.
    add(PatternModel_().apply(modelInitializer))
}

/**
 * Function that generates a builder for model RouteModelGrid.
 */
fun ModelCollector.routeModelGrid(modelInitializer: RouteModelGridBuilder.() -> Unit) {
    // The builders below follow the same pattern for their generated model classes.
    add(RouteModelGrid_().apply(modelInitializer))
}

/**
 * Function that generates a builder for model RouteModelList.
 */
fun ModelCollector.routeModelList(modelInitializer: RouteModelListBuilder.() -> Unit) {
    add(RouteModelList_().apply(modelInitializer))
}

/**
 * Function that generates a builder for model SelectPatternModelGrid.
 */
fun ModelCollector.selectPatternModelGrid(modelInitializer: SelectPatternModelGridBuilder.() -> Unit) {
    add(SelectPatternModelGrid_().apply(modelInitializer))
}

/**
 * Function that generates a builder for model SelectPatternModelList.
 */
fun ModelCollector.selectPatternModelList(modelInitializer: SelectPatternModelListBuilder.() -> Unit) {
    add(SelectPatternModelList_().apply(modelInitializer))
}
