/*
 * Write side of current-pass data. Each method takes one value, and CurrentPassDataObserver has a
 * stream with a matching name for it.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity

interface CurrentPassDataReceiver {
    fun receiveCurrentPassData(currentPassData: CurrentPassData)
    fun receiveCurrentPass(pass: RouteMapEntity)
    fun receiveCurrentNavigationPass(pass: RouteMapEntity)
    fun receiveClosestPointOnPass(point: LatLng)
    fun receiveCurrentPassDeviation(currentPassDeviation: Float)
    fun receiveCurrentPassTypeEvent(event: CurrentPassTypeEvent)
    fun receiveIsAnyPassesOfCurrentType(isAnyPassesOfCurrentType: Boolean)
    fun receiveCurrentPassBearing(currentPassBearing: Double)
    /**
     * The observer side gets these two arguments as one Pair, with the flag first.
     */
    fun receivePassesShifted(wereShifted: Boolean, passParameters: PassParameters)
}
