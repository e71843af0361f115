/*
 * Runs the reader's sentences through the controller's steering health repository and hands each
 * resulting event to a SteeringHealthCollector; run suspends until that flow ends.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.selrivel_sdk.data.nmea.SteeringHealthStateRepository
import net.sf.lorvorio.nmea.io.SentenceReader

internal class SteeringHealthCollection(
    private val controller: SelrivelController,
    private val reader: SentenceReader
) {

    suspend fun run(){
        controller.steeringHealthStateRepository
            .invoke(reader)
            .collect(SteeringHealthCollector(controller))
    }
}
