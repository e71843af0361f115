/*
 * Route model that uses the list row layout.
 */
package com.lanvilin.task_manager.routes.route_list.adapter

import com.airbnb.epoxy.EpoxyModelClass
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.route_row)
abstract class RouteModelList : RouteModel()
