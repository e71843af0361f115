/*
 * Accepts pass data and shift state. Its methods mirror PassesDataObserver by topic, but some take
 * separate arguments where the observer emits a Pair.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity

import java.util.HashMap
import java.util.TreeMap

interface PassesDataReceiver {

    /**
     * The inner TreeMap sorts its Int keys, so passes of one PassType are iterated in key order,
     * not in insertion order.
     */
    fun receivePasses(passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>)

    fun receivePassesCandidates(passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>)

    fun receiveIsDynamicPasses(isDynamicPasses: Boolean)

    fun receiveLengthenedPass(lengthenedPass: RouteMapEntity)

    fun receivePassChanged(routeMapIndex: Int, routeMapEntity: RouteMapEntity)

    fun receivePassesShiftValues(side: Side, distance: Double)

    fun receivePassesShiftApprovedValues(isApproved: Boolean)

    fun receivePassesShiftResetEvent(isReset: Boolean)

    fun receivePassesShiftProcessing(isProcessing: Boolean)

    fun receivePassesShiftEvent(passShiftEvent: PassShiftEvent)

}
