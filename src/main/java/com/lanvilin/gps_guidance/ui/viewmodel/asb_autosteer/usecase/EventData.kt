/*
 * A sealed hierarchy of event payloads, so a `when` over EventData can cover every case without an
 * else branch. Most cases are data classes compared by value. ResetEvent is a single object
 * carrying no data.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import java.util.TreeMap

sealed class EventData {
    data object ResetEvent : EventData()
    data class PassShiftData(val result: PassShiftEvent) : EventData()
    data class PassShiftValues(val result: Pair<Side, Double>) : EventData()
    data class EnablePointB(val distance: Double, val isEnabled: Boolean) : EventData()

    data class PassesAreBuilding(val value: Boolean) : EventData()
    /**
     * Each pass type maps to a TreeMap ordered by its Int key, or to null. CompletePasses uses the
     * same nullable map shape.
     */
    data class CandidatePasses(val passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>?>) : EventData()
    data class CompletePasses(val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>?>) : EventData()
    data class PointA(val uri: String) : EventData()
    data class PointB(val uri: String) : EventData()

    /**
     * These are separate types from PointA and PointB, so a handler can tell the manual variants
     * apart by type.
     */
    data class ManualPointA(val uri: String) : EventData()
    data class ManualPointB(val uri: String) : EventData()
    data class PassChanged(val routeMapIndex: Int, val routeMapEntity: RouteMapEntity) : EventData()

}
