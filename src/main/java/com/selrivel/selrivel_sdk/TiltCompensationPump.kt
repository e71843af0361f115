/*
 * Pipes the tilt compensation flow built from the reader into the controller; run suspends while
 * the flow keeps producing.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

internal class TiltCompensationPump(
    private val controller: SelrivelController,
    private val reader: SentenceReader,
) {
    suspend fun run() {
        controller.tiltCompensationRepository(reader).collect(TiltCompensationCollector(controller))
    }
}
