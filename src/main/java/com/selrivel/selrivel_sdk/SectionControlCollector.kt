/*
 * Pipes section control events built from the reader into a SectionControlEmitter bound to this
 * controller.
 */
package com.selrivel.selrivel_sdk

import net.sf.lorvorio.nmea.io.SentenceReader

internal suspend fun SelrivelController.collectSectionControl(reader: SentenceReader) {
    sectionControlRepository(reader)
        .collect(SectionControlEmitter(this))
}
