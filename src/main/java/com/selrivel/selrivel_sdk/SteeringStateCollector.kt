/*
 * Pipes steering state events built from the reader into a SteeringStateEmitter bound to this
 * controller.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

internal suspend fun SelrivelController.collectSteeringState(reader: SentenceReader) {
    steeringStateRepository(reader)
        .collect(SteeringStateEmitter(this))
}
