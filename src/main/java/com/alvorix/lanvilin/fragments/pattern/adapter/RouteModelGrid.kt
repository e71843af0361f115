/*
 * Grid variant of RouteModel: all binding is inherited, and only route_grid_item_layout differs.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import com.airbnb.epoxy.EpoxyModelClass
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.route_grid_item_layout)
@Suppress("UnnecessaryAbstractClass")
abstract class RouteModelGrid : RouteModel()
