/*
 * Callback that reports a chosen route, with an isRndLine flag that defaults to false.
 */
package com.alvorix.lanvilin.fragments.pattern

import com.alvorix.lanvilin.db.entity.routes.RouteEntity

interface SelectedRouteListener {
    fun onRouteSelect(route: RouteEntity, isRndLine: Boolean = false)
}
