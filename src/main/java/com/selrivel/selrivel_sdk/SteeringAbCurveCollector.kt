/*
 * Pipes AB-curve events built from the reader into a SteeringAbCurveEmitter bound to this
 * controller.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

internal suspend fun SelrivelController.collectSteeringABCurve(reader: SentenceReader) {
    steeringABCurveRepository(reader)
        .collect(SteeringAbCurveEmitter(this))
}
