/*
 * Pipes accuracy events built from the reader into a PositioningAccuracyEmitter bound to this
 * controller.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

internal suspend fun SelrivelController.collectPositioningAccuracy(reader: SentenceReader) {
    accuracyRepository(reader)
        .collect(PositioningAccuracyEmitter(this))
}
