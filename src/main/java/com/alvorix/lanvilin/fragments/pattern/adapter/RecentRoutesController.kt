/*
 * Turns recorded routes and their field into Epoxy models. Each route with at least one routeMap
 * entry gets a RouteModel_ row that draws its first track over the field polygon. When no route
 * has such an entry, a message naming the field is shown instead. Row taps go to
 * selectRouteCallback and menu taps go to onRouteMenuClick.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.content.Context
import android.text.format.DateFormat

import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.EmptyTasksListModel_
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.RouteEntity
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.OnRouteMenuClick
import com.alvorix.lanvilin.fragments.pattern.SelectRouteCallback

import java.util.Date

class RecentRoutesController(val context: Context) : Typed2EpoxyController<List<RouteEntity>, FieldEntity>() {

    /**
     * Must be assigned before a build with no drawable route, or lateinit access throws.
     */
    lateinit var emptyTasksListModel: EmptyTasksListModel_

    /**
     * Handed to each model at build time, so a change only takes effect after the next rebuild.
     */
    var onRouteMenuClick: OnRouteMenuClick? = null

    /**
     * Read when a row is tapped, so it may be set after the models are built.
     */
    var selectRouteCallback: SelectRouteCallback? = null

    override fun buildModels(data: List<RouteEntity>, field: FieldEntity) {
        data.forEach { routeItem ->
            if (routeItem.routeMap.size > 0) {
                // The route's foId serves as both the Epoxy id and the route id. The name is the
                // pattern's display name followed by ", (width)", where width is the coverage
                // width in the user's short length unit.
                RouteModel_()
                        .id(routeItem.foId)
                        .routeId(routeItem.foId)
                        .routeName(context.getString(PatternDisplayValues.getDisplayValues(routeItem.pattern).nameResId) + ", (${MetricConverter.getShortLength(context).toUserSystemStr(routeItem.coverageWidth)})")
                        .roteDate(getRouteTime(routeItem.endTime))
                        .trackLine(routeItem.routeMap[0].route)
                        .fieldPolygon(field.geometry)
                        .routeClick { selectRouteCallback?.onRouteSelect(routeItem) }
                        .onRouteMenuClick(onRouteMenuClick)
                        .addTo(this)
            }
        }
        // The empty message is shown when no route has a routeMap entry to draw.
        if (data.none { it.routeMap.size > 0 }) {
            emptyTasksListModel
                    .emptyListMessage(translate(context.getString(R.string.empty_recent_route_msg)) + " " + field.name)
                    .addTo(this)
        }
    }

    private fun getRouteTime(date: Long): String {
        // An endTime of 0 gives an empty label. Any other value gives the medium date and the time
        // in the device's formats, joined by " - ".
        if (date == 0L) {
            return ""
        } else {
            return DateFormat.getMediumDateFormat(context).format(Date(date)) + " - " + DateFormat.getTimeFormat(context).format(Date(date))
        }
    }

}
