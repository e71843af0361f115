/*
 * Sends a numbered handshake and gets an Int back wrapped in Result.
 */
package com.lanvilin.domain.repository

interface SteerReadyConfigRepository {
    suspend fun sendHandshake(handshakeNumber: Int): Result<Int>
}
