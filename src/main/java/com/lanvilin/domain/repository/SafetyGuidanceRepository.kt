/*
 * Reads whether safety guidance was accepted and sends the acceptance.
 */
package com.lanvilin.domain.repository

interface SafetyGuidanceRepository {
    suspend fun getSafetyGuidanceAcceptance(): Boolean
    suspend fun sendSafetyGuidanceAcceptance(): Boolean
}
