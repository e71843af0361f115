/*
 * Contract for a tilt repository lookup whose result may be null, plus a constant no-connection
 * message.
 */
package com.lanvilin.domain.repository.tilt

import com.selrivel.selrivel_sdk.data.repository.TiltRepository

interface TiltRepositoryProvider {

    companion object {
        const val NO_CONNECTION_TO_ASB = "There is no connection to ASB"
    }

    suspend fun getTiltRepository(): TiltRepository?
}
