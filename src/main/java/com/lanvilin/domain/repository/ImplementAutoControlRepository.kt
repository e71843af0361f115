/*
 * Saves the implement auto-control flag to the cloud and loads it into preferences.
 */
package com.lanvilin.domain.repository

interface ImplementAutoControlRepository {
    suspend fun saveAutoControlToCloud(isAutoControl: Boolean): Boolean

    suspend fun loadAutoControlToPref()
}
