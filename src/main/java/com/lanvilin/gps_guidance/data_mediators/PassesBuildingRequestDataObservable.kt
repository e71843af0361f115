/*
 * Exposes RxJava Observables of pass-building requests for points A and B (auto and manual),
 * geometry start and end, inner pattern switch and reset, movement start, base route and current
 * position, plus a stream of ExceptionEvent values. Each request stream emits a String identifier,
 * the same type that PassesBuildingRequestDataReceiver takes for the matching request.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.passbuilder.pass_builder.ExceptionEvent

import io.reactivex.Observable

interface PassesBuildingRequestDataObservable {

    fun observeRequestPointA(): Observable<String>

    fun observeRequestPointAManual(): Observable<String>

    fun observeRequestPointB(): Observable<String>

    fun observeRequestPointBManual(): Observable<String>

    fun observeRequestGeometryStarted(): Observable<String>

    fun observeRequestGeometryEnded(): Observable<String>

    fun observeRequestSwitchToInnerPattern(): Observable<String>

    fun observeRequestResetInnerPattern(): Observable<String>

    fun observeRequestMovementStarted(): Observable<String>

    fun observeRequestBaseRoute(): Observable<String>

    fun observeRequestPointCurrentPositionManual(): Observable<String>

    /**
     * This is the only stream here whose items are not String request identifiers.
     */
    fun observePassesBuildingExceptionEvent(): Observable<ExceptionEvent>

}
