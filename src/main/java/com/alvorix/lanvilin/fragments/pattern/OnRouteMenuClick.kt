/*
 * Callback for opening a route's menu from a given anchor view.
 */
package com.alvorix.lanvilin.fragments.pattern

import android.view.View

interface OnRouteMenuClick {
    fun onRouteMenuSelect(anchor: View, routeId: Int, isFavorite: Boolean)
}
