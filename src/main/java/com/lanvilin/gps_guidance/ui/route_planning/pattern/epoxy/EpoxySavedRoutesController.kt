/*
 * Turns a list of saved routes and the current selected pattern into one Epoxy row per route,
 * highlighting the row whose id matches the selected guidance line. Item clicks go to the
 * constructor callback. Menu clicks go to a listener that can be set after construction and is
 * looked up only when a click happens.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy

import android.view.View
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.gps_guidance.ui.route_planning.SelectedPattern
import com.lanvilin.task_manager.routes.model.SavedRoute

class EpoxySavedRoutesController(
    private val onItemClick: (SavedRoute) -> Unit = {}
) :
    Typed2EpoxyController<List<SavedRoute>, SelectedPattern>() {

    // Read at click time rather than build time, so setting it after models are built still takes
    // effect; while null, menu clicks do nothing.
    private var onMenuClickedListener: ((View, SavedRoute) -> Unit)? = null

    fun setOnMenuClickedListener(listener: (View, SavedRoute) -> Unit) {
        onMenuClickedListener = listener
    }

    override fun buildModels(routes: List<SavedRoute>?, selectedPattern: SelectedPattern?) {
        // A null route list builds no rows; route ids double as model ids, which Epoxy uses to
        // diff rows between builds.
        routes?.forEach { route ->
            EpoxySavedRouteModel_()
                .id(route.id)
                .item(route)
                .onItemClick(onItemClick)
                // A route is highlighted when it is the currently selected guidance line
                .isSelected(
                    selectedPattern is SelectedPattern.SelectedGuidanceLine &&
                        route.id == selectedPattern.guidanceLine.id
                )
                .menuClick { view ->
                    onMenuClickedListener?.invoke(view, route)
                }
                .addTo(this)
        }
    }
}
