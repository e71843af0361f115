/*
 * Accepts pass-building requests, each one named by a String requestUri, along with exception
 * events. Its methods line up by topic and value type with the streams of
 * PassesBuildingRequestDataObservable.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.passbuilder.pass_builder.ExceptionEvent

interface PassesBuildingRequestDataReceiver {

    fun receiveRequestPointAValue(requestUri: String)

    fun receiveRequestPointAManualValue(requestUri: String)

    fun receiveRequestPointBValue(requestUri: String)

    fun receiveRequestPointBManualValue(requestUri: String)

    fun receiveRequestAwaitGeometryStarted(requestUri: String)

    fun receiveRequestAwaitGeometryEnded(requestUri: String)

    fun receiveRequestAwaitSwitchToInnerPattern(requestUri: String)

    fun receiveRequestResetInnerPattern(requestUri: String)

    fun receiveRequestAwaitMovementStarted(requestUri: String)

    fun receiveRequestBaseRouteValue(requestUri: String)

    fun receiveRequestPointCurrentPositionValue(requestUri: String)

    fun receivePassesBuildingExceptionEvent(exceptionEvent: ExceptionEvent)

    /**
     * This takes no identifier, so unlike the other methods it is not tied to one request.
     */
    fun clearAllRequests()

}
