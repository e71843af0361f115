/*
 * Route model that uses the grid row layout.
 */
package com.lanvilin.task_manager.routes.route_list.adapter

import com.airbnb.epoxy.EpoxyModelClass
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.route_grid_row)
abstract class RouteModelGrid : RouteModel()
