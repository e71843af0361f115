package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

/**
 * Suspends until the AB curve flow completes or the caller is cancelled.
 */
internal suspend fun SelrivelController.collectSteeringABCurve(reader: SentenceReader) {
    steeringABCurveRepository(reader)
        .collect(SteeringAbCurveEmitter(this))
}
