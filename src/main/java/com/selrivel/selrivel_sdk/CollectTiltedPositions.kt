/*
 * Pipes each tilted-position event from the reader into tiltedPosition; a null event throws.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

suspend fun SelrivelController.collectTiltedPositions(reader: SentenceReader) {
    tiltedPositionRepository(reader).collect { event -> tiltedPosition.emit(event!!) }
}
