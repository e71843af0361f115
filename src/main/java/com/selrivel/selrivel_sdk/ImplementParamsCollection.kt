/*
 * Builds the implement params flow from the reader and suspends while collecting it into the
 * controller.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

suspend fun SelrivelController.collectImplementParams(reader: SentenceReader) {
    return implementParamsRepository.invoke(reader).collect(
        ImplementParamsCollector(
            controller = this,
        )
    )
}
