package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

internal class PurePursuitPump(
    private val controller: SelrivelController,
    private val reader: SentenceReader,
) {
    /**
     * Suspends for the whole flow; run it in its own coroutine.
     */
    suspend fun run() {
        controller.purePursuitRepository(reader).collect(PurePursuitCollector(controller))
    }
}
