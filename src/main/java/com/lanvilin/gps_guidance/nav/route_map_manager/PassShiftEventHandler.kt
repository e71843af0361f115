/*
 * Applies a pass shift request. The side and distance are either computed by the manager relative
 * to the current point or taken straight from the event. They are then reported to
 * passesDataReceiver and candidate passes are rebuilt, with acceptCandidatesRightAway set first so
 * that buildPassesCandidates sees it.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent

internal class PassShiftEventHandler(
        private val passesShiftEvent: PassShiftEvent,
        private val manager: DefaultRouteMapManager
) {

    suspend fun run() {

        if (passesShiftEvent.isToPosition) {
            manager.calcPassShiftSideAndDistanceToCurrentPoint()
        } else {
            manager.passShiftSide = passesShiftEvent.side
            manager.passShiftDistance = passesShiftEvent.distance
        }

        // This runs after either branch, so the receiver also gets values the manager computed.
        manager.passesDataReceiver.receivePassesShiftValues(manager.passShiftSide, manager.passShiftDistance)

        manager.acceptCandidatesRightAway = passesShiftEvent.acceptRightAway

        manager.buildPassesCandidates()
    }
}
