/*
 * Exposes streams of built passes, pass candidates and pass-shift state. Passes arrive as a
 * HashMap from PassType to a TreeMap keyed by Int, so the entries within each type come out in
 * ascending key order.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity

import io.reactivex.Observable

import java.util.HashMap
import java.util.TreeMap

interface PassesDataObserver {

    fun observePasses(): Observable<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>

    fun observePassesCandidates(): Observable<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>

    fun observeIsDynamicPasses(): Observable<Boolean>

    fun observeLengthenedPass(): Observable<RouteMapEntity>

    /**
     * Pairs an Int index with the changed RouteMapEntity; PassesDataReceiver.receivePassChanged
     * takes these two values as separate arguments.
     */
    fun observePassChanged(): Observable<Pair<Int,  RouteMapEntity>>

    /**
     * Holds a Side and a Double distance as one Pair, while the receiver takes them as two
     * arguments.
     */
    fun observePassesShiftValues(): Observable<Pair<Side, Double>>

    fun observePassesShiftApprovedEvent(): Observable<Boolean>

    fun observePassesShiftResetEvent(): Observable<Boolean>

    fun observePassesShiftProcessing(): Observable<Boolean>

    fun observePassesShiftEvent(): Observable<PassShiftEvent>

}
