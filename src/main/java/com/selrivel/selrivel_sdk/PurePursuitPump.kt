/*
 * Collects the reader-backed pure pursuit flow into the controller; run returns only when that
 * flow completes or throws.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

internal class PurePursuitPump(
    private val controller: SelrivelController,
    private val reader: SentenceReader,
) {
    suspend fun run() {
        controller.purePursuitRepository(reader).collect(PurePursuitCollector(controller))
    }
}
