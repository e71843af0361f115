/*
 * Pipes mission-planner events from the reader into missionPlanner, suspending while it collects;
 * a null event throws.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

suspend fun SelrivelController.collectMissionPlannerEvents(reader: SentenceReader) {
    missionPlannerRepository(reader).collect { event -> missionPlanner.emit(event!!) }
}
