/*
 * Turns a list of saved routes into Epoxy models for a route picker, as grid cards or list rows
 * depending on the view mode, or as a single pagination loader while loading. Each setData call
 * supplies the routes, the view mode, the IDs of newly added routes and the loading flag, and
 * buildModels rebuilds from those four values. Taps on a card or its menu go to listeners the host
 * registers through the two setters.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved

import android.content.Context
import android.view.View
import com.airbnb.epoxy.Typed4EpoxyController
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.lanvilin.task_manager.utils.loader.paginationLoader
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class SavedRoutesController(private val context: Context) : Typed4EpoxyController<List<SavedRoute>,
        SavedRouteSettings.ViewMode, List<Int>, Boolean>() {
    /**
     * Formats each route's date as a two-digit day, an abbreviated month and a four-digit year,
     * with month names in the device's default locale.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
    /**
     * Holds the IDs from the last build so each model can be flagged as newly added; it is
     * refilled on every build, so IDs left out of the next setData lose their highlight.
     */
    private val newlyAddedRouteIds = mutableListOf<Int>()

    /**
     * Stays null until the host registers a listener, and clicks that happen before then are
     * dropped.
     */
    private var onRouteSelectedListener: ((SavedRoute) -> Unit)? = null
    fun setOnRouteSelectedListener(listener: (SavedRoute) -> Unit) {
        onRouteSelectedListener = listener
    }

    private var onMenuClickedListener: ((View, SavedRoute) -> Unit)? = null
    fun setOnMenuClickedListener(listener: (View, SavedRoute) -> Unit) {
        onMenuClickedListener = listener
    }

    override fun buildModels(
            routes: List<SavedRoute>,
            viewMode: SavedRouteSettings.ViewMode,
            routeIds: List<Int>,
            showLoad: Boolean
    ) {
        // These IDs are matched against route.routeId, not route.id, so callers must pass routeId
        // values.
        newlyAddedRouteIds.run {
            clear()
            addAll(routeIds)
        }
        // While loading, only the loader is built and the route list is hidden, even if it has
        // items.
        if (showLoad) {
            paginationLoader {
                // A fixed ID lets Epoxy treat the loader as the same model across rebuilds.
                id(-2)
            }
        } else {
            routes.forEach { route ->
                val name = routeName(route)
                val (innerPattern, headlandAvaliable) = innerPattern(route)

                when (viewMode) {
                    SavedRouteSettings.ViewMode.TABLE -> {
                        savedRouteModelGrid {
                            // route.id is the Epoxy model ID used for diffing; the grid and list
                            // branches set the same properties and differ only in model type.
                            id(route.id)
                            routeId(route.routeId)
                            routeName(name)
                            routeInfoDate(dateFormat.format(route.date))
                            routeInfoField(route.fieldName)
                            isShifted(route.isShifted)
                            routeClick { handleRouteClickEvent(route) }
                            menuClick { handleMenuClickEvent(it, route) }
                            isFavorite(route.isFavorite)
                            isImported(route.isImported)
                            isNewlyAdded(newlyAddedRouteIds.contains(route.routeId))
                            trackLine(route.route)
                            fieldPolygon(route.fieldPolygon)
                            tramLineThumbnailName(route.thumbnailImage)
                            tramLineThumbnailUri(route.thumbnailUrl)
                            displayWidth(route.tramlineWidth)
                        }
                    }
                    SavedRouteSettings.ViewMode.LIST -> {
                        savedRouteModelList {
                            id(route.id)
                            routeId(route.routeId)
                            routeName(name)
                            routeInfoDate(dateFormat.format(route.date))
                            routeInfoField(route.fieldName)
                            isShifted(route.isShifted)
                            routeClick { handleRouteClickEvent(route) }
                            menuClick { handleMenuClickEvent(it, route) }
                            isFavorite(route.isFavorite)
                            isImported(route.isImported)
                            isNewlyAdded(newlyAddedRouteIds.contains(route.routeId))
                            trackLine(route.route)
                            fieldPolygon(route.fieldPolygon)
                            tramLineThumbnailName(route.thumbnailImage)
                            tramLineThumbnailUri(route.thumbnailUrl)
                            displayWidth(route.tramlineWidth)
                        }
                    }
                }
            }
        }
    }

    private fun handleRouteClickEvent(route: SavedRoute) {
        onRouteSelectedListener?.invoke(route)
    }

    private fun handleMenuClickEvent(view: View, route: SavedRoute) {
        onMenuClickedListener?.invoke(view, route)
    }

    /**
     * Uses the route's own name when it has one; a null or empty name falls back to the localized
     * display name of its pattern.
     */
    private fun routeName(route: SavedRoute): String {
        return if (route.name.isNullOrEmpty())
            context.getString(
                    PatternDisplayValues.getDisplayValues(route.pattern).nameResId
            )
        else
            route.name!!
    }

    private fun innerPattern(route: SavedRoute): Pair<String, Boolean> {
        return if (route.pattern == NavPattern.MULTI_HEADLAND) {
            val patternName =
                    if (route.innerPattern != null)
                        context.getString(
                                PatternDisplayValues.getDisplayValues(route.innerPattern).nameResId
                        )
                    else
                        context.getString(R.string.pattern_inner_pattern_not_set)
            Pair(patternName, true)
        } else {
            Pair("", true)
        }
    }
}
