/*
 * List variant of RouteModel, which inflates edit_patterns_route_item_layout with the same
 * inherited binding.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import com.airbnb.epoxy.EpoxyModelClass
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.edit_patterns_route_item_layout)
@Suppress("UnnecessaryAbstractClass")
abstract class RouteModelList : RouteModel()
