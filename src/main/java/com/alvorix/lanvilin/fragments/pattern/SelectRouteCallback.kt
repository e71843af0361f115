/*
 * Lets a host receive the RouteEntity that a user picks from a route list.
 */
package com.alvorix.lanvilin.fragments.pattern

import com.alvorix.lanvilin.db.entity.RouteEntity

interface SelectRouteCallback {
    fun onRouteSelect(route: RouteEntity)
}
