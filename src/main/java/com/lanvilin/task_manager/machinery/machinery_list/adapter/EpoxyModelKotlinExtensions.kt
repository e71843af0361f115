package com.lanvilin.task_manager.machinery.machinery_list.adapter

import com.airbnb.epoxy.ModelCollector

/*
 * <p>Provides a convenient way to create and add an EpoxyModel to a Kotlin EpoxyController.</p>
 *
 * <p>The {@code universal} ModelCollector is added by the generated {@link UniversalModel_}
 * class so you can simply add {@code universal { id(1234) ... }}</p>
 */
public inline fun ModelCollector.universal(modelInitializer: UniversalModelBuilder.() -> kotlin.Unit) {
    // Each call builds a fresh UniversalModel_ and adds it to this collector once the initializer
    // has run.
    add(UniversalModel_().apply(modelInitializer))
}
