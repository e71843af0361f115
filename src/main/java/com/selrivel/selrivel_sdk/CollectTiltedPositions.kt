package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

suspend fun SelrivelController.collectTiltedPositions(reader: SentenceReader) {
    // Suspends until the repository flow ends; a null event throws NullPointerException.
    tiltedPositionRepository(reader).collect { event -> tiltedPosition.emit(event!!) }
}
