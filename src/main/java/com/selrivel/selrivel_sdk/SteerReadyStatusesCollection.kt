/*
 * Builds the steer ready statuses flow from the reader and suspends while collecting it into the
 * controller.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

suspend fun SelrivelController.collectSteerReadyStatuses(reader: SentenceReader) {
    return steerReadyStatusesRepository.invoke(reader).collect(
        SteerReadyStatusesCollector(
            controller = this,
        )
    )
}
