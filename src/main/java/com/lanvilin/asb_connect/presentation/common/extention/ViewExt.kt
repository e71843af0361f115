package com.lanvilin.asb_connect.presentation.common.extention

import android.view.View
import android.view.ViewGroup

/**
 * Adds a [view] to this [ViewGroup] only if a view with the same id isn't already present in its hierarchy.
 *
 * @param view The [View] instance to conditionally add to this [ViewGroup].
 */
fun ViewGroup.addViewIfNotExists(view: View) {
    // The search includes this group and all its descendants. A view with no id is added every
    // time, since the search by View.NO_ID finds nothing.
    if (findViewById<View>(view.id) == null) {
        addView(view)
    }
}

/**
 * Adds a list of [views] to this [ViewGroup] using [addViewIfNotExists] for each element.
 *
 * This function ensures no duplicate views with the same id are added.
 *
 * @param views The [List] of [View] instances to conditionally add to this [ViewGroup].
 */
fun ViewGroup.addViewsIfNotExists(views: List<View>) {
    views.forEach { addViewIfNotExists(it) }
}
