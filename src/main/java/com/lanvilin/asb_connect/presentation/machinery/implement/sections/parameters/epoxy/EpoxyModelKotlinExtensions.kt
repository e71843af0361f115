/*
 * Lets model-building code add a section row through a builder block.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.section(modelInitializer: SectionEpoxyModelBuilder.() -> Unit) {
  add(SectionEpoxyModel_().apply(modelInitializer))
}
