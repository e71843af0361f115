/*
 * Read side of current-pass data, with one RxJava Observable per kind of value, matching
 * CurrentPassDataReceiver method for method. When and on which thread each stream emits is up to
 * the implementation.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity

import io.reactivex.Observable

import kotlin.Pair

@Suppress("unused")
interface CurrentPassDataObserver {
    fun observeCurrentPassData(): Observable<CurrentPassData>
    fun observeCurrentPass(): Observable<RouteMapEntity>
    fun observeCurrentNavigationPass(): Observable<RouteMapEntity>
    fun observeClosestPointOnPass(): Observable<LatLng>
    fun observeCurrentPassDeviation(): Observable<Float>
    fun observeCurrentPassTypeEvent(): Observable<CurrentPassTypeEvent>
    fun observeIsAnyPassesOfCurrentType(): Observable<Boolean>
    fun observeCurrentPassBearing(): Observable<Double>
    /**
     * The first value is the shift flag and the second is the pass parameters.
     */
    fun observePassesShifted(): Observable<Pair<Boolean, PassParameters>>
}
